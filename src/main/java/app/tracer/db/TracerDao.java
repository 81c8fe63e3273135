/*
 * Static helpers over two tables, reached through the DatabaseHelper singleton on each call.
 * AppTracer holds finished traces. ApiLoadTime holds load-time rows that start with end time and
 * duration at 0, and updateLoadTime fills them in later. Methods that return a Cursor leave
 * closing it to the caller, while queryLoadTime closes its own.
 */
package app.tracer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.tracer.config.TraceUtils;

public class TracerDao {

    public static SQLiteDatabase getReadableDb(Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        return databaseHelper.getReadableDatabase();
    }

    /**
     * Returns every column of every AppTracer row; the caller must close the cursor.
     */
    public static Cursor queryTraces(Context context) {
        return getReadableDb(context).query("AppTracer", null, null, null, null, null, null, null);

    }


    public static SQLiteDatabase getWritableDb(Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        return databaseHelper.getWritableDatabase();
    }

    /**
     * Returns the start time of the first row matching both key and name. It returns 0 when no row
     * matches or reading fails, and endLoadTime treats that as "not found". When several rows
     * match, no ordering decides which one is read.
     */
    public static long queryLoadTime(Context context, String key, String name) {
        Cursor cursor = null;
        String selection = DatabaseHelper.COLUMN_KEY + " = ? AND " + DatabaseHelper.COLUMN_NAME + " = ? ";
        // The query runs outside the try, so an error opening or querying the database reaches the
        // caller instead of returning 0.
        cursor = getReadableDb(context).query("ApiLoadTime", null, selection, new String[]{key, name}, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int startIndex = cursor.getColumnIndex(DatabaseHelper.COLUMN_START_TIME);
                return cursor.getLong(startIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return 0;
    }

    /**
     * Returns all ApiLoadTime rows with this key, whatever their name; the caller must close the
     * cursor.
     */
    public static Cursor queryApiLoadTimes(Context context, String key) {
        Cursor cursor = null;
        String selection = DatabaseHelper.COLUMN_KEY + " = ? ";
        cursor = getReadableDb(context).query("ApiLoadTime", null, selection, new String[]{key}, null, null, null, null);
        return cursor;
    }

    /**
     * Updates every row matching key and name, not just one, and returns how many rows changed.
     */
    public static int updateLoadTime(Context context, Long endTime, Long durationTime, String key, String name) {
        SQLiteDatabase db = getWritableDb(context);
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.COLUMN_END_TIME, endTime);
        contentValues.put(DatabaseHelper.COLUMN_DURATION, durationTime);
        String whereClause = DatabaseHelper.COLUMN_KEY + " = ? AND " + DatabaseHelper.COLUMN_NAME + " = ? ";
        String whereArgs[] = {key, name};
        return db.update("ApiLoadTime", contentValues, whereClause, whereArgs);
    }

    /**
     * The name goes into COLUMN_TRACE_NAME, not COLUMN_NAME. Duration comes from
     * TraceUtils.getDuration(start, end), and the timestamp is the time of insertion.
     */
    public static void insertTrace(Context context, String name, Long start, Long end, String key) {
        SQLiteDatabase db = getWritableDb(context);
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_TRACE_NAME, name);
        values.put(DatabaseHelper.COLUMN_KEY, key);
        values.put(DatabaseHelper.COLUMN_START_TIME, start);
        values.put(DatabaseHelper.COLUMN_END_TIME, end);
        values.put(DatabaseHelper.COLUMN_TIMESTAMP, System.currentTimeMillis());
        values.put(DatabaseHelper.COLUMN_DURATION, TraceUtils.getDuration(start, end));
        db.insert("AppTracer", null, values);
    }

    public static void insertLoadTime(Context context, String name, Long startTime, String key) {
        SQLiteDatabase db = getWritableDb(context);
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_NAME, name);
        values.put(DatabaseHelper.COLUMN_KEY, key);
        values.put(DatabaseHelper.COLUMN_START_TIME, startTime);
        // Placeholder zeros stay until updateLoadTime overwrites end time and duration.
        values.put(DatabaseHelper.COLUMN_END_TIME, 0L);
        values.put(DatabaseHelper.COLUMN_TIMESTAMP, System.currentTimeMillis());
        values.put(DatabaseHelper.COLUMN_DURATION, 0L);
        db.insert("ApiLoadTime", null, values);
    }

    /**
     * Removes all rows but keeps the table itself.
     */
    public static void deleteTable(Context context, String tableName) {
        getWritableDb(context).delete(tableName, null, null);
    }
}
