/*
 * Lazily created SQLite helper for the single pelbedex_exception table, shared through
 * getInstance.
 */
package pelbedex.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pelbedex.log.PelbedexLog;

public class ExceptionDatabase extends SQLiteOpenHelper {
    private static ExceptionDatabase instance;

    private ExceptionDatabase(Context context) {
        super(context, "pelbedex.db", null, 1);
    }

    /**
     * Creates the helper on the first call that has a non-null context, under a class lock so
     * racing threads build only one. A null context logs an error and returns the existing
     * instance, or null if none has been made yet.
     */
    public static ExceptionDatabase getInstance(Context context) {
        if (context != null) {
            if (instance == null) {
                synchronized (ExceptionDatabase.class) {
                    if (instance == null) {
                        instance = new ExceptionDatabase(context);
                    }
                }
            }
        } else {
            PelbedexLog.logError("Exception : Context Null, Sdk not initialized");

        }

        return instance;
    }

    /**
     * Runs only when pelbedex.db is first created, so schema changes here do not reach existing
     * installs while the version stays 1.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE pelbedex_exception(id INTEGER PRIMARY KEY, tag TEXT, timestamp TEXT, type TEXT, message TEXT, code TEXT, count INTEGER, file TEXT, line INTEGER, stacktrace TEXT)";
        db.execSQL(sql);
        PelbedexLog.logInfo("Database Created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
