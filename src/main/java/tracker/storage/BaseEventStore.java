package tracker.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.behaviour.config.PreferenceStore;

/**
 * Subclasses supply the table through getTableName() from TableNamed.
 */
public abstract class BaseEventStore<T> implements TableNamed<T> {

    protected EventDbHelper dbHelper;
    protected Context context;
    private int maxTries = 5;

    /**
     * Reads the retry limit from stored config. A stored 0, which is what a remote config without
     * "maxTries" produces, falls back to 5.
     */
    public BaseEventStore(Context context) {
        this.context = context;
        this.dbHelper = EventDbHelper.getInstance(context);
        maxTries = PreferenceStore.getInstance(context).getInt(context, "maxTries", 5);
        if (maxTries == 0) {
            maxTries = 5;
        }
    }

    /**
     * Runs as one transaction, so the cleanup delete and the status update either both apply or
     * neither does. Rows marked with status 1 are skipped by EventStore.getPendingEvents.
     */
    public void markSent(String eventsId, boolean maxTriesExceeded) {
        SQLiteDatabase db = null;
        try {

            // When max-tries is exceeded - DELETE the rows that reached it from DB - Except for
            // the current batch of logs
            if (maxTriesExceeded) {
                // eventsId is bound as a single parameter, so NOT IN(?) excludes exactly one
                // eventId value.
                String[] batchArgs = new String[]{String.valueOf(maxTries), eventsId};
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                db.delete(EventDbHelper.EVENT_TABLE_NAME, "tries >= (?) AND " + EventDbHelper.COL_EVENT_ID + " NOT IN(?) ", batchArgs);
            } else {
                // Only rows of the sent batch (stored before its last event) go; rows that arrived
                // during the request stay pending.
                String[] idsToIgnore = new String[]{eventsId, eventsId};
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                db.delete(getTableName(), EventDbHelper.COL_EVENT_ID + " NOT IN(?) AND " + EventDbHelper.COL_ID
                        + " < (SELECT " + EventDbHelper.COL_ID + " FROM " + getTableName() + " WHERE " + EventDbHelper.COL_EVENT_ID + " = ?)", idsToIgnore);
            }

            ContentValues values = new ContentValues();
            values.put(EventDbHelper.COL_STATUS, 1);
            String[] whereArgs = new String[]{String.valueOf(eventsId)};
            // A failed push leaves its events pending for the next try.
            if (!maxTriesExceeded) db.update(getTableName(), values, EventDbHelper.COL_EVENT_ID + " =? ", whereArgs);
            db.setTransactionSuccessful();


        } finally {
            // db stays null only if opening the database threw, and then there is no transaction
            // to end.
            if (db != null) {
                db.endTransaction();
            }
        }
    }

}
