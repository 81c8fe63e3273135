/*
 * Stores and reads ChatMessage rows through a Room database: writes use an insert-or-replace
 * adapter, a delete-by-messageId adapter and six fixed UPDATE or DELETE statements, and reads map
 * query rows back into ChatMessage objects with an optional FileMetaData. Each write runs inside a
 * transaction that is marked successful only after the work finishes and is ended in finally, so a
 * throw rolls it back. Blocking reads acquire a pooled query and release it in finally. The two
 * LiveData reads keep their bound query and rerun it whenever Room reports a change to the
 * ChatMessage table.
 */
package com.dratetra.naukri.chat.message;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChatMessageDaoImpl extends ChatMessageDao {
    private final androidx.room.RoomDatabase database;
    /**
     * Writes a whole ChatMessage with INSERT OR REPLACE; updateMessages, insertMessages and
     * updateMessage all go through it.
     */
    private final androidx.room.EntityInsertionAdapter<ChatMessage> insertionAdapter;
    /**
     * Deletes the row whose messageId matches the given message; only insertMessage uses it.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<ChatMessage> deletionAdapter;
    /**
     * A shared statement compiles one fixed SQL string and lends it out through acquire(). The
     * borrower binds arguments, executes and must release() it afterwards, which each caller here
     * does in finally even when execution throws.
     */
    private final SharedSQLiteStatement markReadStatement;
    private final SharedSQLiteStatement markDeliveredStatement;
    private final SharedSQLiteStatement markConversationDeliveredStatement;
    private final SharedSQLiteStatement deleteByConversationStatement;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement incrementRetryStatement;

    public ChatMessageDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<ChatMessage>(database) {
            // Bind positions 1 to 17 follow the column list in createQuery, so adding or
            // reordering a column means changing both together; nullable text fields are bound as
            // SQL NULL when null.
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ChatMessage message) {
                if (message.messageId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, message.messageId);
                }
                if (message.conversationId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, message.conversationId);
                }
                // Primitive long fields are bound as they are, so an unset Java field is stored as
                // 0 rather than NULL; the mark statements below only touch rows whose readTime or
                // deliveryTime is still 0.
                statement.bindLong(3, message.createdAt);
                statement.bindLong(4, message.readTime);
                statement.bindLong(5, message.deliveryTime);
                statement.bindLong(6, message.updatedAt);
                if (message.senderIdentityId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, message.senderIdentityId);
                }
                if (message.mimeType == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, message.mimeType);
                }
                if (message.content == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, message.content);
                }
                // The boolean is stored as 1 or 0, and the readers turn any nonzero value back
                // into true.
                statement.bindLong(10, message.isMsgFromOtherUser ? 1L : 0L);
                statement.bindLong(11, message.visibleStatus);
                if (message.visibleDate == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, message.visibleDate);
                }
                statement.bindLong(13, message.retryCount);
                statement.bindLong(14, message.dateStamp);
                // The optional FileMetaData is flattened into the three fm_ columns, and a null
                // object writes NULL to all three. The readers rebuild a FileMetaData only when at
                // least one of those columns is non-NULL, so a FileMetaData whose three fields are
                // all null comes back as null.
                if (message.fileMetaData != null) {
                    if (message.fileMetaData.fileSize == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindString(15, message.fileMetaData.fileSize);
                    }
                    if (message.fileMetaData.fileName == null) {
                        statement.bindNull(16);
                    } else {
                        statement.bindString(16, message.fileMetaData.fileName);
                    }
                    if (message.fileMetaData.fileExtension == null) {
                        statement.bindNull(17);
                    } else {
                        statement.bindString(17, message.fileMetaData.fileExtension);
                    }
                } else {
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                }
            }

            // INSERT OR REPLACE deletes any row that conflicts on a unique constraint and writes
            // the new one instead of failing, so the same adapter serves both inserting and
            // updating.
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ChatMessage` (`messageId`,`conversationId`,`createdAt`,`readTime`,`deliveryTime`,`updatedAt`,`senderIdentityId`,`mimeType`,`content`,`isMsgFromOtherUser`,`visibleStatus`,`visibleDate`,`retryCount`,`dateStamp`,`fm_fileSize`,`fm_fileName`,`fm_fileExtension`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<ChatMessage>(database) {
            // Only messageId is bound, so a ChatMessage with just that field set is enough to
            // delete its row; a null messageId binds NULL, which the = comparison never matches,
            // so nothing is deleted.
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ChatMessage message) {
                if (message.messageId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, message.messageId);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `ChatMessage` WHERE `messageId` = ?";
            }
        };
        // Sets visibleStatus 4 and readTime 1 only on the conversation's rows with
        // isMsgFromOtherUser = 0 whose readTime is still 0, so a second run on the same
        // conversation changes no rows.
        this.markReadStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE ChatMessage SET visibleStatus = 4,readTime = 1 WHERE conversationId = ? AND readTime = 0 AND isMsgFromOtherUser = 0";
            }
        };
        // Same guard pattern keyed by messageId and deliveryTime, so the changed-row count is 0
        // once a message has been marked.
        this.markDeliveredStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE ChatMessage SET visibleStatus = 3,deliveryTime = 1 WHERE messageId = ? AND deliveryTime = 0 AND isMsgFromOtherUser = 0";
            }
        };
        // Conversation-wide form of the delivered update; its changed-row count tells how many
        // rows went from deliveryTime 0 to 1.
        this.markConversationDeliveredStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE ChatMessage SET visibleStatus = 3,deliveryTime = 1 WHERE conversationId = ? AND deliveryTime = 0 AND isMsgFromOtherUser = 0";
            }
        };
        this.deleteByConversationStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "Delete from ChatMessage WHERE conversationId = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "Delete from ChatMessage";
            }
        };
        // There is no guard on the current retryCount, so each run adds 1 and sets visibleStatus
        // back to 1. That puts the row back into the visibleStatus = 1 selection of
        // getRecentMessages and getMessagesByConversation until retryCount passes their limit.
        this.incrementRetryStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE ChatMessage SET retryCount = retryCount + 1,visibleStatus  = 1 WHERE messageId = ?";
            }
        };
    }

    /**
     * Writes the whole list in one transaction: if any insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row of the call.
     */
    @Override
    public void updateMessages(List<ChatMessage> messages) {
        this.database.assertNotSuspendingTransaction();
        // beginTransaction comes before the try so that endTransaction in finally only runs for a
        // transaction that was actually opened.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(messages);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<ChatMessage>> observeMessages(String conversationId) {
        // Orders with the newest createdAt first. The argument is bound once here, so the LiveData
        // always tracks the conversation given to this call.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from ChatMessage where conversationId = ? order by createdAt desc", 1);
        if (conversationId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, conversationId);
        }
        // call() can run many times against the same bound query. The only query.release() call is in
        // finalize, never after a run.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"ChatMessage"}, false, new Callable<List<ChatMessage>>() {
            @Override
            protected void finalize() {
                query.release();
            }

            // Runs on each invalidation of ChatMessage and builds a fresh list from a new cursor.
            // The cursor is closed in finally, but the query stays bound for the next run.
            @Override
            public List<ChatMessage> call() {
                Cursor cursor = androidx.room.util.DBUtil.query(ChatMessageDaoImpl.this.database, query, false, null);
                try {
                    // Column positions are looked up by name once per run, outside the row loop;
                    // getColumnIndexOrThrow fails the run if the SELECT * result lacks any of
                    // these columns.
                    int messageIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
                    int conversationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "conversationId");
                    int createdAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int readTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "readTime");
                    int deliveryTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deliveryTime");
                    int updatedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                    int senderIdentityIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "senderIdentityId");
                    int mimeTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mimeType");
                    int contentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
                    int isMsgFromOtherUserIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isMsgFromOtherUser");
                    int visibleStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "visibleStatus");
                    int visibleDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "visibleDate");
                    int retryCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
                    int dateStampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dateStamp");
                    int fileSizeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fm_fileSize");
                    int fileNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fm_fileName");
                    int fileExtensionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fm_fileExtension");
                    // The list is sized from the cursor's row count so it need not grow while
                    // filling.
                    ArrayList<ChatMessage> messages = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        FileMetaData fileMetaData;
                        // Rebuilds FileMetaData only when at least one fm_ column is non-NULL,
                        // which mirrors how the insertion adapter writes a null FileMetaData.
                        if (cursor.isNull(fileSizeIndex) && cursor.isNull(fileNameIndex) && cursor.isNull(fileExtensionIndex)) {
                            fileMetaData = null;
                        } else {
                            fileMetaData = new FileMetaData();
                            fileMetaData.fileSize = cursor.getString(fileSizeIndex);
                            fileMetaData.fileName = cursor.getString(fileNameIndex);
                            fileMetaData.fileExtension = cursor.getString(fileExtensionIndex);
                        }

                        ChatMessage message = new ChatMessage();
                        message.messageId = cursor.getString(messageIdIndex);
                        message.conversationId = cursor.getString(conversationIdIndex);
                        message.createdAt = cursor.getLong(createdAtIndex);
                        message.readTime = cursor.getLong(readTimeIndex);
                        message.deliveryTime = cursor.getLong(deliveryTimeIndex);
                        message.updatedAt = cursor.getLong(updatedAtIndex);
                        message.senderIdentityId = cursor.getString(senderIdentityIdIndex);
                        message.mimeType = cursor.getString(mimeTypeIndex);
                        message.content = cursor.getString(contentIndex);
                        // Any nonzero stored value reads back as true.
                        message.isMsgFromOtherUser = cursor.getInt(isMsgFromOtherUserIndex) != 0;
                        message.visibleStatus = cursor.getInt(visibleStatusIndex);
                        message.visibleDate = cursor.getString(visibleDateIndex);
                        message.retryCount = cursor.getInt(retryCountIndex);
                        message.dateStamp = cursor.getInt(dateStampIndex);
                        message.fileMetaData = fileMetaData;
                        messages.add(message);
                    }
                    return messages;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public long getLatestTimeStamp(String conversationId) {
        // MAX over a conversation with no rows still returns one row holding NULL, so moveToFirst
        // succeeds even then; the 0 fallback below is reached only for a cursor with no row at
        // all.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(updatedAt) FROM ChatMessage where conversationId = ?", 1);
        if (conversationId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, conversationId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            // Reads the first column of the single aggregate row.
            if (cursor.moveToFirst()) {
                long latest = cursor.getLong(0);
                return latest;
            }
            long none = 0L;
            return none;
        } finally {
            cursor.close();
            // The query goes back to the pool only after the cursor that used it is closed.
            query.release();
        }
    }

    @Override
    public LiveData<Boolean> observeUnreadStatus(String conversationId) {
        // Counts the conversation's rows with isMsgFromOtherUser = 0 and emits true when that
        // count is above 0 and false when it is 0. The count is rerun whenever the ChatMessage
        // table changes.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) from ChatMessage where conversationId = ? AND isMsgFromOtherUser = 0", 1);
        if (conversationId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, conversationId);
        }
        return this.database.getInvalidationTracker().createLiveData(new String[]{"ChatMessage"}, false, new Callable<Boolean>() {
            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public Boolean call() {
                // Stays null only if the cursor has no row or a NULL count; count(*) returns one
                // non-NULL row, so the emitted value is in practice true or false.
                Boolean result = null;
                Cursor cursor = androidx.room.util.DBUtil.query(ChatMessageDaoImpl.this.database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        Integer count;
                        if (cursor.isNull(0)) {
                            count = null;
                        } else {
                            count = cursor.getInt(0);
                        }
                        if (count != null) {
                            result = count != 0;
                        }
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Runs the retry statement for this messageId, which adds 1 to retryCount and sets
     * visibleStatus to 1 on the matching row; the changed-row count is discarded.
     */
    @Override
    public void markAsRead(String messageId) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before binding, and the finally block below both ends the
        // transaction and hands it back.
        androidx.sqlite.db.SupportSQLiteStatement statement = this.incrementRetryStatement.acquire();
        if (messageId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, messageId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.incrementRetryStatement.release(statement);
        }
    }

    /**
     * Returns true when at least one row has this messageId. count(*) always yields one row, so
     * the false default is kept only when the count is 0.
     */
    @Override
    public boolean existsByMessageId(String messageId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) from ChatMessage where messageId = ?", 1);
        if (messageId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            boolean exists = false;
            if (cursor.moveToFirst()) {
                exists = cursor.getInt(0) != 0;
            }
            boolean result = exists;
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Runs the conversation-wide delivered update and returns how many rows it changed. Example:
     * three rows of the conversation with isMsgFromOtherUser 0 and deliveryTime 0 give 3, and
     * calling again right after gives 0 because their deliveryTime is now 1.
     */
    @Override
    public int getUnreadCount(String conversationId) {
        this.database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = this.markConversationDeliveredStatement.acquire();
        if (conversationId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, conversationId);
        }
        this.database.beginTransaction();
        try {
            int updated = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            int result = updated;
            return result;
        } finally {
            this.database.endTransaction();
            this.markConversationDeliveredStatement.release(statement);
        }
    }

    /**
     * Runs the conversation read update and returns the changed-row count. The count is 0 when no
     * row of the conversation with isMsgFromOtherUser 0 still has readTime 0.
     */
    @Override
    public int getMessageCount(String conversationId) {
        this.database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = this.markReadStatement.acquire();
        if (conversationId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, conversationId);
        }
        this.database.beginTransaction();
        try {
            int updated = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            int result = updated;
            return result;
        } finally {
            this.database.endTransaction();
            this.markReadStatement.release(statement);
        }
    }

    /**
     * Runs the per-message delivered update and returns the changed-row count. It is 0 if no row
     * has this messageId, if that row has isMsgFromOtherUser set, or if its deliveryTime is
     * already nonzero.
     */
    @Override
    public int getFailedCount(String messageId) {
        this.database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = this.markDeliveredStatement.acquire();
        if (messageId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, messageId);
        }
        this.database.beginTransaction();
        try {
            int updated = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            int result = updated;
            return result;
        } finally {
            this.database.endTransaction();
            this.markDeliveredStatement.release(statement);
        }
    }

    /**
     * Uses the same insert-or-replace path as updateMessages: conflicting rows are replaced and
     * new ones added, all in one transaction.
     */
    @Override
    public void insertMessages(List<ChatMessage> messages) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(messages);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes one message with INSERT OR REPLACE, so a conflicting row is replaced and otherwise a
     * new row is added.
     */
    @Override
    public void updateMessage(ChatMessage message) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(message);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Passes the message to the deletion adapter, which removes the row with the same messageId;
     * nothing is inserted.
     */
    @Override
    public void insertMessage(ChatMessage message) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deletionAdapter.handle(message);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the conversation's row count. count(*) gives one row even for an unknown id, so that
     * case returns 0 from the first branch.
     */
    @Override
    public long countByConversation(String conversationId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) from ChatMessage where conversationId = ?", 1);
        if (conversationId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, conversationId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                long count = cursor.getLong(0);
                return count;
            }
            long none = 0L;
            return none;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Runs the superclass's own batch logic inside one transaction. Every write it makes commits
     * together at the end, or all of them are rolled back if it throws.
     */
    @Override
    public void insertWithBatch(ChatMessage message, List<ChatMessage> messages) {
        this.database.beginTransaction();
        try {
            super.insertWithBatch(message, messages);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Removes every row of the conversation in one statement; a null id binds NULL and deletes
     * nothing.
     */
    @Override
    public void deleteConversation(String conversationId) {
        this.database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = this.deleteByConversationStatement.acquire();
        if (conversationId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, conversationId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByConversationStatement.release(statement);
        }
    }

    /**
     * Empties the ChatMessage table; the statement has no arguments to bind.
     */
    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(statement);
        }
    }

    /**
     * Returns rows with visibleStatus 1 whose retryCount is at most maxRetryCount, across all
     * conversations, ordered by conversationId descending. Example with maxRetryCount 3: a row at
     * retryCount 3 is returned, and after one more markAsRead it reaches 4 and drops out.
     */
    @Override
    public List<ChatMessage> getRecentMessages(int maxRetryCount) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from ChatMessage where visibleStatus  = 1 AND retryCount <= ? order by conversationId desc", 1);
        query.bindLong(1, maxRetryCount);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            int messageIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
            int conversationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "conversationId");
            int createdAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int readTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "readTime");
            int deliveryTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deliveryTime");
            int updatedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            int senderIdentityIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "senderIdentityId");
            int mimeTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mimeType");
            int contentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int isMsgFromOtherUserIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isMsgFromOtherUser");
            int visibleStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "visibleStatus");
            int visibleDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "visibleDate");
            int retryCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
            int dateStampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dateStamp");
            int fileSizeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fm_fileSize");
            int fileNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fm_fileName");
            int fileExtensionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fm_fileExtension");
            ArrayList<ChatMessage> messages = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FileMetaData fileMetaData;
                // Uses the same FileMetaData rule and field mapping as observeMessages.
                if (cursor.isNull(fileSizeIndex) && cursor.isNull(fileNameIndex) && cursor.isNull(fileExtensionIndex)) {
                    fileMetaData = null;
                } else {
                    fileMetaData = new FileMetaData();
                    fileMetaData.fileSize = cursor.getString(fileSizeIndex);
                    fileMetaData.fileName = cursor.getString(fileNameIndex);
                    fileMetaData.fileExtension = cursor.getString(fileExtensionIndex);
                }

                ChatMessage message = new ChatMessage();
                message.messageId = cursor.getString(messageIdIndex);
                message.conversationId = cursor.getString(conversationIdIndex);
                message.createdAt = cursor.getLong(createdAtIndex);
                message.readTime = cursor.getLong(readTimeIndex);
                message.deliveryTime = cursor.getLong(deliveryTimeIndex);
                message.updatedAt = cursor.getLong(updatedAtIndex);
                message.senderIdentityId = cursor.getString(senderIdentityIdIndex);
                message.mimeType = cursor.getString(mimeTypeIndex);
                message.content = cursor.getString(contentIndex);
                message.isMsgFromOtherUser = cursor.getInt(isMsgFromOtherUserIndex) != 0;
                message.visibleStatus = cursor.getInt(visibleStatusIndex);
                message.visibleDate = cursor.getString(visibleDateIndex);
                message.retryCount = cursor.getInt(retryCountIndex);
                message.dateStamp = cursor.getInt(dateStampIndex);
                message.fileMetaData = fileMetaData;
                messages.add(message);
            }
            return messages;
        } finally {
            cursor.close();
            // The query is released only after the cursor is closed, even when mapping throws.
            query.release();
        }
    }

    /**
     * Applies the same filter as getRecentMessages, narrowed to one conversation.
     */
    @Override
    public List<ChatMessage> getMessagesByConversation(String conversationId, int maxRetryCount) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from ChatMessage where visibleStatus  = 1 AND retryCount <= ? AND  conversationId = ? order by conversationId desc", 2);
        // Argument 1 is the retry limit and argument 2 the conversation id, matching the order of
        // the ? placeholders in the SQL.
        query.bindLong(1, maxRetryCount);
        if (conversationId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, conversationId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            int messageIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
            int conversationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "conversationId");
            int createdAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int readTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "readTime");
            int deliveryTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deliveryTime");
            int updatedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            int senderIdentityIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "senderIdentityId");
            int mimeTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mimeType");
            int contentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int isMsgFromOtherUserIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isMsgFromOtherUser");
            int visibleStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "visibleStatus");
            int visibleDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "visibleDate");
            int retryCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
            int dateStampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dateStamp");
            int fileSizeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fm_fileSize");
            int fileNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fm_fileName");
            int fileExtensionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fm_fileExtension");
            ArrayList<ChatMessage> messages = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FileMetaData fileMetaData;
                // Maps rows the same way as getRecentMessages.
                if (cursor.isNull(fileSizeIndex) && cursor.isNull(fileNameIndex) && cursor.isNull(fileExtensionIndex)) {
                    fileMetaData = null;
                } else {
                    fileMetaData = new FileMetaData();
                    fileMetaData.fileSize = cursor.getString(fileSizeIndex);
                    fileMetaData.fileName = cursor.getString(fileNameIndex);
                    fileMetaData.fileExtension = cursor.getString(fileExtensionIndex);
                }

                ChatMessage message = new ChatMessage();
                message.messageId = cursor.getString(messageIdIndex);
                message.conversationId = cursor.getString(conversationIdIndex);
                message.createdAt = cursor.getLong(createdAtIndex);
                message.readTime = cursor.getLong(readTimeIndex);
                message.deliveryTime = cursor.getLong(deliveryTimeIndex);
                message.updatedAt = cursor.getLong(updatedAtIndex);
                message.senderIdentityId = cursor.getString(senderIdentityIdIndex);
                message.mimeType = cursor.getString(mimeTypeIndex);
                message.content = cursor.getString(contentIndex);
                message.isMsgFromOtherUser = cursor.getInt(isMsgFromOtherUserIndex) != 0;
                message.visibleStatus = cursor.getInt(visibleStatusIndex);
                message.visibleDate = cursor.getString(visibleDateIndex);
                message.retryCount = cursor.getInt(retryCountIndex);
                message.dateStamp = cursor.getInt(dateStampIndex);
                message.fileMetaData = fileMetaData;
                messages.add(message);
            }
            return messages;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
