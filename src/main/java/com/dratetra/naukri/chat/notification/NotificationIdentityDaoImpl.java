/*
 * Implements the notification store on a Room database. insert runs INSERT OR IGNORE inside a
 * transaction and returns the new row id, or -1 when the row is ignored, which ChatNotifier treats
 * as already notified. getAll reads every row oldest first, countConversations counts distinct
 * conversation ids, and clear deletes every row in its own transaction. Column names and bind
 * positions must match the NotificationIdentity fields.
 */
package com.dratetra.naukri.chat.notification;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationIdentityDaoImpl implements NotificationIdentityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotificationIdentity> __insertionAdapterOfNotificationIdentity;

  // Reusable DELETE statement, acquired and released around each clear call.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public NotificationIdentityDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationIdentity = new EntityInsertionAdapter<NotificationIdentity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `NotificationIdentity` (`messageId`,`message`,`conversationId`,`createdAt`,`insertedAt`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationIdentity value) {
        // bindString rejects null, so each nullable string is bound as SQL NULL instead. Positions
        // 1 to 5 follow the column list in the query.
        if (value.messageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.messageId);
        }
        if (value.message == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.message);
        }
        if (value.conversationId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.conversationId);
        }
        // The longs are primitives and are always bound; an unset time stores 0.
        stmt.bindLong(4, value.createdAt);
        stmt.bindLong(5, value.insertedAt);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from NotificationIdentity";
        return _query;
      }
    };
  }

  @Override
  public long insert(NotificationIdentity notification) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in the
    // finally block rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNotificationIdentity.insertAndReturnId(notification);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NotificationIdentity> getAll() {
    final String _sql = "Select * from NotificationIdentity order by createdAt asc";
    // No arguments are bound; the pooled query is returned by release in the finally block after
    // the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the table lacks the column, so a schema mismatch fails here rather
      // than reading wrong data.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedAt");
      final List<NotificationIdentity> _result = new ArrayList<NotificationIdentity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationIdentity _item;
        _item = new NotificationIdentity();
        _item.messageId = _cursor.getString(_cursorIndexOfMessageId);
        _item.message = _cursor.getString(_cursorIndexOfMessage);
        _item.conversationId = _cursor.getString(_cursorIndexOfConversationId);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.insertedAt = _cursor.getLong(_cursorIndexOfInsertedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countConversations() {
    // COUNT DISTINCT skips NULL ids; rows with ids a, a and b give 2.
    final String _sql = "Select COUNT (DISTINCT conversationId) from NotificationIdentity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query returns one row even for an empty table, giving 0; the else branch
      // covers a cursor with no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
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
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction begins and handed back only after it
    // ends, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }
}
