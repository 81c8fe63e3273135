/*
 * Runs the chat conversation list: it owns the adapter, observes the conversation list from
 * ChatManager, and switches the view between the list and an empty message. setUp must be called
 * after construction. It attaches the adapter with a paging scroll listener, starts observing, and
 * clears chats when the screen was opened from a notification. onResume and onPause toggle the
 * shared ChatNotificationConfig active flag. Further pages are requested in blocks of 50 as the
 * user scrolls down.
 */
package com.bribetro.recruiterapp.chat.listing;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatManager;

import com.dratetra.naukri.chat.conversation.Conversation;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.chat.ChatNotificationConfig;

import java.util.List;

public class ChatListingPresenter implements ChatListAdapter.ConversationActionListener {
    protected ChatListAdapter adapter;
    private ChatListingView chatListingView;
    private Context context;
    private LifecycleOwner lifecycleOwner;
    private Bundle arguments;
    protected boolean paused;

    public ChatListingPresenter(Context context, LifecycleOwner lifecycleOwner, ChatListingView chatListingView, Bundle arguments) {
        this.context = context;
        this.arguments = arguments;
        this.lifecycleOwner = lifecycleOwner;
        this.chatListingView = chatListingView;

        adapter = new ChatListAdapter(context, this);
    }

    /**
     * A non-empty list shows the list and is handed to the adapter twice, once for filtering state
     * and once for diffing; null or empty shows the empty message. Loading is hidden in either
     * case.
     */
    private Observer<List<Conversation>> conversationsObserver = new Observer<List<Conversation>>() {
        @Override
        public void onChanged(List<Conversation> conversations) {
            if (conversations != null && !conversations.isEmpty()) {
                chatListingView.showList();
                adapter.setConversations(conversations);
                adapter.submitList(conversations);
            } else {
                chatListingView.showEmptyMessage(context.getString(R.string.chat_message_when_zero_result_profile_1));
            }
            chatListingView.hideLoading();
        }
    };

    private void subscribeToConversations() {
        ChatManager.getInstance(context).observeConversations(lifecycleOwner, conversationsObserver);
    }

    private void unsubscribeFromConversations() {
        ChatManager.getInstance(context).fetchConversationsAsync();
    }

    /**
     * Null arguments or a missing "isFromNotification" key (default false) leave the chats
     * untouched.
     */
    private void refreshIfFromNotification() {
        if (arguments != null) {
            if (arguments.getBoolean("isFromNotification", false)) {
                ChatManager.getInstance(context).clearChats();
            }
        }
    }

    public void onResume() {
        ChatNotificationConfig.getInstance().setActive(true);
    }

    public void onPause() {
        ChatNotificationConfig.getInstance().setActive(false);
    }

    public void onDestroy() {
        unsubscribeFromConversations();
    }

    /**
     * Filtering runs through the adapter's android Filter, which does its work off the main thread
     * and publishes results later.
     */
    public void filterConversations(String s) {
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }
    }

    /**
     * Only the spinner is shown here; the next observer callback is what hides it again.
     */
    @Override
    public void onRetryRequested() {
        chatListingView.showLoading();
    }

    /**
     * Threshold 6 and page size 50 together decide when and how much is fetched. Paging is skipped
     * while paused or once the view is no longer attached to its host.
     */
    public void setUp() {
        chatListingView.setAdapterAndScrollListener(adapter, new EndlessScrollListener(6) {
            @Override
            public void onLoadMore(int pageNumber) {
                if (!paused && chatListingView.isAdded()) {
                    ChatManager.getInstance(context).fetchPage(50, pageNumber);
                }
            }
        });

        subscribeToConversations();
        refreshIfFromNotification();
    }

    @Override
    public void onConversationClicked(Conversation conversation) {
        chatListingView.openConversation(conversation);
    }

    /**
     * Detects when a downward scroll nears the end of the loaded items and asks for the next page.
     * It starts with loading true, previousTotal 0 and currentPage 1. On the first scroll the
     * count has grown past 0, so loading is cleared and the page becomes 2. With 50 items, 10 on
     * screen and the first visible at 35, 50 - 10 = 40 < 35 + 6 = 41, so page 2 is requested.
     * After that it waits until the item count exceeds 50 again.
     */
    abstract static class EndlessScrollListener extends RecyclerView.OnScrollListener {
        private boolean loading = true;
        int visibleThreshold;
        int previousTotal;
        private int currentPage = 1;

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Upward or horizontal-only scrolls never trigger paging.
            if (dy > 0) {


                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int listSize = recyclerView.getChildCount();

                // Nothing more to load while every item is already on screen
                if (totalItemCount == listSize)
                    return;

                // While a request is pending, only a growth in item count marks it finished and
                // advances the page number for the next request.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                        currentPage++;
                    }
                }
                // Assumes a LinearLayoutManager; any other manager makes this cast throw.
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (!loading && (totalItemCount - listSize) < (firstVisibleItem + visibleThreshold)) {
                    loading = true;
                    onLoadMore(currentPage);
                }
            }
        }

        public abstract void onLoadMore(int pageNumber);
    }
}
