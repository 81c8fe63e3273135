/*
 * Declares storage operations for Conversation rows: LiveData streams of the full list and of the
 * count for observers, blocking reads, single and bulk inserts, existence and per-id count
 * queries, and deletes by conversation id or participant id.
 */
package com.dratetra.naukri.chat.conversation;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface ConversationDao {

    LiveData<List<Conversation>> observeAll();

    LiveData<Long> observeCount();

    long count2();

    List<Conversation> getAll();

    public void insert(Conversation conversation);

    public void insertAll(List<Conversation> arg0);

    boolean exists(String id);

    int countMessagesFor(String id);

    int countAttachmentsFor(String id);

    public void purge();

    public void clear();

    public int countBlockedFor(String identityId);

    public int countUnreadFor(String id);

    public Conversation getByParticipant(String participantId);

    public Conversation getById(String id);

    public void deleteByParticipant(String participantId);

    public void deleteById(String conversationId);
}
