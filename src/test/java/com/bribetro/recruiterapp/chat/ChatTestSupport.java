package com.bribetro.recruiterapp.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.firebase.NRFireBaseListenterService;
import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.R;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import standin.StandInControl;

/** The chat tests' common start: a fresh stand-in, signed in, the chat list open. */
final class ChatTestSupport {
    private ChatTestSupport() {
    }

    /** The stand-in's seed, with the chat service up. */
    static void freshStart() throws Exception {
        StandInControl.reset();
        StandInControl.chatOutage(false);
    }

    /** Signs in as asha.rao and opens the chat list from the navigation drawer. */
    static ChatListingActivity openChatList() {
        return openChatList(AppHost.signIn("asha.rao", "Welcome123"));
    }

    static ChatListingActivity openChatList(Activity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        AppHost.idle();
        home.findViewById(R.id.parentChatRelativeLayout).performClick();
        // The drawer slides shut frame by frame (the item is handled once it is closed); nothing
        // draws frames here, so run its settling the way drawing would.
        Activity[] screen = {home};
        AppHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            return (screen[0] = AppHost.follow(screen[0])) instanceof ChatListingActivity;
        }, 10000);
        return (ChatListingActivity) screen[0];
    }

    /** Taps the conversation row showing the name; returns the chat screen it opens. */
    static ChatDetailsActivity openRow(Activity chatList, RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView who = row.findViewById(R.id.conversation_tuple_participant_tv);
            if (who != null && name.contentEquals(who.getText())) {
                row.findViewById(R.id.conversation_tuple_container).performClick();
                break;
            }
        }
        return (ChatDetailsActivity) AppHost.follow(chatList);
    }

    /** The texts of a chat screen and of the rows its message list holds, laid out. */
    static List<String> shown(Activity chat) {
        RecyclerView rv = chat.findViewById(R.id.chat_msging_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> texts = AppHost.texts(chat);
        rowTexts(rv, texts);
        return texts;
    }

    private static void rowTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                rowTexts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Confirms the app's titled dialog (AppUtils.showTitledDialog) on screen. */
    static void confirm() {
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ssa_save_as_alert_textview).performClick();
        AppHost.idle();
    }

    /** Delivers the push as Firebase does: data "message", on a background thread. */
    static void push(JsonObject data) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("message", data.toString());
        NRFireBaseListenterService service = Robolectric.setupService(NRFireBaseListenterService.class);
        Thread t = new Thread(() -> service.onMessageReceived(new RemoteMessage(bundle)));
        t.start();
        t.join();
    }

    /** The stand-in's message of the conversation with this text, or null. */
    static JsonObject serverMessage(String conversationId, String content) {
        for (JsonElement e : StandInControl.chatMessages(conversationId)) {
            if (e.getAsJsonObject().get("content").getAsString().contains(content)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject serverConversation(String conversationId) {
        for (JsonElement e : StandInControl.chatConversations()) {
            if (e.getAsJsonObject().get("conversationId").getAsString().equals(conversationId)) return e.getAsJsonObject();
        }
        return null;
    }

    static RecyclerView list(Activity chatList, int expected) {
        RecyclerView rv = chatList.findViewById(R.id.chat_listing_rv);
        AppHost.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == expected, 15000);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        AppHost.idle();
        return rv;
    }
}
