/*
 * Robolectric tests of chat push handling. ChatTestSupport.push feeds payloads built by the server
 * to the Firebase listener service on a background thread. The tests then read the shadow
 * NotificationManager, the conversation DAO and the messages the server stores. Two pushes in one
 * conversation must merge into a single notification, raise the unread count and open that chat,
 * while pushes from two conversations open the chat list, which clears the notification. A message
 * sent during a server outage must reach the server once the resender worker is run.
 */
package com.bribetro.recruiterapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.dratetra.naukri.chat.database.ChatDatabase;
import com.dratetra.naukri.chat.scheduler.MessageResenderWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import standin.StandInControl;

/** H3: chat pushes make the grouped notification; an unsent message is resent later. */
@RunWith(AppTestRunner.class)
public class ChatNotificationTest {

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.freshStart();
    }

    /**
     * Runs the DAO lookup on a separate thread and joins it; the one-element array carries the
     * result out of the lambda, and a lookup that throws leaves -1 in place.
     */
    private static int unread(String conversationId) throws InterruptedException {
        int[] count = {-1};
        Thread t = new Thread(() -> count[0] = ChatDatabase.getConversationDao(RuntimeEnvironment.getApplication())
                .getByParticipant(conversationId).unreadMessageCount);
        t.start();
        t.join();
        return count[0];
    }

    @Test
    public void pushesMakeOneGroupedNotificationRaiseTheUnreadCountAndOpenTheChat() throws Exception {
        ChatTestSupport.list(ChatTestSupport.openChatList(), 2); // the app has its conversations
        ChatTestSupport.push(StandInControl.chatPeerMessage("conv-101", "Are you there?"));
        ChatTestSupport.push(StandInControl.chatPeerMessage("conv-101", "I can join in 30 days."));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Both pushes belong to one conversation, so the second push must update the notification
        // rather than add another one.
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        // The big text must hold each message as a "sender: text" line, so both pushes are checked
        // as separate lines.
        String big = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        assertTrue(big, big.contains("Ananya Iyer: Are you there?") && big.contains("Ananya Iyer: I can join in 30 days."));
        assertEquals(3, unread("conv-101"));
        // The handled push is expected to mark the message delivered on the server, which shows as
        // a positive deliveryTime on the server's copy.
        assertTrue(AppHost.waitFor(() -> ChatTestSupport.serverMessage("conv-101", "30 days")
                .get("deliveryTime").getAsLong() > 0, 10000));

        // The notification's content intent must open that conversation, and pressing back must
        // then lead to the chat list.
        ChatDetailsActivity chat = (ChatDetailsActivity) AppHost.open(n.contentIntent);
        assertTrue(AppHost.waitFor(() -> ChatTestSupport.shown(chat).contains("I can join in 30 days."), 15000));
        chat.onBackPressed();
        AppHost.idle();
        assertTrue(AppHost.top() instanceof ChatListingActivity);
    }

    @Test
    public void theChatListOpenedFromANotificationOfTwoChatsClearsIt() throws Exception {
        // Only signs in, without opening the chat list, so the list checked next is the one the
        // notification opens.
        AppHost.signIn("asha.rao", "Welcome123");
        ChatTestSupport.push(StandInControl.chatPeerMessage("conv-101", "Are you there?"));
        ChatTestSupport.push(StandInControl.chatPeerMessage("conv-102", "Please call me."));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification covering two conversations opens the list instead of a single chat.
        assertTrue(AppHost.open(shadowOf(nm).getAllNotifications().get(0).contentIntent) instanceof ChatListingActivity);
        // Opening the list is expected to cancel the chat notification within ten seconds.
        assertTrue(AppHost.waitFor(() -> shadowOf(nm).getAllNotifications().isEmpty(), 10000));
    }

    @Test
    public void aMessageSentWhileTheServerIsDownIsResentByTheWorker() throws Exception {
        ChatListingActivity chats = ChatTestSupport.openChatList();
        RecyclerView rows = ChatTestSupport.list(chats, 2);
        ChatDetailsActivity chat = ChatTestSupport.openRow(chats, rows, "Rohit Verma");
        assertTrue(AppHost.waitFor(() -> ChatTestSupport.shown(chat).contains("Hi Rohit, we have an Android opening."), 15000));

        // With the outage on, the send fails, and the message should stay unsent locally for the
        // worker to retry.
        StandInControl.chatOutage(true);
        ((EditText) chat.findViewById(R.id.chat_msging_tv)).setText("Are you free for a call today?");
        chat.findViewById(R.id.chat_msging_send_btn).performClick();
        // The condition is never true, so waitFor simply runs the app for 1.5 seconds, giving the
        // failed send time to complete.
        AppHost.waitFor(() -> false, 1500);
        assertNull(ChatTestSupport.serverMessage("conv-102", "free for a call"));
        StandInControl.chatOutage(false);
        // The network is back: WorkManager runs the job again after its back-off.
        assertTrue(AppHost.waitFor(() -> {
            try {
                // Runs the scheduled MessageResenderWorker directly; wrapping its checked
                // exception lets it escape the lambda.
                AppHost.runScheduledWork(MessageResenderWorker.class);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Advances the main looper one second per attempt, so that callbacks from the resend
            // are delivered before the server is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ChatTestSupport.serverMessage("conv-102", "free for a call") != null;
        }, 20000));
        // The seeded conversation already holds one message, so subtracting one leaves exactly the
        // resent message; a duplicate send would make this two.
        assertEquals(1, StandInControl.chatMessages("conv-102").size() - 1);
    }
}
