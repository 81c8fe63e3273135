/*
 * Robolectric tests of the chat conversation list. Each test resets the server through
 * StandInControl, signs in and opens the list through ChatTestSupport, then drives the screen and
 * checks the texts AppHost collects. The tests cover a search query that narrows the two seeded
 * rows to one and back again, and a refresh that pulls in a message the server received in the
 * meantime. They also cover a refresh after the access tokens expire, which must store a different
 * auth token, and a return from a conversation that must show a newer message.
 */
package com.bribetro.recruiterapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.chat.listing.ChatListingFragment;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.StandInControl;

/** H1: chat identity and the conversation list, reached from the navigation drawer. */
@RunWith(AppTestRunner.class)
public class ChatListingTest {

    /**
     * Runs before every test so that messages and outage flags left by one test cannot leak into
     * the next.
     */
    @Before
    public void setUp() throws Exception {
        ChatTestSupport.freshStart();
    }

    @Test
    public void drawerShowsTheConversationsFiltersThemAndRefreshBringsANewOne() {
        ChatListingActivity chats = ChatTestSupport.openChatList();
        // Waits until the adapter holds exactly two conversations, then lays the list out so that
        // its rows exist as child views for the text checks.
        RecyclerView rv = ChatTestSupport.list(chats, 2);
        List<String> texts = AppHost.texts(chats);
        assertTrue(texts.toString(), texts.contains("Ananya Iyer"));
        assertTrue(texts.contains("Yes, please share the details."));
        assertTrue(texts.contains("Rohit Verma"));

        // Opening the search menu item shows the search field, and typing a query is expected to
        // filter the adapter from two rows to one.
        shadowOf(chats).clickMenuItem(R.id.menu_search);
        ((EditText) chats.findViewById(R.id.editTextSearchText)).setText("android");
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 1, 5000);
        // Lays the list out again after filtering, so that the text walk sees the rebound rows
        // rather than stale ones.
        rv.layout(0, 0, 1080, 1920);
        assertTrue(AppHost.texts(chats).contains("Rohit Verma"));
        assertFalse(AppHost.texts(chats).contains("Ananya Iyer"));
        ((EditText) chats.findViewById(R.id.editTextSearchText)).setText("");
        // Clearing the query must bring both rows back before the refresh check; otherwise the
        // later count of two would prove nothing.
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 2, 5000);

        // The server records a new peer message in the second conversation, and the app learns of
        // it only by refreshing.
        StandInControl.chatPeerMessage("conv-102", "I am interested, when can we talk?");
        // The pull-to-refresh gesture ends in the fragment's refresh listener.
        ((ChatListingFragment) chats.getSupportFragmentManager().findFragmentById(R.id.frameLayoutcontainer)).onRefresh();
        AppHost.waitFor(() -> AppHost.texts(chats).contains("I am interested, when can we talk?"), 15000);
        rv.layout(0, 0, 1080, 1920);
        assertTrue(AppHost.texts(chats).toString(), AppHost.texts(chats).contains("I am interested, when can we talk?"));
        // The new message updates an existing conversation instead of adding a row, so the count
        // stays at two.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void aRefreshAfterTheTokenRanOutGetsANewTokenAndTheNewMessage() {
        ChatListingActivity chats = ChatTestSupport.openChatList();
        ChatTestSupport.list(chats, 2);
        String before = LoginPrefernce.getAuthToken(chats);
        // Expiring the tokens on the server makes the next list request fail authentication, so
        // the message appears only if the app gets a new token and retries.
        StandInControl.expireAccessTokens("asha.rao");
        StandInControl.chatPeerMessage("conv-102", "I am interested, when can we talk?");
        ((ChatListingFragment) chats.getSupportFragmentManager().findFragmentById(R.id.frameLayoutcontainer)).onRefresh();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(chats).contains("I am interested, when can we talk?"), 15000));
        assertNotEquals(before, LoginPrefernce.getAuthToken(chats));
    }

    @Test
    public void backFromAConversationShowsAMessageThatCameMeanwhile() {
        ChatListingActivity chats = ChatTestSupport.openChatList();
        ChatDetailsActivity chat = ChatTestSupport.openRow(chats, ChatTestSupport.list(chats, 2), "Ananya Iyer");
        AppHost.waitFor(() -> ChatTestSupport.shown(chat).contains("Yes, please share the details."), 15000);
        // The message arrives while the details screen is on top, so only the list's handling on
        // return can show it.
        StandInControl.chatPeerMessage("conv-102", "Can we talk tomorrow?");
        chat.onBackPressed();
        RecyclerView rv = chats.findViewById(R.id.chat_listing_rv);
        // Lays the list out inside the wait loop because an unlaid RecyclerView keeps its old
        // children after the reload.
        assertTrue(AppHost.waitFor(() -> { rv.layout(0, 0, 1080, 1920);
            return AppHost.texts(chats).contains("Can we talk tomorrow?"); }, 15000));
    }
}
