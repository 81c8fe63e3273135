package app.chat.identity;

import a.p.a.f_2;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * DAO for the Identity table. Every read takes only the first row and returns null when the table
 * is empty.
 */
public final class IdentityDaoImpl implements IdentityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Identity> __insertionAdapterOfIdentity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public IdentityDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIdentity = new EntityInsertionAdapter<Identity>(__db) {
      @Override
      public String c() {
        // INSERT OR REPLACE replaces a row that collides on a unique key instead of failing. The
        // column order here must match the bind positions below. The meta fields are written to
        // meta-prefixed columns.
        return "INSERT OR REPLACE INTO `Identity` (`identityId`,`name`,`avatarUrl`,`systemUserId`,`metaCvId`,`metaEmployerName`,`metaDesignation`,`metaRpId`,`id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Binds 1-based positions in the order of the column list above, and null fields bind as SQL
      // NULL. rowId is a primitive, so it is always bound.
      @Override
      public void a(f_2 stmt, Identity value) {
        if (value.identityId == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.identityId);
        }
        if (value.name == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.name);
        }
        if (value.avatarUrl == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.avatarUrl);
        }
        if (value.systemUserId == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.systemUserId);
        }
        if (value.cvId == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.cvId);
        }
        if (value.employerName == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.employerName);
        }
        if (value.designation == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.designation);
        }
        if (value.rpId == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.rpId);
        }
        stmt.a(9, value.rowId);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM Identity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Identity identity) {
    // The call in finally runs whether or not the insert throws. Keep the calls before try and the
    // one in finally paired when editing.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfIdentity.a(identity);
      __db.m();
    } finally {
      __db.e();
    }
  }

  @Override
  public String getName() {
    // The query has no WHERE clause, and only the first returned row is read.
    final String _sql = "SELECT name from Identity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.b();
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
      // The cursor and the query are released in finally, so they are freed even if reading
      // throws.
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public String getIdentityId() {
    final String _sql = "SELECT identityId from Identity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.b();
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
      _statement.b();
    }
  }

  @Override
  public void clear() {
    __db.b();
    // The shared statement is taken before try and handed back in finally after every run, success
    // or failure.
    final f_2 _stmt = __preparedStmtOfClear.a();
    __db.c();
    try {
      _stmt.q();
      __db.m();
    } finally {
      __db.e();
      __preparedStmtOfClear.a(_stmt);
    }
  }

  @Override
  public Identity get() {
    final String _sql = "SELECT * from Identity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the order SELECT * returns does not matter. The meta
      // fields map back from their meta-prefixed column names.
      final int _cursorIndexOfIdentityId = CursorUtil.a(_cursor, "identityId");
      final int _cursorIndexOfName = CursorUtil.a(_cursor, "name");
      final int _cursorIndexOfAvatarUrl = CursorUtil.a(_cursor, "avatarUrl");
      final int _cursorIndexOfSystemUserId = CursorUtil.a(_cursor, "systemUserId");
      final int _cursorIndexOfCvId = CursorUtil.a(_cursor, "metaCvId");
      final int _cursorIndexOfEmployerName = CursorUtil.a(_cursor, "metaEmployerName");
      final int _cursorIndexOfDesignation = CursorUtil.a(_cursor, "metaDesignation");
      final int _cursorIndexOfRpId = CursorUtil.a(_cursor, "metaRpId");
      final int _cursorIndexOfRowId = CursorUtil.a(_cursor, "id");
      final Identity _result;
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
      _statement.b();
    }
  }

  @Override
  public String getMetaDesignation() {
    final String _sql = "SELECT metaDesignation from Identity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.b();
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
      _statement.b();
    }
  }
}
