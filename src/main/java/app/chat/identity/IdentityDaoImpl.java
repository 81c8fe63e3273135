/*
 * Implements the identity store on a Room database. One insertion adapter writes a whole Identity
 * row, and a shared DELETE statement empties the table. Each read runs its own query and returns
 * only the first row's value, or null when the table is empty. Writes run inside a transaction
 * that is committed only after the statement finishes without throwing. Each method first asserts
 * it is not inside a suspending transaction, and the insert uses INSERT OR REPLACE, so a row that
 * clashes with an existing key replaces it instead of failing.
 */
package app.chat.identity;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class IdentityDaoImpl implements IdentityDao {
  private final RoomDatabase __db;

  /**
   * Builds the INSERT statement once and binds each Identity into it; used only by insert().
   */
  private final EntityInsertionAdapter<Identity> __insertionAdapterOfIdentity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public IdentityDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIdentity = new EntityInsertionAdapter<Identity>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders in this column order. bind() must fill positions 1 to 9 in the same
        // order, so a column added here needs a matching bind call at the right index.
        return "INSERT OR REPLACE INTO `Identity` (`identityId`,`name`,`avatarUrl`,`systemUserId`,`metaCvId`,`metaEmployerName`,`metaDesignation`,`metaRpId`,`id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Identity value) {
        // Each nullable string goes to bindNull when absent; bindString is only given non-null
        // values.
        if (value.identityId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.identityId);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.avatarUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.avatarUrl);
        }
        if (value.systemUserId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.systemUserId);
        }
        // The profile fields cvId, employerName, designation and rpId map to the meta-prefixed
        // columns 5 to 8, not to columns of the same name.
        if (value.cvId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cvId);
        }
        if (value.employerName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.employerName);
        }
        if (value.designation == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.designation);
        }
        if (value.rpId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.rpId);
        }
        // rowId is a primitive int, so the id column is always bound, with 1 unless the caller
        // changed it.
        stmt.bindLong(9, value.rowId);
      }
    };
    // Compiled once and shared. clear() acquires and releases it around each use, so it must not
    // be held beyond one call.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Identity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Identity identity) {
    // Rejects the call before any work if it is made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIdentity.insert(identity);
      // Reached only if the insert did not throw; otherwise endTransaction ends the transaction
      // without marking it successful, and nothing is committed.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getName() {
    final String _sql = "SELECT name from Identity";
    // No bind arguments. The acquired query object is pooled and must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read. An empty table yields null rather than an exception, and a
      // stored NULL name also yields null.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and statement are closed and released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getIdentityId() {
    final String _sql = "SELECT identityId from Identity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released only after it ends, so the shared
    // statement is never returned while still in use.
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

  @Override
  public Identity get() {
    final String _sql = "SELECT * from Identity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by name, and a missing column throws here before any row is
      // read. The meta-prefixed columns are mapped back to the shorter field names.
      final int _cursorIndexOfIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "identityId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfSystemUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemUserId");
      final int _cursorIndexOfCvId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaCvId");
      final int _cursorIndexOfEmployerName = CursorUtil.getColumnIndexOrThrow(_cursor, "metaEmployerName");
      final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "metaDesignation");
      final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaRpId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Identity _result;
      // Builds an Identity only from the first row; any further rows are ignored, and an empty
      // table gives null.
      if(_cursor.moveToFirst()) {
        _result = new Identity();
        _result.identityId = _cursor.getString(_cursorIndexOfIdentityId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _result.systemUserId = _cursor.getString(_cursorIndexOfSystemUserId);
        _result.cvId = _cursor.getString(_cursorIndexOfCvId);
        _result.employerName = _cursor.getString(_cursorIndexOfEmployerName);
        _result.designation = _cursor.getString(_cursorIndexOfDesignation);
        _result.rpId = _cursor.getString(_cursorIndexOfRpId);
        _result.rowId = _cursor.getInt(_cursorIndexOfRowId);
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
  public String getMetaDesignation() {
    // Same first-row-or-null pattern as getName, reading the column that get() maps to
    // designation.
    final String _sql = "SELECT metaDesignation from Identity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
