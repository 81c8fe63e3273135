/*
 * Runs the chat DAOs against a fresh in-memory Room ChatDatabase. It is built before each test and
 * closed after, and main-thread queries are allowed so that calls return inline. Two builders make
 * Conversation and ChatMessage rows that carry just the fields the tests read. The tests pin down
 * behaviour the DAO method names do not show: count2 gives the latest deepUpdatedAt,
 * getUnreadCount and getMessageCount change message states, and deleteByParticipant resets an
 * unread count while the row stays.
 */
package com.dratetra.naukri.chat.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.dratetra.naukri.chat.conversation.Conversation;
import com.dratetra.naukri.chat.conversation.Participant;
import com.dratetra.naukri.chat.message.ChatMessage;
import com.dratetra.naukri.chat.message.Message;
import com.dratetra.naukri.chat.notification.NotificationIdentity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The chat DAOs against a real in-memory Room database. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, manifest = Config.NONE)
public class ChatDatabaseTest {
    private ChatDatabase db;

    @Before
    public void open() {
        // A new in-memory database for each test keeps rows from reaching the next test, and
        // allowMainThreadQueries lets the DAO calls run on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChatDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * The last message id is id plus "-last", and the participant has the given cvId and the name
     * "Peer of " plus id, so a lookup can be checked by the name it returns.
     */
    private static Conversation conversation(String id, String cvId, int unread, long deepUpdatedAt) {
        Conversation c = new Conversation(id);
        c.unreadMessageCount = unread;
        c.deepUpdatedAt = deepUpdatedAt;
        c.lastMessage = new Message();
        c.lastMessage.messageId = id + "-last";
        c.lastMessage.conversationId = id;
        c.participant = new Participant();
        c.participant.cvId = cvId;
        c.participant.name = "Peer of " + id;
        return c;
    }

    /**
     * Own messages start at visibleStatus 2 and received ones at 0; the counts in the tests below
     * depend on these starting values.
     */
    private static ChatMessage message(String id, String conversationId, long updatedAt, boolean fromOther) {
        ChatMessage m = new ChatMessage();
        m.messageId = id;
        m.conversationId = conversationId;
        m.updatedAt = updatedAt;
        m.isMsgFromOtherUser = fromOther;
        m.visibleStatus = fromOther ? 0 : 2;
        return m;
    }

    @Test
    public void insertedConversationsAreFoundByIdAndCvAndGiveTheLatestChange() {
        // deepUpdatedAt values are 70 and 90, so count2 is expected to give the larger one, 90,
        // and not the row count 2.
        db.conversationDao().insertAll(Arrays.asList(conversation("c1", "cv1", 0, 70), conversation("c2", "cv2", 0, 90)));
        assertEquals(90, db.conversationDao().count2());
        // getById takes a cv id here and returns c2's row, while getByParticipant below takes the
        // conversation id c1.
        assertEquals("Peer of c2", db.conversationDao().getById("cv2").participant.name);
        assertEquals("cv1", db.conversationDao().getByParticipant("c1").participant.cvId);
    }

    @Test
    public void unreadCountCountsConversationsWithUnreadMessagesAndResetClearsOne() throws Exception {
        // The unread counts are 2, 1 and 0, so observeCount, which counts conversations with any
        // unread message, gives 2 and not the 3 unread messages.
        db.conversationDao().insertAll(Arrays.asList(conversation("c1", "cv1", 2, 1), conversation("c2", "cv2", 1, 1),
                conversation("c3", "cv3", 0, 1)));
        // observeCount returns LiveData, so LiveDataValue waits for its first emitted value.
        assertEquals(Long.valueOf(2), LiveDataValue.of(db.conversationDao().observeCount()));
        db.conversationDao().deleteByParticipant("c1"); // the unread-count reset
        assertEquals(Long.valueOf(1), LiveDataValue.of(db.conversationDao().observeCount()));
        // Row c1 is still found after deleteByParticipant, now with an unread count of 0.
        assertEquals(0, db.conversationDao().getByParticipant("c1").unreadMessageCount);
    }

    @Test
    public void markReadAndDeliveredChangeOnlyOwnMessagesOnce() {
        // m1 and m2 are own messages and m3 is received; only the two own messages are counted and
        // changed by the calls below.
        db.messageDao().insertMessages(Arrays.asList(message("m1", "c1", 10, false), message("m2", "c1", 20, false),
                message("m3", "c1", 30, true)));
        assertEquals(2, db.messageDao().getUnreadCount("c1"));   // marks the conversation delivered
        assertEquals(2, db.messageDao().getMessageCount("c1"));  // marks it read
        // The second call finds nothing left to mark read, so it gives 0.
        assertEquals(0, db.messageDao().getMessageCount("c1"));
        assertEquals(0, db.messageDao().getFailedCount("m3"));   // a received message is not marked
    }

    @Test
    public void latestTimeStampIsTheNewestChangeOfThatConversation() {
        // Update times are 500 and 900 in c1 and 1200 in c2. The latest for c1 is 900, even though
        // c2 holds a newer message and c1's newest is a received one.
        db.messageDao().insertMessages(Arrays.asList(message("m1", "c1", 500, false), message("m2", "c1", 900, true),
                message("m3", "c2", 1200, false)));
        assertEquals(900, db.messageDao().getLatestTimeStamp("c1"));
        assertEquals(2, db.messageDao().countByConversation("c1"));
    }

    @Test
    public void aNotificationForAStoredMessageIsIgnored() {
        NotificationIdentity n = new NotificationIdentity();
        n.messageId = "n1";
        n.conversationId = "c1";
        n.message = "hi";
        assertTrue(db.notificationDao().insert(n) > 0);
        // The same message id again gives -1, which is what a Room insert returns when a conflict
        // is ignored, and the table keeps a single row.
        assertEquals(-1, db.notificationDao().insert(n));
        assertEquals(1, db.notificationDao().getAll().size());
    }
}
