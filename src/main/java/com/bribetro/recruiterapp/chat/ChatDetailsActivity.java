/*
 * Displays one conversation as the view half of a presenter pair. onCreate binds the views,
 * registers the download-complete receiver and builds ChatDetailsPresenter, which reads the intent
 * and then drives the screen through the ChatDetailsView callbacks below (adapter, header, hint,
 * empty, blocked and progress states). User actions flow the other way: the send and document
 * buttons, the menu, the header tap and the attachment dialog each call into the presenter. The
 * receiver is registered in onCreate and unregistered in onDestroy, so the two calls must stay
 * paired. The block state reported by the presenter is kept in blockTitleResource and applied each
 * time the menu is prepared.
 */
package com.bribetro.recruiterapp.chat;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.cvview.view.CVViewContainer;
import com.bribetro.recruiterapp.helper.ToastHelper;
import com.bribetro.recruiterapp.network.RequestManager;

/**
 * Chat details screen. Fields are bound by ChatDetailsActivity_ViewBinding; the intent, the picked
 * file, the finished download and the menu actions are handed to ChatDetailsPresenter.
 */
public class ChatDetailsActivity extends BaseActivity implements ChatDetailsView {

    /**
     * Only picker results that carry this code are passed on in onActivityResult. Any other
     * activity result is ignored there.
     */
    private static final int REQUEST_PICK_DOCUMENT = 501;

    /**
     * These stay null until ButterKnife.bind runs in onCreate, so no callback may touch them
     * before that call.
     */
    RecyclerView messagesRecyclerView;
    EditText chatTypingEt;
    ImageView sendButton;
    TextView chat_msging_blocked_view;
    ImageView chat_msging_send_doc_btn;
    View chat_msging_progress_bar;
    View chat_msging_transparent_progress_bar;
    TextView chat_header_name_tv;
    ImageView chat_header_iv;
    TextView user_last_seen;
    HorizontalScrollView horizontalScrollViewTemplate;
    LinearLayout linearLayoutViewTemplate;
    TextView tipsconversation;
    Group blockedLayout;
    AppBarLayout rec_app_bar;
    View onlineImage;

    private ChatDetailsPresenter presenter;
    /**
     * Set by showChatHint and handed to the presenter through getDraftMessage. It is null until a
     * hint has been shown.
     */
    private String draftMessage;
    /**
     * 0 means no block state has been reported yet, so the menu keeps the title it was inflated
     * with.
     */
    private int blockTitleResource;

    // DownloadManager reports every finished download; the presenter opens only the ones it started.
    private final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The overlay is hidden for every finished download, including ones this screen did
            // not start.
            hideProgress();
            // If the broadcast has no id extra, the presenter receives -1.
            presenter.showDownloadedFile(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_details_layout);
        ButterKnife.bind(this);
        initToolbar(findViewById(R.id.toolbar), "");
        // The receiver runs on the main thread, and onCreate also runs there, so no broadcast can
        // reach it before presenter is assigned two lines below.
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        // Created after bind and the toolbar setup, so the views are ready when loadFromIntent
        // starts calling back.
        presenter = new ChatDetailsPresenter(this, this, this);
        presenter.loadFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this one and not the intent
        // that first launched the screen.
        setIntent(intent);
        presenter.reloadFromIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.cacheConversation();
    }

    @Override
    protected void onPause() {
        // The presenter is called before super.onPause, while the activity is still fully active.
        presenter.resetNotificationState();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. Without it the receiver would outlive the
        // activity.
        unregisterReceiver(downloadCompleteReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPermissionDenied(int requestCode, String... permissions) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns RESULT_CANCELED with no data, so nothing is offered for
        // sending. The false flag is passed unchanged to confirmSendFile.
        if (requestCode == REQUEST_PICK_DOCUMENT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            presenter.confirmSendFile(data.getData(), false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m_menu_chat_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The block item's title follows the state the presenter last reported.
        MenuItem blockItem = menu.findItem(R.id.menu_block);
        // setTitle(0) cannot resolve a string, so the title is changed only after
        // showStatusResource has stored a real resource id.
        if (blockItem != null && blockTitleResource != 0) {
            blockItem.setTitle(blockTitleResource);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Ids not handled here, such as the toolbar's home item, fall through to the base
        // activity.
        switch (menuItem.getItemId()) {
            case R.id.menu_block:
                presenter.onBlockClicked();
                return true;
            case R.id.menu_delete:
                presenter.onDeleteClicked();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    public void sendMessage() {
        // getInputText trims, so input such as "   " becomes "" and nothing is sent.
        if (!TextUtils.isEmpty(getInputText())) {
            // The hint template calls the same method with false. The flag is the only difference
            // between the two paths.
            presenter.sendTextMessage(true);
        }
    }

    public void sendDocument() {
        // Any MIME type is allowed, and CATEGORY_OPENABLE limits the picker to content that can be
        // opened as a stream. The picked uri arrives in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_PICK_DOCUMENT);
    }

    public void unBlockButtonClicker(View view) {
        // The unblock button in the blocked layout uses the same toggle as the block menu item.
        presenter.onBlockClicked();
    }

    public void navigateToProfilePage(View view) {
        String cvId = presenter.getCvId();
        // Nothing opens while the presenter has no cv id, whether it is null or empty.
        if (!TextUtils.isEmpty(cvId)) {
            Intent intent = new Intent(this, CVViewContainer.class);
            intent.putExtra("cvid", cvId);
            startActivity(intent);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The newest message is first in the list, so the list is laid out from the bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        messagesRecyclerView.setLayoutManager(layoutManager);
        messagesRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showRecipientName(String name) {
        chat_header_name_tv.setText(name);
    }

    @Override
    public void showChatHint(String name, String toId, String companyName) {
        // One ready-made first message; tapping it sends it as the draft.
        draftMessage = "Hi " + name + ", I am " + toId + " from " + companyName + ". I would like to discuss an opportunity with you.";
        // Emptied first, so repeated calls leave exactly one template in the strip.
        linearLayoutViewTemplate.removeAllViews();
        TextView template = new TextView(this);
        template.setText(draftMessage);
        // The tap sends the stored draft rather than the typed text.
        template.setOnClickListener(v -> presenter.sendTextMessage(false));
        linearLayoutViewTemplate.addView(template);
        horizontalScrollViewTemplate.setVisibility(View.VISIBLE);
        tipsconversation.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyState() {
        // Only the loader is hidden. The list stays as it was, and the tips text shows in its
        // place.
        chat_msging_progress_bar.setVisibility(View.GONE);
        tipsconversation.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyState() {
        tipsconversation.setVisibility(View.GONE);
        // The hint strip is hidden as well, so the template disappears once a message exists.
        horizontalScrollViewTemplate.setVisibility(View.GONE);
    }

    @Override
    public void showMessages() {
        chat_msging_progress_bar.setVisibility(View.GONE);
        messagesRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        // The last-online text of the other user.
        user_last_seen.setText(message);
        user_last_seen.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorMessage(String error) {
        // A null or empty error shows nothing.
        if (!TextUtils.isEmpty(error)) {
            ToastHelper.showToast(this, error);
        }
    }

    @Override
    public void showInfoMessage(String message) {
        chat_msging_blocked_view.setText(message);
    }

    @Override
    public void showDeleted() {
        // Finishing the activity is the whole deleted state; the presenter decides when to call
        // it.
        finish();
    }

    @Override
    public void showProgress() {
        // The transparent overlay is used for single actions such as downloads. The first load
        // uses chat_msging_progress_bar instead.
        chat_msging_transparent_progress_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        chat_msging_transparent_progress_bar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorResource(int errorResourceId) {
        showErrorMessage(getString(errorResourceId));
    }

    @Override
    public void showMessageList() {
        // Same effect as showMessages.
        showMessages();
    }

    @Override
    public void refreshList() {
        chat_msging_progress_bar.setVisibility(View.GONE);
    }

    @Override
    public void clearInput() {
        chatTypingEt.setText("");
    }

    @Override
    public void notifyMessageChanged() {
        // A changed message list drops the empty state and the hint, then jumps to the newest
        // message.
        hideEmptyState();
        scrollToBottom();
    }

    @Override
    public void scrollToBottom() {
        // With the reversed layout set in setAdapter, position 0 is the newest message, shown at
        // the bottom.
        messagesRecyclerView.scrollToPosition(0);
    }

    @Override
    public void showAttachmentDialog() {
        // The positive button opens the attachment through the presenter. The negative button has
        // no listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Open this attachment?")
                .setPositiveButton("Open", (dialog, which) -> presenter.openAttachment())
                .setNegativeButton(R.string.conversation_cancel_options, null)
                .show();
    }

    @Override
    public void setInputText(String text) {
        // Receives the other user's avatar url.
        if (!TextUtils.isEmpty(text)) {
            // Volley's loader shows the person drawable both while loading and on error, and the
            // call is skipped for an empty url.
            ImageLoader imageLoader = RequestManager.getInstance(this).getImageLoader();
            imageLoader.get(text, ImageLoader.getImageListener(chat_header_iv, R.drawable.person, R.drawable.person));
        }
    }

    @Override
    public void showStatusResource(int status) {
        // Stored for onPrepareOptionsMenu, and invalidateOptionsMenu makes the menu be prepared
        // again so the new title shows. The same text goes to the unblock label.
        blockTitleResource = status;
        invalidateOptionsMenu();
        ((TextView) findViewById(R.id.textviewUnblockedCandidates)).setText(status);
    }

    @Override
    public void showTitle(String title) {
        chatTypingEt.setHint(title);
    }

    @Override
    public void showConversationLoading() {
        chat_msging_progress_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBlockedState() {
        blockedLayout.setVisibility(View.VISIBLE);
        // showBlockedState and enableInput undo each other: one shows the blocked layout and
        // disables all three inputs, the other hides it and enables them.
        disableInput();
    }

    @Override
    public void disableInput() {
        chatTypingEt.setEnabled(false);
        sendButton.setEnabled(false);
        chat_msging_send_doc_btn.setEnabled(false);
    }

    @Override
    public void enableInput() {
        blockedLayout.setVisibility(View.GONE);
        chatTypingEt.setEnabled(true);
        sendButton.setEnabled(true);
        chat_msging_send_doc_btn.setEnabled(true);
    }

    @Override
    public String getInputText() {
        // Trimmed text. sendMessage relies on it to skip blank input.
        return chatTypingEt.getText().toString().trim();
    }

    @Override
    public String getDraftMessage() {
        // null until showChatHint has run.
        return draftMessage;
    }
}
