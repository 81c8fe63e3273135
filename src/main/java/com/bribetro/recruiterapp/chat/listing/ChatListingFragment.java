/*
 * Shows the conversation list screen with pull-to-refresh and an inline search bar. It hands data
 * work to ChatListingPresenter, which is created in onViewCreated and calls back through view
 * methods such as showList, showEmptyMessage and setAdapterAndScrollListener. Each edit in the
 * search field is passed to presenter.filterConversations. Opening search disables refresh and
 * sets presenter.paused, and resetSearchState undoes both. A host activity that implements
 * ChatListingListener is told when search opens, closes, and after a conversation has been opened,
 * which also starts ChatDetailsActivity and logs analytics and a behaviour event.
 */
package com.bribetro.recruiterapp.chat.listing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratetra.naukri.chat.conversation.Conversation;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.chat.ChatDetailsActivity;
import com.bribetro.recruiterapp.chat.ChatDetailsPresenter;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.util.RecyclerDividerDecoration;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

import java.util.List;

public class ChatListingFragment extends BaseFragment implements ChatListingView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.imageViewCrossButton)
    ImageView imageViewCrossButton;
    @BindView(R.id.relativeLayoutNoConversationFound)
    RelativeLayout relativeLayoutNoConversationFound;
    @BindView(R.id.editTextSearchText)
    EditText editText;
    @BindView(R.id.text_view_zero_result)
    TextView noChatView;
    @BindView(R.id.text_view_zero_result_sub_label)
    TextView text_view_zero_result_sub_label;

    @BindView(R.id.chat_listing_rv)
    RecyclerView recyclerView;
    @BindView(R.id.relativeLayoutTop)
    RelativeLayout relativeLayoutTop;
    @BindView(R.id.chat_listing_swipe_refresh_ayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private MenuItem searchMenuItem;
    /**
     * Set in onViewCreated, which the fragment lifecycle runs before the onResume and onPause
     * calls that use it.
     */
    ChatListingPresenter presenter;

    /**
     * Stays null when the attached context does not implement ChatListingListener, and every use
     * checks for that.
     */
    ChatListingListener host;
    /**
     * Returns an empty string when the conversation or its participant is missing; a participant
     * whose cvId is null still yields null.
     */
    public String getCvId(Conversation conversation) {
        String cvId = "";
        if (conversation != null&& conversation.participant!=null)
            cvId=conversation.participant.cvId;
        return cvId;
    }

    /**
     * Returns an empty string when either the conversation or its last message is missing;
     * otherwise createdAt is turned into text with String.valueOf.
     */
    private String getLastMessageTime(Conversation conversation) {
        String lastMessageTime = "";
        if (conversation != null&& conversation.lastMessage!=null) {
            lastMessageTime=String.valueOf(conversation.lastMessage.createdAt);
        }
        return lastMessageTime;
    }

    private String getConversationId(Conversation conversation) {
        String conversationId = "";
        if (conversation != null)
            conversationId=conversation.conversationId;
        return conversationId;
    }
    private String getToCompany(Conversation conversation) {
        String toCompany = "";
        if (conversation != null&& conversation.participant!=null)
            toCompany=conversation.participant.employerName;
        return toCompany;
    }
    private String getToId(Conversation conversation) {
        String toId = "";
        if (conversation != null)
            toId=conversation.participantIdentityId;
        return toId;
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_list_view;
    }


    @Override
    public void showList() {
        // The search item exists only after onCreateOptionsMenu has run, hence the null check.
        if (searchMenuItem != null) searchMenuItem.setVisible(true);
        recyclerView.setVisibility(View.VISIBLE);

        // bringToFront draws the list above the empty-state layout, which is hidden next.
        recyclerView.bringToFront();
        relativeLayoutNoConversationFound.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ChatListingListener) host = (ChatListingListener) context;
    }

    @OnClick(R.id.imageViewBackButton)
    public void onBackButtonClicker() {
        // Search is torn down before the host is told, so refresh is already re-enabled when
        // onSearchClosed runs.
        resetSearchState();
        if (host != null) host.onSearchClosed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first so that only this fragment's items remain.
        menu.clear();
        inflater.inflate(R.menu.m_menu_chat_listing, menu);
        searchMenuItem = menu.findItem(R.id.menu_search);
        // When the list is hidden in the empty state, the search item starts hidden; showList and
        // showEmptyMessage toggle it afterwards.
        if (recyclerView.getVisibility() == View.GONE)
            searchMenuItem.setVisible(false);
        searchMenuItem.setOnMenuItemClickListener(menuItem -> {
            startSearch2();
            return true;
        });


    }

    @OnClick(R.id.imageViewCrossButton)
    public void onCrossButtonClick() {
        // Clearing the text fires the TextWatcher, which hides this button and filters with an
        // empty query, so the full list is restored.
        editText.setText("");
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // Every resume reloads through onRefresh, so returning from a chat refreshes the list.
        onRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        presenter = new ChatListingPresenter(getContext(), this, this, getArguments());
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_background);
        // The refresh indicator shows until hideLoading or the 3-second timer in onRefresh clears
        // it.
        swipeRefreshLayout.setRefreshing(true);

        presenter.setUp();
        setupSearchListener();
        AnalyticsTracker.logAnalyticsEvent("CHAT_LISTING", "View", "TUPLE");

    }

    @Override
    public void setAdapterAndScrollListener(RecyclerView.Adapter adapter, RecyclerView.OnScrollListener scrollListener) {
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(getContext(), ContextCompat.getColor(getContext(), R.color.color_C8C8C8), 1));

    }

    private void setupSearchListener() {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The cross button is visible only while the field holds text.
                if (TextUtils.isEmpty(editText.getText()))
                    imageViewCrossButton.setVisibility(View.GONE);
                else
                    imageViewCrossButton.setVisibility(View.VISIBLE);

                // Every keystroke filters again; typing "ab" filters for "a" and then for "ab".
                presenter.filterConversations(charSequence.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

    }


    @Override
    public void showLoading() {
        // Rather than showing a spinner, this scrolls the list back to the first row 300 ms later.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                recyclerView.smoothScrollToPosition(0);

            }
        }, 300);
    }

    private void resetSearchState() {
        // The search bar is hidden even without a host. Refresh is re-enabled, the query cleared
        // and the presenter unpaused only when a host is attached.
        relativeLayoutTop.setVisibility(View.GONE);
        if (host != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setEnabled(true);
            onCrossButtonClick();
            presenter.paused = false;

        }
    }

    private void startSearch2() {

        // Search opens only when the adapter exists and its full list holds at least one
        // conversation.
        if (presenter.adapter == null) return;
        List<Conversation> conversations = presenter.adapter.conversations;
        if (conversations == null || conversations.size() <= 0)
            return;
        AnalyticsTracker.logAnalyticsEvent("CHAT_LISTING", "View", "SEARCH");
        if (host != null) host.onSearchStarted();
        editText.requestFocus();
        showKeyboard();
        // With the listener removed and the layout disabled, a pull gesture reloads nothing while
        // a query is shown.
        swipeRefreshLayout.setOnRefreshListener(null);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        // The presenter reads this flag; startSearch2 sets it and resetSearchState clears it.
        presenter.paused = true;
        relativeLayoutTop.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // The refresh itself is the call to presenter.onDestroy. The indicator is cleared after 3
        // seconds whether or not data has arrived, and only if the fragment is still added.
        presenter.onDestroy();
        new Handler().postDelayed(() -> {
            if (isAdded()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void openConversation(Conversation conversation) {
        Intent intent = new Intent(getContext(), ChatDetailsActivity.class);
        // The Conversation is passed to ChatDetailsActivity as an extra, and hasNewMessage is true
        // for any non-zero unread count.
        intent.putExtra("conversation", conversation);
        intent.putExtra("hasNewMessage", conversation.unreadMessageCount != 0);
        startActivity(intent);
        AnalyticsTracker.logAnalyticsEvent("CHAT_LISTING", "Click", "TUPLE");
        UserBehaviourTracker uba = UserBehaviourTracker.getInstance(getContext());
        // Properties taken from the conversation come from the empty-string helpers above, so
        // missing parts are logged as empty strings.
        UbaEvent chatMsgEvent = new UbaEvent();
        chatMsgEvent.setEventName("chatMsgEvent");
        chatMsgEvent.setScreenName("Chat Listing");
        chatMsgEvent.setActionType("click");
        chatMsgEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(getContext()));
        chatMsgEvent.putStringProperty("cvId", getCvId(conversation));
        chatMsgEvent.putStringProperty("lastMsgReceivedTime", getLastMessageTime(conversation));
        chatMsgEvent.putStringProperty("chatId", getConversationId(conversation));
        chatMsgEvent.putStringProperty("fromCompany", UserPreference.getCompanyName(getContext()));
        chatMsgEvent.putStringProperty("toId", getToId(conversation));
        chatMsgEvent.putStringProperty("toType", ChatDetailsPresenter.jobSeekerType);
        chatMsgEvent.putStringProperty("toCompany", getToCompany(conversation));
        chatMsgEvent.putStringProperty("fromType", ChatDetailsPresenter.recruiterType);

        uba.trackEvent(chatMsgEvent);
        // One second after the chat opens, search is closed and the host is told, provided the
        // fragment is still added.
        new Handler().postDelayed(() -> {
            if (isAdded()) {
                resetSearchState();
                if (host != null) host.onChatReturned();
            }
        }, 1000);

    }

    @Override
    public void showEmptyMessage(CharSequence charSquence) {
        // The reverse of showList: the list and the search item are hidden and the given text
        // appears in the empty-state layout.
        recyclerView.setVisibility(View.GONE);
        relativeLayoutNoConversationFound.setVisibility(View.VISIBLE);
        noChatView.setText(charSquence);
        if (searchMenuItem != null) searchMenuItem.setVisible(false);

    }

    @Override
    public String getScreenName() {
        return "CHAT_LISTING";
    }


    /**
     * Implemented by the hosting activity to react to search opening and closing and to the return
     * from an opened chat.
     */
    public interface ChatListingListener {
        void onSearchStarted();

        void onSearchClosed();

        void onChatReturned();
    }
}
