/*
 * Contract the chat presenter drives its screen through: it hands over the message adapter, pushes
 * titles, hints, status and error text, switches progress, empty, blocked and input states, and
 * reads back the typed or draft text.
 */
package com.bribetro.recruiterapp.chat;

import androidx.recyclerview.widget.RecyclerView;

public interface ChatDetailsView {
    void setAdapter(RecyclerView.Adapter adapter);

    void showRecipientName(String name);

    void showChatHint(String name, String toId, String companyName);

    void showEmptyState();

    void hideEmptyState();

    void showMessages();

    void showMessage(String message);

    void showErrorMessage(String error);

    void showInfoMessage(String message);

    void showDeleted();

    void showProgress();

    void hideProgress();

    void showErrorResource(int errorResourceId);

    void showMessageList();

    void refreshList();

    void clearInput();

    void notifyMessageChanged();

    void scrollToBottom();

    void showAttachmentDialog();

    void setInputText(String text);

    void showStatusResource(int status);

    void showTitle(String title);

    void showConversationLoading();

    void showBlockedState();

    void disableInput();

    void enableInput();

    String getInputText();

    String getDraftMessage();

    /**
     * Checked by the presenter before it touches the UI from dialogs and asynchronous callbacks;
     * when true, those callbacks skip their view updates.
     */
    boolean isFinishing();
}
