/*
 * Supplies the concrete Room database. createOpenHelper wires a version-1 RoomOpenHelper delegate
 * that creates, drops and opens the four tables, and Room's configured factory builds the SQLite
 * helper around it. createInvalidationTracker registers the same four tables so that change
 * observers are notified. Each DAO getter builds one implementation per database lazily under
 * double-checked locking. clearAllTables empties every table in one transaction.
 */
package com.dratetra.naukri.chat.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.chat.identity.IdentityDao;
import app.chat.identity.IdentityDaoImpl;

import com.dratetra.naukri.chat.conversation.ConversationDao;
import com.dratetra.naukri.chat.conversation.ConversationDaoImpl;
import com.dratetra.naukri.chat.message.ChatMessageDao;
import com.dratetra.naukri.chat.message.ChatMessageDaoImpl;
import com.dratetra.naukri.chat.notification.NotificationIdentityDao;
import com.dratetra.naukri.chat.notification.NotificationIdentityDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of ChatDatabase, found by Room by its name. The tables hold the columns the
 * DAO implementations read and write.
 */
public final class ChatDatabase_Impl extends ChatDatabase {
  /**
   * Volatile so that the unsynchronized first null check in the getters sees a fully constructed
   * DAO published by another thread.
   */
  private volatile ConversationDao _conversationDao;

  private volatile ChatMessageDao _chatMessageDao;

  private volatile IdentityDao _identityDao;

  private volatile NotificationIdentityDao _notificationIdentityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The hash strings passed after the delegate are compared with the one stored in
    // room_master_table when the database opens. A mismatch makes Room refuse to open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Conversation embeds its last message and its participant as prefixed columns rather than
        // foreign keys. The last_message_ INTEGER columns are nullable, so a conversation with no
        // message yet can be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Conversation` (`conversationId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `deepUpdatedAt` INTEGER NOT NULL, `participantId` TEXT, `unreadMessageCount` INTEGER NOT NULL, `isBlocked` INTEGER NOT NULL, `last_message_messageId` TEXT, `last_message_conversationId` TEXT, `last_message_createdAt` INTEGER, `last_message_readTime` INTEGER, `last_message_deliveryTime` INTEGER, `last_message_updatedAt` INTEGER, `last_message_senderIdentityId` TEXT, `last_message_mimeType` TEXT, `last_message_content` TEXT, `last_message_isMsgFromOtherUser` INTEGER, `last_message_visibleStatus` INTEGER, `last_message_visibleDate` TEXT, `last_message_retryCount` INTEGER, `last_message_fm_fileSize` TEXT, `last_message_fm_fileName` TEXT, `last_message_fm_fileExtension` TEXT, `participant_identityId` TEXT, `participant_name` TEXT, `participant_avatarUrl` TEXT, `participant_systemUserId` TEXT, `participant_metaCvId` TEXT, `participant_metaEmployerName` TEXT, `participant_metaDesignation` TEXT, `participant_metaRpId` TEXT, `participant_orgDesigStr` TEXT, PRIMARY KEY(`conversationId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessage` (`messageId` TEXT NOT NULL, `conversationId` TEXT, `createdAt` INTEGER NOT NULL, `readTime` INTEGER NOT NULL, `deliveryTime` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `senderIdentityId` TEXT, `mimeType` TEXT, `content` TEXT, `isMsgFromOtherUser` INTEGER NOT NULL, `visibleStatus` INTEGER NOT NULL, `visibleDate` TEXT, `retryCount` INTEGER NOT NULL, `dateStamp` INTEGER NOT NULL, `fm_fileSize` TEXT, `fm_fileName` TEXT, `fm_fileExtension` TEXT, PRIMARY KEY(`messageId`))");
        // Identity is keyed by the integer id; identityId itself may be null and is not unique
        // here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Identity` (`identityId` TEXT, `name` TEXT, `avatarUrl` TEXT, `systemUserId` TEXT, `metaCvId` TEXT, `metaEmployerName` TEXT, `metaDesignation` TEXT, `metaRpId` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // NotificationIdentity is keyed by messageId, so storing the same message twice conflicts
        // instead of adding a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationIdentity` (`messageId` TEXT NOT NULL, `message` TEXT, `conversationId` TEXT, `createdAt` INTEGER NOT NULL, `insertedAt` INTEGER NOT NULL, PRIMARY KEY(`messageId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same hash that is passed to RoomOpenHelper below, so later opens pass the
        // identity check. Changing one without the other breaks opening.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3f1c0d2b7e94c58a6d1f0e2b3c4d5e6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops all four tables without keeping data, as in a destructive migration; registered
        // callbacks are told afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `Conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `ChatMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `Identity`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationIdentity`");
        // mCallbacks holds the callbacks added on the database builder and is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database for RoomDatabase and sets up the invalidation tracker on it
        // before user callbacks run, so those callbacks already see change tracking.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // The standard step before migrating: removes any full-text-search sync triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Every existing schema is accepted here; column differences are not checked at this
        // point.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3f1c0d2b7e94c58a6d1f0e2b3c4d5e6", "a3f1c0d2b7e94c58a6d1f0e2b3c4d5e6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the SQLite implementation in use is
    // chosen there and not in this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the tables created above; a table left out would never notify its
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Conversation", "ChatMessage", "Identity", "NotificationIdentity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Either all four deletes take effect or none do, because endTransaction rolls back unless
      // setTransactionSuccessful was reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Conversation`");
      _db.execSQL("DELETE FROM `ChatMessage`");
      _db.execSQL("DELETE FROM `Identity`");
      _db.execSQL("DELETE FROM `NotificationIdentity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs, followed by VACUUM to reclaim the
      // freed pages. VACUUM cannot run inside a transaction, hence the inTransaction check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConversationDao conversationDao() {
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        // A second check under the lock, so two threads racing past the first check still create
        // only one DAO.
        if(_conversationDao == null) {
          _conversationDao = new ConversationDaoImpl(this);
        }
        return _conversationDao;
      }
    }
  }

  @Override
  public ChatMessageDao messageDao() {
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDaoImpl(this);
        }
        return _chatMessageDao;
      }
    }
  }

  @Override
  public IdentityDao identityDao() {
    if (_identityDao != null) {
      return _identityDao;
    } else {
      synchronized(this) {
        if(_identityDao == null) {
          _identityDao = new IdentityDaoImpl(this);
        }
        return _identityDao;
      }
    }
  }

  @Override
  public NotificationIdentityDao notificationDao() {
    if (_notificationIdentityDao != null) {
      return _notificationIdentityDao;
    } else {
      synchronized(this) {
        if(_notificationIdentityDao == null) {
          _notificationIdentityDao = new NotificationIdentityDaoImpl(this);
        }
        return _notificationIdentityDao;
      }
    }
  }
}
