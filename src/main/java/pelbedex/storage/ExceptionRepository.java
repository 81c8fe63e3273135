/*
 * Persists and loads ErrorReport rows. CrashHandler saves one report per crash, fetch rebuilds an
 * ExceptionList that ReportSender can serialize, and clear empties the table. Failures to obtain
 * the database are logged rather than thrown, but SQL errors from the insert and queries reach the
 * caller.
 */
package pelbedex.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import crash.report.Pelbedex;
import pelbedex.log.PelbedexLog;
import pelbedex.model.ErrorReport;
import pelbedex.model.ExceptionList;

/**
 * Stores crash reports in the pelbedex_exception table and reads them back. save and fetch look the
 * helper up through the app context on each call, while clear uses the helper given to the
 * constructor.
 */
public class ExceptionRepository {
    /**
     * Used only by clear; it is null if the app context was null when the factory built this
     * repository.
     */
    private ExceptionDatabase database;

    public ExceptionRepository(ExceptionDatabase database, ExceptionList list) {
        this.database = database;
    }

    /**
     * Counts every stored row with a full query before inserting, so at most 20 rows are kept:
     * with 19 stored the report becomes the 20th, and with 20 it is dropped and logged. A null
     * report or database is logged instead of inserted, and finally closes the cursor even if the
     * insert throws.
     */
    public void save(ErrorReport exception) {
        Cursor cursor = null;
        try {

            ExceptionDatabase dbInstance = ExceptionDatabase.getInstance(Pelbedex.getAppContext());
            if (dbInstance != null) {
                SQLiteDatabase db = dbInstance.getWritableDatabase();

                cursor = queryAll(db);
                int count = (cursor != null) ? cursor.getCount() : 0;

                // at most 20 stored exceptions
                if (count < 20) {
                    if (db != null && exception != null) {
                        ContentValues values = new ContentValues();
                        values.put("code", exception.code );
                        values.put("count", exception.count );
                        values.put("file", exception.file );
                        values.put("line", exception.line );
                        values.put("message", exception.message );
                        values.put("stacktrace", exception.stackTrace );
                        values.put("tag", exception.tag );
                        values.put("timestamp",exception.timestamp);
                        values.put("type", exception.type );
                        // insertOrThrow raises SQLException on failure instead of returning -1,
                        // and save does not catch it.
                        long id = db.insertOrThrow("pelbedex_exception", null, values);
                        if (id != 0) {
                            PelbedexLog.logInfo("Exception Inserted");
                        }
                    } else {
                        PelbedexLog.logError("Exception : Database Insertion Error");
                    }

                } else {
                    PelbedexLog.logError("Exception : Database insertion limit exceeded.");
                }

            } else {
                PelbedexLog.logError("Exception : Data base writable permission Error");
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads all rows into a new ExceptionList sized to the row count. When the table is empty or
     * no database is available, exceptions stays null, which makes ReportSender omit that key.
     */
    public ExceptionList fetch() {
        ExceptionList data = new ExceptionList();
        Cursor cursor = null;
        try {

            ExceptionDatabase dbInstance = ExceptionDatabase.getInstance(Pelbedex.getAppContext());
            if (dbInstance != null) {
                SQLiteDatabase db = dbInstance.getReadableDatabase();

                if (db != null) {
                    cursor = queryAll(db);
                    if (cursor != null && cursor.moveToFirst()) {
                        int count = cursor.getCount();
                        data.exceptions = new ErrorReport[count];
                        for (int i = 0; i < count; i++) {

                            ErrorReport entry = new ErrorReport();
                            entry.code = cursor.getString(cursor.getColumnIndex("code"));
                            // count is read as a string, and timestamp, stored in a TEXT column,
                            // is read with getLong, relying on SQLite's type conversion.
                            entry.count = cursor.getString(cursor.getColumnIndex("count"));
                            entry.file = cursor.getString(cursor.getColumnIndex("file"));
                            entry.line = cursor.getInt(cursor.getColumnIndex("line"));
                            entry.message = cursor.getString(cursor.getColumnIndex("message"));
                            entry.stackTrace = cursor.getString(cursor.getColumnIndex("stacktrace"));
                            entry.type = cursor.getString(cursor.getColumnIndex("type"));
                            entry.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                            entry.tag = cursor.getString(cursor.getColumnIndex("tag"));
                            data.exceptions[i] = entry;
                            // Advancing at the end of each pass, starting from moveToFirst, keeps
                            // index i aligned with the cursor row.
                            cursor.moveToNext();
                        }

                        PelbedexLog.logInfo("Exception count : " + count);
                    }

                } else {
                    PelbedexLog.logError("Exception : Database Fetch Error");
                }

            } else {
                PelbedexLog.logError("Exception : Data base readable permission Error");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Selects all columns and rows with no ORDER BY, so row order is whatever SQLite returns.
     */
    private Cursor queryAll(SQLiteDatabase db) {
        return db.query("pelbedex_exception", null, null, null, null, null, null);
    }

    /**
     * Deletes every row through the constructor's helper rather than a fresh lookup; a null helper
     * or database is only logged.
     */
    public void clear() {
        if (database != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (db != null) {
                db.delete("pelbedex_exception", null, null);
            } else {
                PelbedexLog.logError("Exception : Database deletion Error");
            }
        } else {
            PelbedexLog.logError("Exception : Data base writable permission Error");
        }
    }
}
