/*
 * Connects ChatDetailsActivity to its inflated layout. The constructor looks up each required view
 * in source and assigns it to the activity's fields. It also attaches click listeners that call
 * the activity's sendMessage, sendDocument, unBlockButtonClicker and navigateToProfilePage.
 * References to the four clickable views are kept here so that unbind can detach their listeners
 * and null every field it set; after that the binding cannot be reused.
 */
package com.bribetro.recruiterapp.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.bribetro.recruiterapp.R;

public class ChatDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, which is how a second unbind
     * is detected.
     */
    private ChatDetailsActivity target;

    /**
     * These clickable views are kept only so that unbind can clear their listeners. The unblock
     * and header views are not stored on the activity at all.
     */
    private View sendButtonView;

    private View sendDocButtonView;

    private View unblockCandidatesView;

    private View messageHeaderView;

    /**
     * Every lookup is required. A missing id or a view of another type throws
     * IllegalStateException, and the quoted description names the field or method in that message.
     * The activity's layout must therefore be set before this constructor runs.
     */
    public ChatDetailsActivity_ViewBinding(final ChatDetailsActivity target, View source) {
        this.target = target;

        target.messagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_msging_rv, "field 'messagesRecyclerView'", RecyclerView.class);
        target.chatTypingEt  = Utils.findRequiredViewAsType(source,R.id.chat_msging_tv,"field 'chatTypingEt'",EditText.class);
        View view;
        // One view object serves both as the sendButton field and as the click target. It is
        // looked up once and then cast to ImageView.
        view = Utils.findRequiredView(source, R.id.chat_msging_send_btn, "field 'sendButton' and method 'sendMessage'");
        target.sendButton = Utils.castView(view, R.id.chat_msging_send_btn,"field 'sendButton'",ImageView.class);
        sendButtonView = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread re-enables
        // debounced clicks. This keeps a fast double tap from calling sendMessage twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.sendMessage();
          }
        });
        target.chat_msging_blocked_view = Utils.findRequiredViewAsType(source,R.id.chat_msging_blocked_view,"field 'chat_msging_blocked_view'",TextView.class);
        view = Utils.findRequiredView(source, R.id.chat_msging_send_doc_btn, "field 'chat_msging_send_doc_btn' and method 'sendDocument'");
        target.chat_msging_send_doc_btn  = Utils.castView(view, R.id.chat_msging_send_doc_btn,"field 'chat_msging_send_doc_btn'",ImageView.class);
        sendDocButtonView  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.sendDocument();
          }
        });
        // Both progress bars are bound as plain View, with no type check.
        target.chat_msging_progress_bar = Utils.findRequiredView(source,R.id.chat_msging_progress_bar,"field 'chat_msging_progress_bar'");
        target.chat_msging_transparent_progress_bar = Utils.findRequiredView(source, R.id.chat_msging_transparent_progress_bar, "field 'chat_msging_transparent_progress_bar'");
        target.chat_header_name_tv = Utils.findRequiredViewAsType(source,R.id.user_name,"field 'chat_header_name_tv'",TextView.class);
        target.chat_header_iv = Utils.findRequiredViewAsType(source,R.id.user_image,"field 'chat_header_iv'",ImageView.class);
        target.user_last_seen = Utils.findRequiredViewAsType(source,R.id.user_last_seen,"field 'user_last_seen'",TextView.class);
        target.horizontalScrollViewTemplate = Utils.findRequiredViewAsType(source,R.id.horizontalScrollViewTemplate,"field 'horizontalScrollViewTemplate'",HorizontalScrollView.class);
        target.linearLayoutViewTemplate = Utils.findRequiredViewAsType(source,R.id.linearLayoutViewTemplate,"field 'linearLayoutViewTemplate'",LinearLayout.class);
        target.tipsconversation = Utils.findRequiredViewAsType(source,R.id.tipsconversation,"field 'tipsconversation'",TextView.class);
        target.blockedLayout = Utils.findRequiredViewAsType(source,R.id.blockedLayout,"field 'blockedLayout'",Group.class);
        target.rec_app_bar = Utils.findRequiredViewAsType(source,R.id.rec_app_bar,"field 'rec_app_bar'",AppBarLayout.class);
        // Bound as a plain View, like the progress bars.
        target.onlineImage = Utils.findRequiredView(source,R.id.onlineImage,"field 'onlineImage'");

        // Bound only for its click handler, which receives the clicked view.
        view = Utils.findRequiredView(source, R.id.textviewUnblockedCandidates, "method 'unBlockButtonClicker'");
        unblockCandidatesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.unBlockButtonClicker(clickedView);
          }
        });
        view = Utils.findRequiredView(source, R.id.relativeLayoutMessageHeader, "method 'navigateToProfilePage'");
        messageHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.navigateToProfilePage(clickedView);
          }
        });
    }

    @Override
    public void unbind() {
        // Copies the target into a local before clearing the field, so the activity's fields can
        // still be nulled through it.
        ChatDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated call fails with the exception above instead of running
        // again.
        this.target = null;

        target.messagesRecyclerView = null;
        target.chatTypingEt = null;
        target.sendButton = null;
        target.chat_msging_blocked_view = null;
        target.chat_msging_send_doc_btn = null;
        target.chat_msging_progress_bar = null;
        target.chat_msging_transparent_progress_bar = null;
        target.chat_header_name_tv = null;
        target.chat_header_iv = null;
        target.user_last_seen = null;
        target.horizontalScrollViewTemplate = null;
        target.linearLayoutViewTemplate = null;
        target.tipsconversation = null;
        target.blockedLayout = null;
        target.rec_app_bar = null;
        target.onlineImage = null;

        // Listeners are removed as well as the references dropped, because each view holds its
        // listener and each listener holds the activity.
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
        sendDocButtonView.setOnClickListener(null);
        sendDocButtonView = null;
        unblockCandidatesView.setOnClickListener(null);
        unblockCandidatesView = null;
        messageHeaderView.setOnClickListener(null);
        messageHeaderView = null;
    }
}
