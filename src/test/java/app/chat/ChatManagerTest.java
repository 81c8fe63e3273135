/*
 * Tests ChatManager paging and repeated message fetches under Robolectric. setUp resets
 * StandInControl, logs the chat session out so rows from an earlier test are gone, signs in and
 * waits up to 10 seconds for two stored conversations. Every blocking chat or database call goes
 * through off, which runs it on a new single-thread executor and waits for the result.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.dratetra.naukri.chat.conversation.Conversation;
import com.dratetra.naukri.chat.database.ChatDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import standin.StandInControl;

/** The fetches the chat screens rest on, against the stand-in: pages and "changed since". */
@RunWith(AppTestRunner.class)
public class ChatManagerTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        StandInControl.reset();
        app = RuntimeEnvironment.getApplication();
        off(() -> {
            ChatSession.getInstance().logout(app); // the chat store outlives an app instance here
            return null;
        });
        AppHost.signIn("asha.rao", "Welcome123");
        // Polls the stored conversation count until it reaches 2, failing setUp if that takes
        // longer than 10 seconds.
        assertTrue(AppHost.waitFor(() -> off(() -> ChatDatabase.getConversationDao(app).getAll().size()) == 2, 10000));
    }

    /** Runs a blocking chat call off the main thread, as the app does. */
    private static <T> T off(Callable<T> call) {
        try {
            // get() blocks until the call finishes; any failure, including one thrown by the
            // callable, is rethrown unchecked so the test fails.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aLaterPageHoldsOnlyTheOlderConversations() {
        off(() -> {
            // Clearing first means the single row counted afterwards can only come from
            // fetchPage(1, 2).
            ChatDatabase.getConversationDao(app).clear();
            return null;
        });
        ChatManager.getInstance(app).fetchPage(1, 2);
        assertTrue(AppHost.waitFor(() -> off(() -> ChatDatabase.getConversationDao(app).getAll().size()) == 1, 10000));
        List<Conversation> stored = off(() -> ChatDatabase.getConversationDao(app).getAll());
        assertEquals("conv-101", stored.get(0).conversationId);
    }

    @Test
    public void fetchingMessagesAgainAddsOnlyTheNewOnes() {
        // The first fetch stores two messages. After one more peer message, a second fetch must
        // bring the count to 3, not 5, which shows already stored messages are not inserted again.
        assertTrue(off(() -> ChatManager.getInstance(app).fetchMessages("conv-101")));
        assertEquals(2L, (long) off(() -> ChatDatabase.getMessageDao(app).countByConversation("conv-101")));
        StandInControl.chatPeerMessage("conv-101", "Sharing my resume shortly.");
        assertTrue(off(() -> ChatManager.getInstance(app).fetchMessages("conv-101")));
        assertEquals(3L, (long) off(() -> ChatDatabase.getMessageDao(app).countByConversation("conv-101")));
    }
}
