/*
 * Checks the two kinds of sameness the message list's differ uses. key() stays the same for one
 * message id across status changes, while equals fails once visibleStatus differs, so the item is
 * kept and redrawn. ChatTimeStamp date headers are equal, and share a key, when their text
 * matches.
 */
package com.dratetra.naukri.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** What the message list's differ compares: ChatKey keys and equality. */
public class ChatKeyTest {

    private static ChatMessage message(String id, int status) {
        ChatMessage m = new ChatMessage();
        m.messageId = id;
        m.visibleStatus = status;
        return m;
    }

    @Test
    public void aMessageKeepsItsKeyButIsNotEqualOnceItsStatusChanges() {
        ChatMessage sent = message("m7", 1);
        ChatMessage delivered = message("m7", 3);
        assertEquals(sent.key(), delivered.key());
        assertNotEquals(sent, delivered);
    }

    @Test
    public void dateHeadersAreEqualByTheirText() {
        assertEquals(new ChatTimeStamp("Today"), new ChatTimeStamp("Today"));
        assertEquals(new ChatTimeStamp("Today").key(), new ChatTimeStamp("Today").key());
        assertNotEquals(new ChatTimeStamp("Today"), new ChatTimeStamp("Yesterday"));
    }
}
