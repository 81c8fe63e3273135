/*
 * Contract the presenter uses to drive the chat list screen: loading state, list versus empty
 * message, attaching adapter and scroll listener, opening a conversation, and isAdded to gate
 * paging.
 */
package com.bribetro.recruiterapp.chat.listing;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetra.naukri.chat.conversation.Conversation;

public interface ChatListingView {

    void hideLoading();

    void showLoading();

    boolean isAdded();

    void setAdapterAndScrollListener(RecyclerView.Adapter adapter, RecyclerView.OnScrollListener endlessScrollListener);

    void showList();

    void showEmptyMessage(CharSequence text);

    void openConversation(Conversation conversation);
}
