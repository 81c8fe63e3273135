/*
 * Storage operations for ChatMessage rows, grouped into writes, deletes, reads, counts and read
 * marking. Subclasses supply every method except insertWithBatch. Two reads return LiveData, so
 * callers can observe a conversation's messages and its unread flag instead of polling.
 */
package com.dratetra.naukri.chat.message;

import androidx.lifecycle.LiveData;

import java.util.List;

public abstract class ChatMessageDao {

    // -----------------------
    // Push / Insert / Update
    // -----------------------

    public abstract void insertMessage(ChatMessage msg);

    public abstract void insertMessages(List<ChatMessage> msgs);

    public abstract void updateMessage(ChatMessage msg);

    public abstract void updateMessages(List<ChatMessage> msgs);

    /**
     * Inserts the single message first, then the batch, through the two abstract inserts; whether
     * both run as one unit depends on the subclass.
     */
    public void insertWithBatch(ChatMessage message, List<ChatMessage> batch) {
        insertMessage(message);
        insertMessages(batch);
    }

    // -----------------------
    // Delete
    // -----------------------

    public abstract void deleteConversation(String conversationId);

    public abstract void deleteAll();

    // -----------------------
    // Get / Fetch
    // -----------------------

    public abstract List<ChatMessage> getMessagesByConversation(String conversationId, int limit);

    public abstract List<ChatMessage> getRecentMessages(int limit);

    public abstract long getLatestTimeStamp(String conversationId);

    /**
     * Returns LiveData rather than a list, for callers that follow a conversation's messages over
     * time.
     */
    public abstract LiveData<List<ChatMessage>> observeMessages(String conversationId);

    public abstract boolean existsByMessageId(String messageId);

    // -----------------------
    // Counts / Stats
    // -----------------------

    public abstract long countByConversation(String conversationId);

    public abstract int getUnreadCount(String conversationId);

    public abstract int getMessageCount(String conversationId);

    public abstract int getFailedCount(String conversationId);

    public abstract LiveData<Boolean> observeUnreadStatus(String conversationId);

    // -----------------------
    // Read / Sync Status
    // -----------------------

    public abstract void markAsRead(String conversationId);

}
