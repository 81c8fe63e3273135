/*
 * Maps Conversation objects, with their embedded last message, that message's file metadata and
 * the participant, to and from one flat Conversation table of 32 columns through the Room runtime.
 * Writes go through an insert-or-replace adapter or one of eight shared single-statement updates
 * and deletes, each run in its own transaction. Reads run a SELECT, look up every column index by
 * name and rebuild the nested objects, treating an embedded object as null only when all of its
 * columns are NULL. Two methods return LiveData that reruns its query whenever the Conversation
 * table changes; the others block and return directly.
 */
package com.dratetra.naukri.chat.conversation;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratetra.naukri.chat.message.FileMetaData;
import com.dratetra.naukri.chat.message.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every adapter and shared statement is built once in the constructor and then reused by all calls
 * on this instance, so the class holds no per-call state apart from what acquire hands out.
 */
public final class ConversationDaoImpl implements ConversationDao {
  /**
   * The single database that every query, transaction and LiveData in this class goes through.
   */
  private final RoomDatabase __db;

  /**
   * Binds one Conversation per execution into the INSERT OR REPLACE below; insert and insertAll
   * both use it.
   */
  private final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

  /**
   * Binds a Conversation into an UPDATE OR ABORT keyed on conversationId, using the same 32
   * positions as the insert plus the key again at position 33.
   */
  private final EntityDeletionOrUpdateAdapter<Conversation> __updateAdapterOfConversation;

  /**
   * Deletes rows matching the bound conversationId; deleteById uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Deletes every row, with no bind arguments; clear uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Sets the last message's status to 4 and readTime to 1 for the bound conversationId, but only
   * while readTime is 0; countUnreadFor uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkRead;

  /**
   * Sets the last message's status to 3 and deliveryTime to 1 for rows whose stored last message
   * has the bound id and deliveryTime 0; countAttachmentsFor uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkDeliveredByMessageId;

  /**
   * Same delivered update as the previous statement, but matched on the bound conversationId;
   * countMessagesFor uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkDeliveredByConversationId;

  /**
   * Adds one to unreadMessageCount for the bound conversationId; countBlockedFor uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfIncrementUnreadCount;

  /**
   * Adds zero to unreadMessageCount on every row, with no bind arguments; only purge uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfIncrementUnreadCountFrom;

  /**
   * Sets unreadMessageCount to 0 for the bound conversationId; deleteByParticipant uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetUnreadCount;

  /**
   * Nothing is run against the database here: each createQuery string is compiled only when its
   * statement is first acquired.
   */
  public ConversationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversation = new EntityInsertionAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes the positions that bind uses. Positions 1-7 hold the
        // Conversation's own fields, 8-23 the embedded last message (21-23 its file metadata) and
        // 24-32 the participant. With OR REPLACE, a row that conflicts on a unique key is deleted
        // and the new row is written in its place.
        return "INSERT OR REPLACE INTO `Conversation` (`conversationId`,`createdAt`,`updatedAt`,`deepUpdatedAt`,`participantId`,`unreadMessageCount`,`isBlocked`,`last_message_messageId`,`last_message_conversationId`,`last_message_createdAt`,`last_message_readTime`,`last_message_deliveryTime`,`last_message_updatedAt`,`last_message_senderIdentityId`,`last_message_mimeType`,`last_message_content`,`last_message_isMsgFromOtherUser`,`last_message_visibleStatus`,`last_message_visibleDate`,`last_message_retryCount`,`last_message_fm_fileSize`,`last_message_fm_fileName`,`last_message_fm_fileExtension`,`participant_identityId`,`participant_name`,`participant_avatarUrl`,`participant_systemUserId`,`participant_metaCvId`,`participant_metaEmployerName`,`participant_metaDesignation`,`participant_metaRpId`,`participant_orgDesigStr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        // Each nullable String is checked first so that NULL goes through bindNull rather than
        // being passed to bindString.
        if (value.conversationId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.conversationId);
        }
        // Primitive long and int fields always bind a number, so these columns never receive NULL
        // from a Conversation that is present.
        stmt.bindLong(2, value.createdAt);
        stmt.bindLong(3, value.updatedAt);
        stmt.bindLong(4, value.deepUpdatedAt);
        // The participantIdentityId field is stored in the participantId column, not in
        // participant_identityId, which belongs to the embedded participant at position 24.
        if (value.participantIdentityId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.participantIdentityId);
        }
        stmt.bindLong(6, value.unreadMessageCount);
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers turn any non-zero value back into true.
        _tmp = value.blocked ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final Message _tmpLastMessage = value.lastMessage;
        // An absent last message binds NULL to all 16 of its columns (8-23), which is exactly the
        // all-NULL pattern the readers map back to a null lastMessage.
        if (_tmpLastMessage != null) {
          if (_tmpLastMessage.messageId == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpLastMessage.messageId);
          }
          if (_tmpLastMessage.conversationId == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpLastMessage.conversationId);
          }
          // With a message present, these four timestamps are always bound as numbers, so a stored
          // message can never look all-NULL and always reads back as a Message.
          stmt.bindLong(10, _tmpLastMessage.createdAt);
          stmt.bindLong(11, _tmpLastMessage.readTime);
          stmt.bindLong(12, _tmpLastMessage.deliveryTime);
          stmt.bindLong(13, _tmpLastMessage.updatedAt);
          if (_tmpLastMessage.senderIdentityId == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpLastMessage.senderIdentityId);
          }
          if (_tmpLastMessage.mimeType == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpLastMessage.mimeType);
          }
          if (_tmpLastMessage.content == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpLastMessage.content);
          }
          final int _tmp_1;
          _tmp_1 = _tmpLastMessage.isMsgFromOtherUser ? 1 : 0;
          stmt.bindLong(17, _tmp_1);
          stmt.bindLong(18, _tmpLastMessage.visibleStatus);
          if (_tmpLastMessage.visibleDate == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpLastMessage.visibleDate);
          }
          stmt.bindLong(20, _tmpLastMessage.retryCount);
          final FileMetaData _tmpFileMetaData = _tmpLastMessage.fileMetaData;
          // Missing file metadata leaves positions 21-23 NULL, and the readers then restore
          // fileMetaData as null. A FileMetaData whose three fields are all null writes the same
          // three NULLs, so it too reads back as null rather than as an empty object.
          if (_tmpFileMetaData != null) {
            if (_tmpFileMetaData.fileSize == null) {
              stmt.bindNull(21);
            } else {
              stmt.bindString(21, _tmpFileMetaData.fileSize);
            }
            if (_tmpFileMetaData.fileName == null) {
              stmt.bindNull(22);
            } else {
              stmt.bindString(22, _tmpFileMetaData.fileName);
            }
            if (_tmpFileMetaData.fileExtension == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, _tmpFileMetaData.fileExtension);
            }
          } else {
            stmt.bindNull(21);
            stmt.bindNull(22);
            stmt.bindNull(23);
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        final Participant _tmpParticipant = value.participant;
        // The participant uses the same scheme at positions 24-32: a null participant, or one
        // whose nine fields are all null, is stored as nine NULLs and read back as null.
        if (_tmpParticipant != null) {
          if (_tmpParticipant.identityId == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpParticipant.identityId);
          }
          if (_tmpParticipant.name == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpParticipant.name);
          }
          if (_tmpParticipant.avatarUrl == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpParticipant.avatarUrl);
          }
          if (_tmpParticipant.systemUserId == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpParticipant.systemUserId);
          }
          if (_tmpParticipant.cvId == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpParticipant.cvId);
          }
          if (_tmpParticipant.employerName == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpParticipant.employerName);
          }
          if (_tmpParticipant.designation == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpParticipant.designation);
          }
          if (_tmpParticipant.rpId == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpParticipant.rpId);
          }
          if (_tmpParticipant.displayName == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpParticipant.displayName);
          }
        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
        }
      }
    };
    this.__updateAdapterOfConversation = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // The SET list has the same columns in the same order as the insert, followed by a WHERE
        // on conversationId at position 33. With OR ABORT, a constraint conflict fails this
        // statement and undoes the changes it made.
        return "UPDATE OR ABORT `Conversation` SET `conversationId` = ?,`createdAt` = ?,`updatedAt` = ?,`deepUpdatedAt` = ?,`participantId` = ?,`unreadMessageCount` = ?,`isBlocked` = ?,`last_message_messageId` = ?,`last_message_conversationId` = ?,`last_message_createdAt` = ?,`last_message_readTime` = ?,`last_message_deliveryTime` = ?,`last_message_updatedAt` = ?,`last_message_senderIdentityId` = ?,`last_message_mimeType` = ?,`last_message_content` = ?,`last_message_isMsgFromOtherUser` = ?,`last_message_visibleStatus` = ?,`last_message_visibleDate` = ?,`last_message_retryCount` = ?,`last_message_fm_fileSize` = ?,`last_message_fm_fileName` = ?,`last_message_fm_fileExtension` = ?,`participant_identityId` = ?,`participant_name` = ?,`participant_avatarUrl` = ?,`participant_systemUserId` = ?,`participant_metaCvId` = ?,`participant_metaEmployerName` = ?,`participant_metaDesignation` = ?,`participant_metaRpId` = ?,`participant_orgDesigStr` = ? WHERE `conversationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        // Positions 1-32 are bound exactly as in the insertion adapter; a change to one bind has
        // to be mirrored in the other adapter and in both column lists.
        if (value.conversationId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.conversationId);
        }
        stmt.bindLong(2, value.createdAt);
        stmt.bindLong(3, value.updatedAt);
        stmt.bindLong(4, value.deepUpdatedAt);
        if (value.participantIdentityId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.participantIdentityId);
        }
        stmt.bindLong(6, value.unreadMessageCount);
        final int _tmp;
        _tmp = value.blocked ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final Message _tmpLastMessage = value.lastMessage;
        if (_tmpLastMessage != null) {
          if (_tmpLastMessage.messageId == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpLastMessage.messageId);
          }
          if (_tmpLastMessage.conversationId == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpLastMessage.conversationId);
          }
          stmt.bindLong(10, _tmpLastMessage.createdAt);
          stmt.bindLong(11, _tmpLastMessage.readTime);
          stmt.bindLong(12, _tmpLastMessage.deliveryTime);
          stmt.bindLong(13, _tmpLastMessage.updatedAt);
          if (_tmpLastMessage.senderIdentityId == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpLastMessage.senderIdentityId);
          }
          if (_tmpLastMessage.mimeType == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpLastMessage.mimeType);
          }
          if (_tmpLastMessage.content == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpLastMessage.content);
          }
          final int _tmp_1;
          _tmp_1 = _tmpLastMessage.isMsgFromOtherUser ? 1 : 0;
          stmt.bindLong(17, _tmp_1);
          stmt.bindLong(18, _tmpLastMessage.visibleStatus);
          if (_tmpLastMessage.visibleDate == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpLastMessage.visibleDate);
          }
          stmt.bindLong(20, _tmpLastMessage.retryCount);
          final FileMetaData _tmpFileMetaData = _tmpLastMessage.fileMetaData;
          if (_tmpFileMetaData != null) {
            if (_tmpFileMetaData.fileSize == null) {
              stmt.bindNull(21);
            } else {
              stmt.bindString(21, _tmpFileMetaData.fileSize);
            }
            if (_tmpFileMetaData.fileName == null) {
              stmt.bindNull(22);
            } else {
              stmt.bindString(22, _tmpFileMetaData.fileName);
            }
            if (_tmpFileMetaData.fileExtension == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, _tmpFileMetaData.fileExtension);
            }
          } else {
            stmt.bindNull(21);
            stmt.bindNull(22);
            stmt.bindNull(23);
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        final Participant _tmpParticipant = value.participant;
        if (_tmpParticipant != null) {
          if (_tmpParticipant.identityId == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpParticipant.identityId);
          }
          if (_tmpParticipant.name == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpParticipant.name);
          }
          if (_tmpParticipant.avatarUrl == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpParticipant.avatarUrl);
          }
          if (_tmpParticipant.systemUserId == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpParticipant.systemUserId);
          }
          if (_tmpParticipant.cvId == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpParticipant.cvId);
          }
          if (_tmpParticipant.employerName == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpParticipant.employerName);
          }
          if (_tmpParticipant.designation == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpParticipant.designation);
          }
          if (_tmpParticipant.rpId == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpParticipant.rpId);
          }
          if (_tmpParticipant.displayName == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpParticipant.displayName);
          }
        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
        }
        // The key is bound a second time for the WHERE. Because it is the same value as position
        // 1, the row keeps its conversationId, and a null id matches no row because conversationId
        // = NULL is never true in SQL.
        if (value.conversationId == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.conversationId);
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from Conversation where conversationId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from Conversation";
        return _query;
      }
    };
    this.__preparedStmtOfMarkRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The readTime = 0 guard makes this a one-shot update. Once readTime has been set to 1 the
        // same conversation no longer matches, so a repeat call changes 0 rows.
        final String _query = "UPDATE Conversation SET last_message_visibleStatus = 4,last_message_readTime = 1 WHERE conversationId = ? AND last_message_readTime = 0";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeliveredByMessageId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the id of the last message stored in the row, not on the conversation. A row
        // whose last message has since been replaced by one with another id is not touched.
        final String _query = "UPDATE Conversation SET last_message_visibleStatus = 3,last_message_deliveryTime = 1 WHERE last_message_messageId = ? AND last_message_deliveryTime = 0";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeliveredByConversationId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same one-shot guard on deliveryTime = 0 applies, so only rows still marked
        // undelivered change.
        final String _query = "UPDATE Conversation SET last_message_visibleStatus = 3,last_message_deliveryTime = 1 WHERE conversationId = ? AND last_message_deliveryTime = 0";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds exactly one per execution; running it twice for the same id raises the count by
        // two.
        final String _query = "UPDATE Conversation SET unreadMessageCount = unreadMessageCount + 1 WHERE conversationId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementUnreadCountFrom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is written even though no value changes.
        final String _query = "UPDATE Conversation SET unreadMessageCount = unreadMessageCount + 0";
        return _query;
      }
    };
    this.__preparedStmtOfResetUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Overwrites the count with 0 whatever its previous value was.
        final String _query = "UPDATE Conversation SET unreadMessageCount = 0 WHERE conversationId = ?";
        return _query;
      }
    };
  }

  // Goes through the insertion adapter, so a new row is added or an existing one replaced
  @Override
  public void insert(final Conversation conversation) {
    // Room's check that fails fast when the call comes from a suspending transaction context this
    // thread does not hold, before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversation.insert(conversation);
      // If the adapter throws, this line is skipped and endTransaction rolls the insert back
      // instead of committing it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Conversation> conversations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversation.insert(conversations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String conversationId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one if that is in use. It is
    // bound before the transaction opens and handed back in the finally block after
    // endTransaction, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // A null id binds NULL, which matches no row, so nothing is deleted.
    if (conversationId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, conversationId);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is discarded, so callers can't tell whether the id existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByParticipant(final String personaMetaCvId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnreadCount.acquire();
    if (personaMetaCvId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, personaMetaCvId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetUnreadCount.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Needs no binding; every row goes in one statement, and the number removed is ignored.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int countUnreadFor(final String conversationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkRead.acquire();
    if (conversationId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, conversationId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the affected row count. The return statement sits inside try,
      // so the finally block ends the transaction and releases the statement before the caller
      // sees the value.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkRead.release(_stmt);
    }
  }

  @Override
  public int countAttachmentsFor(final String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeliveredByMessageId.acquire();
    if (messageId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, messageId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkDeliveredByMessageId.release(_stmt);
    }
  }

  @Override
  public int countMessagesFor(final String conversationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeliveredByConversationId.acquire();
    if (conversationId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, conversationId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkDeliveredByConversationId.release(_stmt);
    }
  }

  @Override
  public int countBlockedFor(final String conversationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementUnreadCount.acquire();
    if (conversationId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, conversationId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementUnreadCount.release(_stmt);
    }
  }

  // Rewrites every unreadMessageCount with its own value
  @Override
  public void purge() {
    __db.assertNotSuspendingTransaction();
    // Needs no binding. The rewritten-row count is discarded, and the statement goes back for
    // reuse after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementUnreadCountFrom.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementUnreadCountFrom.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Conversation>> observeAll() {
    // Only conversations with a stored last-message id are emitted, newest updatedAt first. A
    // non-null messageId fails the all-NULL test below, so every lastMessage in this list is
    // non-null.
    final String _sql = "SELECT * from Conversation where last_message_messageId is not null order by updatedAt desc";
    // Acquired once for the LiveData's lifetime and reused on every re-run; it is released only in
    // finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns on Room's query executor whenever the invalidation tracker sees the
    // Conversation table change. The false argument means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Conversation"}, false, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name on each run; a missing column throws
          // IllegalArgumentException instead of reading the wrong field.
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfDeepUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deepUpdatedAt");
          final int _cursorIndexOfParticipantIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
          final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessageCount");
          final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_messageId");
          final int _cursorIndexOfConversationId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_conversationId");
          final int _cursorIndexOfCreatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_createdAt");
          final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_readTime");
          final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_deliveryTime");
          final int _cursorIndexOfUpdatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_updatedAt");
          final int _cursorIndexOfSenderIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_senderIdentityId");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_mimeType");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_content");
          final int _cursorIndexOfIsMsgFromOtherUser = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_isMsgFromOtherUser");
          final int _cursorIndexOfVisibleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_visibleStatus");
          final int _cursorIndexOfVisibleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_visibleDate");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_retryCount");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_fm_fileSize");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_fm_fileName");
          final int _cursorIndexOfFileExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_fm_fileExtension");
          final int _cursorIndexOfIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_identityId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_name");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_avatarUrl");
          final int _cursorIndexOfSystemUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_systemUserId");
          final int _cursorIndexOfCvId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaCvId");
          final int _cursorIndexOfEmployerName = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaEmployerName");
          final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaDesignation");
          final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaRpId");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_orgDesigStr");
          // Presized to the row count; no matching rows yield an empty list, never null.
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conversation _item;
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final Message _tmpLastMessage;
            // A row counts as having no last message only when all 16 embedded columns are NULL.
            // If any one is set, a Message is built, and any of its other columns that are NULL
            // are read with the cursor's value for NULL.
            if ((_cursor.isNull(_cursorIndexOfMessageId)) && (_cursor.isNull(_cursorIndexOfConversationId_1)) && (_cursor.isNull(_cursorIndexOfCreatedAt_1)) && (_cursor.isNull(_cursorIndexOfReadTime)) && (_cursor.isNull(_cursorIndexOfDeliveryTime)) && (_cursor.isNull(_cursorIndexOfUpdatedAt_1)) && (_cursor.isNull(_cursorIndexOfSenderIdentityId)) && (_cursor.isNull(_cursorIndexOfMimeType)) && (_cursor.isNull(_cursorIndexOfContent)) && (_cursor.isNull(_cursorIndexOfIsMsgFromOtherUser)) && (_cursor.isNull(_cursorIndexOfVisibleStatus)) && (_cursor.isNull(_cursorIndexOfVisibleDate)) && (_cursor.isNull(_cursorIndexOfRetryCount)) && (_cursor.isNull(_cursorIndexOfFileSize)) && (_cursor.isNull(_cursorIndexOfFileName)) && (_cursor.isNull(_cursorIndexOfFileExtension))) {
              _tmpLastMessage = null;
            } else {
              final FileMetaData _tmpFileMetaData;
              // File metadata is likewise null only when all three of its columns are NULL; one
              // non-null column is enough to create the object.
              if ((_cursor.isNull(_cursorIndexOfFileSize)) && (_cursor.isNull(_cursorIndexOfFileName)) && (_cursor.isNull(_cursorIndexOfFileExtension))) {
                _tmpFileMetaData = null;
              } else {
                _tmpFileMetaData = new FileMetaData();
                _tmpFileMetaData.fileSize = _cursor.getString(_cursorIndexOfFileSize);
                _tmpFileMetaData.fileName = _cursor.getString(_cursorIndexOfFileName);
                _tmpFileMetaData.fileExtension = _cursor.getString(_cursorIndexOfFileExtension);
              }
              _tmpLastMessage = new Message();
              _tmpLastMessage.messageId = _cursor.getString(_cursorIndexOfMessageId);
              _tmpLastMessage.conversationId = _cursor.getString(_cursorIndexOfConversationId_1);
              _tmpLastMessage.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt_1);
              _tmpLastMessage.readTime = _cursor.getLong(_cursorIndexOfReadTime);
              _tmpLastMessage.deliveryTime = _cursor.getLong(_cursorIndexOfDeliveryTime);
              _tmpLastMessage.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt_1);
              _tmpLastMessage.senderIdentityId = _cursor.getString(_cursorIndexOfSenderIdentityId);
              _tmpLastMessage.mimeType = _cursor.getString(_cursorIndexOfMimeType);
              _tmpLastMessage.content = _cursor.getString(_cursorIndexOfContent);
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsMsgFromOtherUser);
              // Any non-zero stored value becomes true, matching the 1/0 the adapters write.
              _tmpLastMessage.isMsgFromOtherUser = _tmp != 0;
              _tmpLastMessage.visibleStatus = _cursor.getInt(_cursorIndexOfVisibleStatus);
              _tmpLastMessage.visibleDate = _cursor.getString(_cursorIndexOfVisibleDate);
              _tmpLastMessage.retryCount = _cursor.getInt(_cursorIndexOfRetryCount);
              _tmpLastMessage.fileMetaData = _tmpFileMetaData;
            }
            final Participant _tmpParticipant;
            // The participant is null only when all nine participant_ columns are NULL.
            if ((_cursor.isNull(_cursorIndexOfIdentityId)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfAvatarUrl)) && (_cursor.isNull(_cursorIndexOfSystemUserId)) && (_cursor.isNull(_cursorIndexOfCvId)) && (_cursor.isNull(_cursorIndexOfEmployerName)) && (_cursor.isNull(_cursorIndexOfDesignation)) && (_cursor.isNull(_cursorIndexOfRpId)) && (_cursor.isNull(_cursorIndexOfDisplayName))) {
              _tmpParticipant = null;
            } else {
              _tmpParticipant = new Participant();
              _tmpParticipant.identityId = _cursor.getString(_cursorIndexOfIdentityId);
              _tmpParticipant.name = _cursor.getString(_cursorIndexOfName);
              _tmpParticipant.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
              _tmpParticipant.systemUserId = _cursor.getString(_cursorIndexOfSystemUserId);
              _tmpParticipant.cvId = _cursor.getString(_cursorIndexOfCvId);
              _tmpParticipant.employerName = _cursor.getString(_cursorIndexOfEmployerName);
              _tmpParticipant.designation = _cursor.getString(_cursorIndexOfDesignation);
              _tmpParticipant.rpId = _cursor.getString(_cursorIndexOfRpId);
              _tmpParticipant.displayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            // The id goes in through the constructor; the remaining top-level fields are assigned
            // afterwards.
            _item = new Conversation(_tmpConversationId);
            _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item.deepUpdatedAt = _cursor.getLong(_cursorIndexOfDeepUpdatedAt);
            _item.participantIdentityId = _cursor.getString(_cursorIndexOfParticipantIdentityId);
            _item.unreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBlocked);
            _item.blocked = _tmp_1 != 0;
            _item.lastMessage = _tmpLastMessage;
            _item.participant = _tmpParticipant;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every path, including exceptions thrown while mapping a row.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the shared RoomSQLiteQuery back to Room's pool once the callable is
        // garbage-collected, after the LiveData is no longer referenced.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Long> observeCount() {
    // count(*) always yields exactly one non-null row. The LiveData therefore emits the number of
    // conversations with at least one unread message, and 0 when there are none.
    final String _sql = "SELECT count(*) from Conversation where unreadMessageCount >= 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Recounts each time the Conversation table changes, using the same tracker mechanism as
    // observeAll.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Conversation"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public boolean exists(final String conversationId) {
    // count(*) returns one row, and any count above zero gives true. A null id binds NULL, which
    // matches nothing, so the result is false.
    final String _sql = "SELECT count(*) from Conversation where conversationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (conversationId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to Room's pool after the cursor is closed, on every path.
      _statement.release();
    }
  }

  @Override
  public Conversation getById(final String personaId) {
    // Looks up by the participant_metaCvId column, not by conversationId. A null argument matches
    // nothing, so the method returns null.
    final String _sql = "SELECT * from Conversation where participant_metaCvId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (personaId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, personaId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfDeepUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deepUpdatedAt");
      final int _cursorIndexOfParticipantIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
      final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessageCount");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_messageId");
      final int _cursorIndexOfConversationId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_conversationId");
      final int _cursorIndexOfCreatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_createdAt");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_readTime");
      final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_deliveryTime");
      final int _cursorIndexOfUpdatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_updatedAt");
      final int _cursorIndexOfSenderIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_senderIdentityId");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_mimeType");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_content");
      final int _cursorIndexOfIsMsgFromOtherUser = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_isMsgFromOtherUser");
      final int _cursorIndexOfVisibleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_visibleStatus");
      final int _cursorIndexOfVisibleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_visibleDate");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_retryCount");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_fm_fileSize");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_fm_fileName");
      final int _cursorIndexOfFileExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_fm_fileExtension");
      final int _cursorIndexOfIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_identityId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_name");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_avatarUrl");
      final int _cursorIndexOfSystemUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_systemUserId");
      final int _cursorIndexOfCvId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaCvId");
      final int _cursorIndexOfEmployerName = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaEmployerName");
      final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaDesignation");
      final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaRpId");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_orgDesigStr");
      final Conversation _result;
      // Only the first row is mapped, and there is no ORDER BY to fix which one that is when
      // several rows share the value. An empty result leaves _result null.
      if (_cursor.moveToFirst()) {
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        final Message _tmpLastMessage;
        // Uses the same all-NULL rule as observeAll. Unlike there, the SELECT here has no filter
        // on the message id, so lastMessage can come back null.
        if ((_cursor.isNull(_cursorIndexOfMessageId)) && (_cursor.isNull(_cursorIndexOfConversationId_1)) && (_cursor.isNull(_cursorIndexOfCreatedAt_1)) && (_cursor.isNull(_cursorIndexOfReadTime)) && (_cursor.isNull(_cursorIndexOfDeliveryTime)) && (_cursor.isNull(_cursorIndexOfUpdatedAt_1)) && (_cursor.isNull(_cursorIndexOfSenderIdentityId)) && (_cursor.isNull(_cursorIndexOfMimeType)) && (_cursor.isNull(_cursorIndexOfContent)) && (_cursor.isNull(_cursorIndexOfIsMsgFromOtherUser)) && (_cursor.isNull(_cursorIndexOfVisibleStatus)) && (_cursor.isNull(_cursorIndexOfVisibleDate)) && (_cursor.isNull(_cursorIndexOfRetryCount)) && (_cursor.isNull(_cursorIndexOfFileSize)) && (_cursor.isNull(_cursorIndexOfFileName)) && (_cursor.isNull(_cursorIndexOfFileExtension))) {
          _tmpLastMessage = null;
        } else {
          final FileMetaData _tmpFileMetaData;
          if ((_cursor.isNull(_cursorIndexOfFileSize)) && (_cursor.isNull(_cursorIndexOfFileName)) && (_cursor.isNull(_cursorIndexOfFileExtension))) {
            _tmpFileMetaData = null;
          } else {
            _tmpFileMetaData = new FileMetaData();
            _tmpFileMetaData.fileSize = _cursor.getString(_cursorIndexOfFileSize);
            _tmpFileMetaData.fileName = _cursor.getString(_cursorIndexOfFileName);
            _tmpFileMetaData.fileExtension = _cursor.getString(_cursorIndexOfFileExtension);
          }
          _tmpLastMessage = new Message();
          _tmpLastMessage.messageId = _cursor.getString(_cursorIndexOfMessageId);
          _tmpLastMessage.conversationId = _cursor.getString(_cursorIndexOfConversationId_1);
          _tmpLastMessage.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt_1);
          _tmpLastMessage.readTime = _cursor.getLong(_cursorIndexOfReadTime);
          _tmpLastMessage.deliveryTime = _cursor.getLong(_cursorIndexOfDeliveryTime);
          _tmpLastMessage.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt_1);
          _tmpLastMessage.senderIdentityId = _cursor.getString(_cursorIndexOfSenderIdentityId);
          _tmpLastMessage.mimeType = _cursor.getString(_cursorIndexOfMimeType);
          _tmpLastMessage.content = _cursor.getString(_cursorIndexOfContent);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMsgFromOtherUser);
          _tmpLastMessage.isMsgFromOtherUser = _tmp != 0;
          _tmpLastMessage.visibleStatus = _cursor.getInt(_cursorIndexOfVisibleStatus);
          _tmpLastMessage.visibleDate = _cursor.getString(_cursorIndexOfVisibleDate);
          _tmpLastMessage.retryCount = _cursor.getInt(_cursorIndexOfRetryCount);
          _tmpLastMessage.fileMetaData = _tmpFileMetaData;
        }
        final Participant _tmpParticipant;
        if ((_cursor.isNull(_cursorIndexOfIdentityId)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfAvatarUrl)) && (_cursor.isNull(_cursorIndexOfSystemUserId)) && (_cursor.isNull(_cursorIndexOfCvId)) && (_cursor.isNull(_cursorIndexOfEmployerName)) && (_cursor.isNull(_cursorIndexOfDesignation)) && (_cursor.isNull(_cursorIndexOfRpId)) && (_cursor.isNull(_cursorIndexOfDisplayName))) {
          _tmpParticipant = null;
        } else {
          _tmpParticipant = new Participant();
          _tmpParticipant.identityId = _cursor.getString(_cursorIndexOfIdentityId);
          _tmpParticipant.name = _cursor.getString(_cursorIndexOfName);
          _tmpParticipant.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
          _tmpParticipant.systemUserId = _cursor.getString(_cursorIndexOfSystemUserId);
          _tmpParticipant.cvId = _cursor.getString(_cursorIndexOfCvId);
          _tmpParticipant.employerName = _cursor.getString(_cursorIndexOfEmployerName);
          _tmpParticipant.designation = _cursor.getString(_cursorIndexOfDesignation);
          _tmpParticipant.rpId = _cursor.getString(_cursorIndexOfRpId);
          _tmpParticipant.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        // Top-level fields are copied after the embedded objects are rebuilt; the order only
        // matters for readability, since each value comes from its own column index.
        _result = new Conversation(_tmpConversationId);
        _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.deepUpdatedAt = _cursor.getLong(_cursorIndexOfDeepUpdatedAt);
        _result.participantIdentityId = _cursor.getString(_cursorIndexOfParticipantIdentityId);
        _result.unreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBlocked);
        _result.blocked = _tmp_1 != 0;
        _result.lastMessage = _tmpLastMessage;
        _result.participant = _tmpParticipant;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Latest deepUpdatedAt in the table, 0 when no row is returned
  @Override
  public long count2() {
    // An aggregate without GROUP BY returns one row even on an empty table, where MAX is NULL. The
    // value then comes from getLong on that NULL.
    final String _sql = "SELECT MAX(deepUpdatedAt) FROM Conversation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // With the single aggregate row always present, this branch is the one normally taken.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Conversation getByParticipant(final String conversationId) {
    // Looks up by the conversationId column. It returns the first matching row, mapped the same
    // way as in getById, or null when nothing matches, including for a null argument.
    final String _sql = "SELECT * from Conversation where conversationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (conversationId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfDeepUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deepUpdatedAt");
      final int _cursorIndexOfParticipantIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
      final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessageCount");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_messageId");
      final int _cursorIndexOfConversationId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_conversationId");
      final int _cursorIndexOfCreatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_createdAt");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_readTime");
      final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_deliveryTime");
      final int _cursorIndexOfUpdatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_updatedAt");
      final int _cursorIndexOfSenderIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_senderIdentityId");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_mimeType");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_content");
      final int _cursorIndexOfIsMsgFromOtherUser = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_isMsgFromOtherUser");
      final int _cursorIndexOfVisibleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_visibleStatus");
      final int _cursorIndexOfVisibleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_visibleDate");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_retryCount");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_fm_fileSize");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_fm_fileName");
      final int _cursorIndexOfFileExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_fm_fileExtension");
      final int _cursorIndexOfIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_identityId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_name");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_avatarUrl");
      final int _cursorIndexOfSystemUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_systemUserId");
      final int _cursorIndexOfCvId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaCvId");
      final int _cursorIndexOfEmployerName = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaEmployerName");
      final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaDesignation");
      final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaRpId");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_orgDesigStr");
      final Conversation _result;
      // One row at most is read, even if the cursor holds more.
      if (_cursor.moveToFirst()) {
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        final Message _tmpLastMessage;
        // A conversation stored with no last message, as insert writes when lastMessage is null,
        // comes back here with lastMessage null.
        if ((_cursor.isNull(_cursorIndexOfMessageId)) && (_cursor.isNull(_cursorIndexOfConversationId_1)) && (_cursor.isNull(_cursorIndexOfCreatedAt_1)) && (_cursor.isNull(_cursorIndexOfReadTime)) && (_cursor.isNull(_cursorIndexOfDeliveryTime)) && (_cursor.isNull(_cursorIndexOfUpdatedAt_1)) && (_cursor.isNull(_cursorIndexOfSenderIdentityId)) && (_cursor.isNull(_cursorIndexOfMimeType)) && (_cursor.isNull(_cursorIndexOfContent)) && (_cursor.isNull(_cursorIndexOfIsMsgFromOtherUser)) && (_cursor.isNull(_cursorIndexOfVisibleStatus)) && (_cursor.isNull(_cursorIndexOfVisibleDate)) && (_cursor.isNull(_cursorIndexOfRetryCount)) && (_cursor.isNull(_cursorIndexOfFileSize)) && (_cursor.isNull(_cursorIndexOfFileName)) && (_cursor.isNull(_cursorIndexOfFileExtension))) {
          _tmpLastMessage = null;
        } else {
          final FileMetaData _tmpFileMetaData;
          if ((_cursor.isNull(_cursorIndexOfFileSize)) && (_cursor.isNull(_cursorIndexOfFileName)) && (_cursor.isNull(_cursorIndexOfFileExtension))) {
            _tmpFileMetaData = null;
          } else {
            _tmpFileMetaData = new FileMetaData();
            _tmpFileMetaData.fileSize = _cursor.getString(_cursorIndexOfFileSize);
            _tmpFileMetaData.fileName = _cursor.getString(_cursorIndexOfFileName);
            _tmpFileMetaData.fileExtension = _cursor.getString(_cursorIndexOfFileExtension);
          }
          _tmpLastMessage = new Message();
          _tmpLastMessage.messageId = _cursor.getString(_cursorIndexOfMessageId);
          _tmpLastMessage.conversationId = _cursor.getString(_cursorIndexOfConversationId_1);
          _tmpLastMessage.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt_1);
          _tmpLastMessage.readTime = _cursor.getLong(_cursorIndexOfReadTime);
          _tmpLastMessage.deliveryTime = _cursor.getLong(_cursorIndexOfDeliveryTime);
          _tmpLastMessage.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt_1);
          _tmpLastMessage.senderIdentityId = _cursor.getString(_cursorIndexOfSenderIdentityId);
          _tmpLastMessage.mimeType = _cursor.getString(_cursorIndexOfMimeType);
          _tmpLastMessage.content = _cursor.getString(_cursorIndexOfContent);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMsgFromOtherUser);
          _tmpLastMessage.isMsgFromOtherUser = _tmp != 0;
          _tmpLastMessage.visibleStatus = _cursor.getInt(_cursorIndexOfVisibleStatus);
          _tmpLastMessage.visibleDate = _cursor.getString(_cursorIndexOfVisibleDate);
          _tmpLastMessage.retryCount = _cursor.getInt(_cursorIndexOfRetryCount);
          _tmpLastMessage.fileMetaData = _tmpFileMetaData;
        }
        final Participant _tmpParticipant;
        if ((_cursor.isNull(_cursorIndexOfIdentityId)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfAvatarUrl)) && (_cursor.isNull(_cursorIndexOfSystemUserId)) && (_cursor.isNull(_cursorIndexOfCvId)) && (_cursor.isNull(_cursorIndexOfEmployerName)) && (_cursor.isNull(_cursorIndexOfDesignation)) && (_cursor.isNull(_cursorIndexOfRpId)) && (_cursor.isNull(_cursorIndexOfDisplayName))) {
          _tmpParticipant = null;
        } else {
          _tmpParticipant = new Participant();
          _tmpParticipant.identityId = _cursor.getString(_cursorIndexOfIdentityId);
          _tmpParticipant.name = _cursor.getString(_cursorIndexOfName);
          _tmpParticipant.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
          _tmpParticipant.systemUserId = _cursor.getString(_cursorIndexOfSystemUserId);
          _tmpParticipant.cvId = _cursor.getString(_cursorIndexOfCvId);
          _tmpParticipant.employerName = _cursor.getString(_cursorIndexOfEmployerName);
          _tmpParticipant.designation = _cursor.getString(_cursorIndexOfDesignation);
          _tmpParticipant.rpId = _cursor.getString(_cursorIndexOfRpId);
          _tmpParticipant.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result = new Conversation(_tmpConversationId);
        _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.deepUpdatedAt = _cursor.getLong(_cursorIndexOfDeepUpdatedAt);
        _result.participantIdentityId = _cursor.getString(_cursorIndexOfParticipantIdentityId);
        _result.unreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBlocked);
        _result.blocked = _tmp_1 != 0;
        _result.lastMessage = _tmpLastMessage;
        _result.participant = _tmpParticipant;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Conversation> getAll() {
    // No filter and no order: every row is returned, including rows without a last message, in
    // whatever order SQLite produces. Unlike observeAll, lastMessage may be null here.
    final String _sql = "SELECT * from Conversation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfDeepUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deepUpdatedAt");
      final int _cursorIndexOfParticipantIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
      final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessageCount");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_messageId");
      final int _cursorIndexOfConversationId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_conversationId");
      final int _cursorIndexOfCreatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_createdAt");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_readTime");
      final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_deliveryTime");
      final int _cursorIndexOfUpdatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_updatedAt");
      final int _cursorIndexOfSenderIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_senderIdentityId");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_mimeType");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_content");
      final int _cursorIndexOfIsMsgFromOtherUser = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_isMsgFromOtherUser");
      final int _cursorIndexOfVisibleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_visibleStatus");
      final int _cursorIndexOfVisibleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_visibleDate");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_retryCount");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_fm_fileSize");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_fm_fileName");
      final int _cursorIndexOfFileExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_fm_fileExtension");
      final int _cursorIndexOfIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_identityId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_name");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_avatarUrl");
      final int _cursorIndexOfSystemUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_systemUserId");
      final int _cursorIndexOfCvId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaCvId");
      final int _cursorIndexOfEmployerName = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaEmployerName");
      final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaDesignation");
      final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_metaRpId");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_orgDesigStr");
      // Presized to the row count; an empty table returns an empty list rather than null.
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Conversation _item;
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        final Message _tmpLastMessage;
        // Same all-NULL rule as observeAll for the last message; rows written with a null
        // lastMessage map back to null.
        if ((_cursor.isNull(_cursorIndexOfMessageId)) && (_cursor.isNull(_cursorIndexOfConversationId_1)) && (_cursor.isNull(_cursorIndexOfCreatedAt_1)) && (_cursor.isNull(_cursorIndexOfReadTime)) && (_cursor.isNull(_cursorIndexOfDeliveryTime)) && (_cursor.isNull(_cursorIndexOfUpdatedAt_1)) && (_cursor.isNull(_cursorIndexOfSenderIdentityId)) && (_cursor.isNull(_cursorIndexOfMimeType)) && (_cursor.isNull(_cursorIndexOfContent)) && (_cursor.isNull(_cursorIndexOfIsMsgFromOtherUser)) && (_cursor.isNull(_cursorIndexOfVisibleStatus)) && (_cursor.isNull(_cursorIndexOfVisibleDate)) && (_cursor.isNull(_cursorIndexOfRetryCount)) && (_cursor.isNull(_cursorIndexOfFileSize)) && (_cursor.isNull(_cursorIndexOfFileName)) && (_cursor.isNull(_cursorIndexOfFileExtension))) {
          _tmpLastMessage = null;
        } else {
          final FileMetaData _tmpFileMetaData;
          if ((_cursor.isNull(_cursorIndexOfFileSize)) && (_cursor.isNull(_cursorIndexOfFileName)) && (_cursor.isNull(_cursorIndexOfFileExtension))) {
            _tmpFileMetaData = null;
          } else {
            _tmpFileMetaData = new FileMetaData();
            _tmpFileMetaData.fileSize = _cursor.getString(_cursorIndexOfFileSize);
            _tmpFileMetaData.fileName = _cursor.getString(_cursorIndexOfFileName);
            _tmpFileMetaData.fileExtension = _cursor.getString(_cursorIndexOfFileExtension);
          }
          _tmpLastMessage = new Message();
          _tmpLastMessage.messageId = _cursor.getString(_cursorIndexOfMessageId);
          _tmpLastMessage.conversationId = _cursor.getString(_cursorIndexOfConversationId_1);
          _tmpLastMessage.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt_1);
          _tmpLastMessage.readTime = _cursor.getLong(_cursorIndexOfReadTime);
          _tmpLastMessage.deliveryTime = _cursor.getLong(_cursorIndexOfDeliveryTime);
          _tmpLastMessage.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt_1);
          _tmpLastMessage.senderIdentityId = _cursor.getString(_cursorIndexOfSenderIdentityId);
          _tmpLastMessage.mimeType = _cursor.getString(_cursorIndexOfMimeType);
          _tmpLastMessage.content = _cursor.getString(_cursorIndexOfContent);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMsgFromOtherUser);
          _tmpLastMessage.isMsgFromOtherUser = _tmp != 0;
          _tmpLastMessage.visibleStatus = _cursor.getInt(_cursorIndexOfVisibleStatus);
          _tmpLastMessage.visibleDate = _cursor.getString(_cursorIndexOfVisibleDate);
          _tmpLastMessage.retryCount = _cursor.getInt(_cursorIndexOfRetryCount);
          _tmpLastMessage.fileMetaData = _tmpFileMetaData;
        }
        final Participant _tmpParticipant;
        // Same rule for the participant: a row whose nine participant_ columns are all NULL gets a
        // null participant.
        if ((_cursor.isNull(_cursorIndexOfIdentityId)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfAvatarUrl)) && (_cursor.isNull(_cursorIndexOfSystemUserId)) && (_cursor.isNull(_cursorIndexOfCvId)) && (_cursor.isNull(_cursorIndexOfEmployerName)) && (_cursor.isNull(_cursorIndexOfDesignation)) && (_cursor.isNull(_cursorIndexOfRpId)) && (_cursor.isNull(_cursorIndexOfDisplayName))) {
          _tmpParticipant = null;
        } else {
          _tmpParticipant = new Participant();
          _tmpParticipant.identityId = _cursor.getString(_cursorIndexOfIdentityId);
          _tmpParticipant.name = _cursor.getString(_cursorIndexOfName);
          _tmpParticipant.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
          _tmpParticipant.systemUserId = _cursor.getString(_cursorIndexOfSystemUserId);
          _tmpParticipant.cvId = _cursor.getString(_cursorIndexOfCvId);
          _tmpParticipant.employerName = _cursor.getString(_cursorIndexOfEmployerName);
          _tmpParticipant.designation = _cursor.getString(_cursorIndexOfDesignation);
          _tmpParticipant.rpId = _cursor.getString(_cursorIndexOfRpId);
          _tmpParticipant.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        // Each row produces a fresh Conversation, so callers can change the returned objects
        // without touching the table until they write them back.
        _item = new Conversation(_tmpConversationId);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.deepUpdatedAt = _cursor.getLong(_cursorIndexOfDeepUpdatedAt);
        _item.participantIdentityId = _cursor.getString(_cursorIndexOfParticipantIdentityId);
        _item.unreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBlocked);
        _item.blocked = _tmp_1 != 0;
        _item.lastMessage = _tmpLastMessage;
        _item.participant = _tmpParticipant;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on every path, including when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
