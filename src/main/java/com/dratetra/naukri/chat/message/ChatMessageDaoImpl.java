package com.dratetra.naukri.chat.message;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.m;
import androidx.room.q;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO over the ChatMessage table. Each statement is built once in the constructor and kept in a
 * field, while reads build a new query on each call. Binding a null id makes `= ?` match no row,
 * because SQL `= NULL` is never true.
 */
public final class ChatMessageDaoImpl extends ChatMessageDao {
    private final androidx.room.j database;
    private final androidx.room.c_2<ChatMessage> insertionAdapter;
    private final androidx.room.b_2<ChatMessage> deletionAdapter;
    private final q markReadStatement;
    private final q markDeliveredStatement;
    private final q markConversationDeliveredStatement;
    private final q deleteByConversationStatement;
    private final q deleteAllStatement;
    private final q incrementRetryStatement;

    public ChatMessageDaoImpl(androidx.room.j database) {
        this.database = database;
        // Writes all 17 columns with INSERT OR REPLACE, so a row whose key already exists is
        // overwritten in full, including retryCount and visibleStatus, rather than failing.
        this.insertionAdapter = new androidx.room.c_2<ChatMessage>(database) {
            @Override
            public void a(a.p.a.f_2 statement, ChatMessage message) {
                // Placeholder positions must follow the column list in the SQL below, from 1 for
                // messageId to 17 for fm_fileExtension. A null reference takes the one-argument
                // branch for its position.
                if (message.messageId == null) {
                    statement.a(1);
                } else {
                    statement.a(1, message.messageId);
                }
                if (message.conversationId == null) {
                    statement.a(2);
                } else {
                    statement.a(2, message.conversationId);
                }
                statement.a(3, message.createdAt);
                statement.a(4, message.readTime);
                statement.a(5, message.deliveryTime);
                statement.a(6, message.updatedAt);
                if (message.senderIdentityId == null) {
                    statement.a(7);
                } else {
                    statement.a(7, message.senderIdentityId);
                }
                if (message.mimeType == null) {
                    statement.a(8);
                } else {
                    statement.a(8, message.mimeType);
                }
                if (message.content == null) {
                    statement.a(9);
                } else {
                    statement.a(9, message.content);
                }
                // Stored as 1 or 0, and readers treat any non-zero value as true.
                statement.a(10, message.isMsgFromOtherUser ? 1L : 0L);
                statement.a(11, message.visibleStatus);
                if (message.visibleDate == null) {
                    statement.a(12);
                } else {
                    statement.a(12, message.visibleDate);
                }
                statement.a(13, message.retryCount);
                statement.a(14, message.dateStamp);
                // A null fileMetaData fills positions 15 to 17 the same way three null fields
                // would. Readers rebuild fileMetaData as null when all three columns are null, so
                // a FileMetaData whose fields are all null comes back as null.
                if (message.fileMetaData != null) {
                    if (message.fileMetaData.fileSize == null) {
                        statement.a(15);
                    } else {
                        statement.a(15, message.fileMetaData.fileSize);
                    }
                    if (message.fileMetaData.fileName == null) {
                        statement.a(16);
                    } else {
                        statement.a(16, message.fileMetaData.fileName);
                    }
                    if (message.fileMetaData.fileExtension == null) {
                        statement.a(17);
                    } else {
                        statement.a(17, message.fileMetaData.fileExtension);
                    }
                } else {
                    statement.a(15);
                    statement.a(16);
                    statement.a(17);
                }
            }

            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `ChatMessage` (`messageId`,`conversationId`,`createdAt`,`readTime`,`deliveryTime`,`updatedAt`,`senderIdentityId`,`mimeType`,`content`,`isMsgFromOtherUser`,`visibleStatus`,`visibleDate`,`retryCount`,`dateStamp`,`fm_fileSize`,`fm_fileName`,`fm_fileExtension`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Keys on messageId only, and every other field of the passed message is ignored.
        this.deletionAdapter = new androidx.room.b_2<ChatMessage>(database) {
            @Override
            public void a(a.p.a.f_2 statement, ChatMessage message) {
                if (message.messageId == null) {
                    statement.a(1);
                } else {
                    statement.a(1, message.messageId);
                }
            }

            @Override
            public String c() {
                return "DELETE FROM `ChatMessage` WHERE `messageId` = ?";
            }
        };
        // Matches only rows with isMsgFromOtherUser = 0 and readTime = 0. A second run for the
        // same conversation therefore changes nothing, since readTime is now the literal 1.
        this.markReadStatement = new q(database) {
            @Override
            public String c() {
                return "UPDATE ChatMessage SET visibleStatus = 4,readTime = 1 WHERE conversationId = ? AND readTime = 0 AND isMsgFromOtherUser = 0";
            }
        };
        // Same guard as below but for a single messageId. A row already marked, or one with
        // isMsgFromOtherUser = 1, is left alone.
        this.markDeliveredStatement = new q(database) {
            @Override
            public String c() {
                return "UPDATE ChatMessage SET visibleStatus = 3,deliveryTime = 1 WHERE messageId = ? AND deliveryTime = 0 AND isMsgFromOtherUser = 0";
            }
        };
        // Once deliveryTime is set to 1 the row no longer matches, so repeating the statement
        // changes nothing.
        this.markConversationDeliveredStatement = new q(database) {
            @Override
            public String c() {
                return "UPDATE ChatMessage SET visibleStatus = 3,deliveryTime = 1 WHERE conversationId = ? AND deliveryTime = 0 AND isMsgFromOtherUser = 0";
            }
        };
        this.deleteByConversationStatement = new q(database) {
            @Override
            public String c() {
                return "Delete from ChatMessage WHERE conversationId = ?";
            }
        };
        this.deleteAllStatement = new q(database) {
            @Override
            public String c() {
                return "Delete from ChatMessage";
            }
        };
        // Has no guard: every run adds one to retryCount and sets visibleStatus back to 1. That
        // returns the row to the getRecentMessages filter until retryCount passes the caller's
        // limit.
        this.incrementRetryStatement = new q(database) {
            @Override
            public String c() {
                return "UPDATE ChatMessage SET retryCount = retryCount + 1,visibleStatus  = 1 WHERE messageId = ?";
            }
        };
    }

    /**
     * Same write path as insertMessages, where every message goes through INSERT OR REPLACE. The
     * finally block runs even if a row throws.
     */
    @Override
    public void updateMessages(List<ChatMessage> messages) {
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.a(messages);
            this.database.m();
        } finally {
            this.database.e();
        }
    }

    @Override
    public LiveData<List<ChatMessage>> observeMessages(String conversationId) {
        // Newest first by createdAt.
        final m query = m.b("SELECT * from ChatMessage where conversationId = ? order by createdAt desc", 1);
        if (conversationId == null) {
            query.a(1);
        } else {
            query.a(1, conversationId);
        }
        // call() can run many times against the same bound query. The only query.b() call is in
        // finalize, never after a run.
        return this.database.g().a(new String[]{"ChatMessage"}, false, new Callable<List<ChatMessage>>() {
            @Override
            protected void finalize() {
                query.b();
            }

            @Override
            public List<ChatMessage> call() {
                Cursor cursor = androidx.room.t.c_2.a(ChatMessageDaoImpl.this.database, query, false, null);
                try {
                    int messageIdIndex = androidx.room.t.b_2.a(cursor, "messageId");
                    int conversationIdIndex = androidx.room.t.b_2.a(cursor, "conversationId");
                    int createdAtIndex = androidx.room.t.b_2.a(cursor, "createdAt");
                    int readTimeIndex = androidx.room.t.b_2.a(cursor, "readTime");
                    int deliveryTimeIndex = androidx.room.t.b_2.a(cursor, "deliveryTime");
                    int updatedAtIndex = androidx.room.t.b_2.a(cursor, "updatedAt");
                    int senderIdentityIdIndex = androidx.room.t.b_2.a(cursor, "senderIdentityId");
                    int mimeTypeIndex = androidx.room.t.b_2.a(cursor, "mimeType");
                    int contentIndex = androidx.room.t.b_2.a(cursor, "content");
                    int isMsgFromOtherUserIndex = androidx.room.t.b_2.a(cursor, "isMsgFromOtherUser");
                    int visibleStatusIndex = androidx.room.t.b_2.a(cursor, "visibleStatus");
                    int visibleDateIndex = androidx.room.t.b_2.a(cursor, "visibleDate");
                    int retryCountIndex = androidx.room.t.b_2.a(cursor, "retryCount");
                    int dateStampIndex = androidx.room.t.b_2.a(cursor, "dateStamp");
                    int fileSizeIndex = androidx.room.t.b_2.a(cursor, "fm_fileSize");
                    int fileNameIndex = androidx.room.t.b_2.a(cursor, "fm_fileName");
                    int fileExtensionIndex = androidx.room.t.b_2.a(cursor, "fm_fileExtension");
                    ArrayList<ChatMessage> messages = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        FileMetaData fileMetaData;
                        // A FileMetaData is built when any one fm_ column is non-null, and its
                        // other fields are then left null.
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
                }
            }
        });
    }

    @Override
    public long getLatestTimeStamp(String conversationId) {
        // MAX over zero rows still returns one row holding NULL, and getLong reads NULL as 0. An
        // empty or unknown conversation therefore returns 0 on either path.
        m query = m.b("SELECT MAX(updatedAt) FROM ChatMessage where conversationId = ?", 1);
        if (conversationId == null) {
            query.a(1);
        } else {
            query.a(1, conversationId);
        }
        this.database.b();
        Cursor cursor = androidx.room.t.c_2.a(this.database, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                long latest = cursor.getLong(0);
                return latest;
            }
            long none = 0L;
            return none;
        } finally {
            cursor.close();
            query.b();
        }
    }

    @Override
    public LiveData<Boolean> observeUnreadStatus(String conversationId) {
        // Counts rows with isMsgFromOtherUser = 0 whatever their readTime is. count(*) is never
        // NULL, so this emits true for one or more such rows and false for none, including for a
        // null conversationId.
        final m query = m.b("SELECT count(*) from ChatMessage where conversationId = ? AND isMsgFromOtherUser = 0", 1);
        if (conversationId == null) {
            query.a(1);
        } else {
            query.a(1, conversationId);
        }
        return this.database.g().a(new String[]{"ChatMessage"}, false, new Callable<Boolean>() {
            @Override
            protected void finalize() {
                query.b();
            }

            @Override
            public Boolean call() {
                Boolean result = null;
                Cursor cursor = androidx.room.t.c_2.a(ChatMessageDaoImpl.this.database, query, false, null);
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
     * Runs the retry statement, which adds one to retryCount and sets visibleStatus to 1 for this
     * messageId. An unknown or null id changes nothing.
     */
    @Override
    public void markAsRead(String messageId) {
        this.database.b();
        a.p.a.f_2 statement = this.incrementRetryStatement.a();
        if (messageId == null) {
            statement.a(1);
        } else {
            statement.a(1, messageId);
        }
        this.database.c();
        try {
            statement.q();
            this.database.m();
        } finally {
            this.database.e();
            this.incrementRetryStatement.a(statement);
        }
    }

    @Override
    public boolean existsByMessageId(String messageId) {
        // Exact-match count, true when one or more rows carry this messageId.
        m query = m.b("SELECT count(*) from ChatMessage where messageId = ?", 1);
        if (messageId == null) {
            query.a(1);
        } else {
            query.a(1, messageId);
        }
        this.database.b();
        Cursor cursor = androidx.room.t.c_2.a(this.database, query, false, null);
        try {
            boolean exists = false;
            if (cursor.moveToFirst()) {
                exists = cursor.getInt(0) != 0;
            }
            boolean result = exists;
            return result;
        } finally {
            cursor.close();
            query.b();
        }
    }

    /**
     * Runs markConversationDeliveredStatement and returns how many rows it changed. For example,
     * three undelivered own messages return 3, and an immediate repeat returns 0.
     */
    @Override
    public int getUnreadCount(String conversationId) {
        this.database.b();
        a.p.a.f_2 statement = this.markConversationDeliveredStatement.a();
        if (conversationId == null) {
            statement.a(1);
        } else {
            statement.a(1, conversationId);
        }
        this.database.c();
        try {
            int updated = statement.q();
            this.database.m();
            int result = updated;
            return result;
        } finally {
            this.database.e();
            this.markConversationDeliveredStatement.a(statement);
        }
    }

    /**
     * Runs markReadStatement for the conversation and returns the number of rows changed. A repeat
     * returns 0 because readTime is no longer 0.
     */
    @Override
    public int getMessageCount(String conversationId) {
        this.database.b();
        a.p.a.f_2 statement = this.markReadStatement.a();
        if (conversationId == null) {
            statement.a(1);
        } else {
            statement.a(1, conversationId);
        }
        this.database.c();
        try {
            int updated = statement.q();
            this.database.m();
            int result = updated;
            return result;
        } finally {
            this.database.e();
            this.markReadStatement.a(statement);
        }
    }

    /**
     * Runs markDeliveredStatement for one messageId and returns the rows changed. The result is 0
     * when the row is already delivered, is from the other user, or is absent.
     */
    @Override
    public int getFailedCount(String messageId) {
        this.database.b();
        a.p.a.f_2 statement = this.markDeliveredStatement.a();
        if (messageId == null) {
            statement.a(1);
        } else {
            statement.a(1, messageId);
        }
        this.database.c();
        try {
            int updated = statement.q();
            this.database.m();
            int result = updated;
            return result;
        } finally {
            this.database.e();
            this.markDeliveredStatement.a(statement);
        }
    }

    @Override
    public void insertMessages(List<ChatMessage> messages) {
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.a(messages);
            this.database.m();
        } finally {
            this.database.e();
        }
    }

    /**
     * Single-row INSERT OR REPLACE, so a message with no existing row is created rather than
     * skipped.
     */
    @Override
    public void updateMessage(ChatMessage message) {
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.a(message);
            this.database.m();
        } finally {
            this.database.e();
        }
    }

    /**
     * Runs the deletion adapter, removing the row whose messageId matches message.messageId.
     */
    @Override
    public void insertMessage(ChatMessage message) {
        this.database.b();
        this.database.c();
        try {
            this.deletionAdapter.a(message);
            this.database.m();
        } finally {
            this.database.e();
        }
    }

    /**
     * count(*) always yields one row, so the 0 fallback only covers a cursor with no rows.
     */
    @Override
    public long countByConversation(String conversationId) {
        m query = m.b("SELECT count(*) from ChatMessage where conversationId = ?", 1);
        if (conversationId == null) {
            query.a(1);
        } else {
            query.a(1, conversationId);
        }
        this.database.b();
        Cursor cursor = androidx.room.t.c_2.a(this.database, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                long count = cursor.getLong(0);
                return count;
            }
            long none = 0L;
            return none;
        } finally {
            cursor.close();
            query.b();
        }
    }

    /**
     * The parent's work, including any DAO calls it makes, runs between this method's c() and e()
     * calls.
     */
    @Override
    public void insertWithBatch(ChatMessage message, List<ChatMessage> messages) {
        this.database.c();
        try {
            super.insertWithBatch(message, messages);
            this.database.m();
        } finally {
            this.database.e();
        }
    }

    @Override
    public void deleteConversation(String conversationId) {
        this.database.b();
        a.p.a.f_2 statement = this.deleteByConversationStatement.a();
        if (conversationId == null) {
            statement.a(1);
        } else {
            statement.a(1, conversationId);
        }
        this.database.c();
        try {
            statement.q();
            this.database.m();
        } finally {
            this.database.e();
            this.deleteByConversationStatement.a(statement);
        }
    }

    /**
     * Removes every row in ChatMessage across all conversations.
     */
    @Override
    public void deleteAll() {
        this.database.b();
        a.p.a.f_2 statement = this.deleteAllStatement.a();
        this.database.c();
        try {
            statement.q();
            this.database.m();
        } finally {
            this.database.e();
            this.deleteAllStatement.a(statement);
        }
    }

    @Override
    public List<ChatMessage> getRecentMessages(int maxRetryCount) {
        // Picks rows with visibleStatus 1 and retryCount at most the limit. With maxRetryCount 3,
        // retryCount 0 to 3 qualify and a row at 4 does not. The sort is by conversationId alone,
        // so order within one conversation is not fixed.
        final m query = m.b("SELECT * from ChatMessage where visibleStatus  = 1 AND retryCount <= ? order by conversationId desc", 1);
        query.a(1, maxRetryCount);
        this.database.b();
        Cursor cursor = androidx.room.t.c_2.a(this.database, query, false, null);
        try {
            int messageIdIndex = androidx.room.t.b_2.a(cursor, "messageId");
            int conversationIdIndex = androidx.room.t.b_2.a(cursor, "conversationId");
            int createdAtIndex = androidx.room.t.b_2.a(cursor, "createdAt");
            int readTimeIndex = androidx.room.t.b_2.a(cursor, "readTime");
            int deliveryTimeIndex = androidx.room.t.b_2.a(cursor, "deliveryTime");
            int updatedAtIndex = androidx.room.t.b_2.a(cursor, "updatedAt");
            int senderIdentityIdIndex = androidx.room.t.b_2.a(cursor, "senderIdentityId");
            int mimeTypeIndex = androidx.room.t.b_2.a(cursor, "mimeType");
            int contentIndex = androidx.room.t.b_2.a(cursor, "content");
            int isMsgFromOtherUserIndex = androidx.room.t.b_2.a(cursor, "isMsgFromOtherUser");
            int visibleStatusIndex = androidx.room.t.b_2.a(cursor, "visibleStatus");
            int visibleDateIndex = androidx.room.t.b_2.a(cursor, "visibleDate");
            int retryCountIndex = androidx.room.t.b_2.a(cursor, "retryCount");
            int dateStampIndex = androidx.room.t.b_2.a(cursor, "dateStamp");
            int fileSizeIndex = androidx.room.t.b_2.a(cursor, "fm_fileSize");
            int fileNameIndex = androidx.room.t.b_2.a(cursor, "fm_fileName");
            int fileExtensionIndex = androidx.room.t.b_2.a(cursor, "fm_fileExtension");
            ArrayList<ChatMessage> messages = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FileMetaData fileMetaData;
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
            query.b();
        }
    }

    @Override
    public List<ChatMessage> getMessagesByConversation(String conversationId, int maxRetryCount) {
        // Same filter as getRecentMessages, limited to one conversation. Every row shares the sort
        // key, so the ORDER BY fixes no order.
        final m query = m.b("SELECT * from ChatMessage where visibleStatus  = 1 AND retryCount <= ? AND  conversationId = ? order by conversationId desc", 2);
        query.a(1, maxRetryCount);
        if (conversationId == null) {
            query.a(2);
        } else {
            query.a(2, conversationId);
        }
        this.database.b();
        Cursor cursor = androidx.room.t.c_2.a(this.database, query, false, null);
        try {
            int messageIdIndex = androidx.room.t.b_2.a(cursor, "messageId");
            int conversationIdIndex = androidx.room.t.b_2.a(cursor, "conversationId");
            int createdAtIndex = androidx.room.t.b_2.a(cursor, "createdAt");
            int readTimeIndex = androidx.room.t.b_2.a(cursor, "readTime");
            int deliveryTimeIndex = androidx.room.t.b_2.a(cursor, "deliveryTime");
            int updatedAtIndex = androidx.room.t.b_2.a(cursor, "updatedAt");
            int senderIdentityIdIndex = androidx.room.t.b_2.a(cursor, "senderIdentityId");
            int mimeTypeIndex = androidx.room.t.b_2.a(cursor, "mimeType");
            int contentIndex = androidx.room.t.b_2.a(cursor, "content");
            int isMsgFromOtherUserIndex = androidx.room.t.b_2.a(cursor, "isMsgFromOtherUser");
            int visibleStatusIndex = androidx.room.t.b_2.a(cursor, "visibleStatus");
            int visibleDateIndex = androidx.room.t.b_2.a(cursor, "visibleDate");
            int retryCountIndex = androidx.room.t.b_2.a(cursor, "retryCount");
            int dateStampIndex = androidx.room.t.b_2.a(cursor, "dateStamp");
            int fileSizeIndex = androidx.room.t.b_2.a(cursor, "fm_fileSize");
            int fileNameIndex = androidx.room.t.b_2.a(cursor, "fm_fileName");
            int fileExtensionIndex = androidx.room.t.b_2.a(cursor, "fm_fileExtension");
            ArrayList<ChatMessage> messages = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FileMetaData fileMetaData;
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
            query.b();
        }
    }
}
