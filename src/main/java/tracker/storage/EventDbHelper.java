/*
 * Defines the SQLite database that holds tracked events: one table whose rows carry a timestamp,
 * name, event id, JSON data, a send status and a retry count. A single synchronized helper
 * instance is shared, and openDatabase gives package code its writable handle.
 */
package tracker.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    private static final int DB_VERSION = 2;
    private static final String DATABASE_NAME = "UserBehaviourDB";

    public static final String EVENT_TABLE_NAME = "userBehaviourTable";
    public static final String COL_ID = "_id";
    public static final String COL_TIMESTAMP = "timestamp";
    public static final String COL_EVENT_NAME = "eventName";
    public static final String COL_EVENT_ID = "eventId";
    public static final String COL_STATUS = "status";
    public static final String COL_DATA = "data";
    public static final String COL_TRIES = "tries";

    private static EventDbHelper instance;

    private EventDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * The context given on the first call creates the helper, and later contexts are ignored.
     */
    public static synchronized EventDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EventDbHelper(context);
        }
        return instance;
    }

    static SQLiteDatabase openDatabase(Context context) {
        return EventDbHelper.getInstance(context).getWritableDatabase();
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        StringBuilder builder = new StringBuilder();
        // tries defaults to 0, and status is nullable; EventStore writes 0 when a row is stored,
        // and 1 marks it sent.
        builder.append("CREATE TABLE " + EVENT_TABLE_NAME + " ( " + COL_ID + " INTEGER PRIMARY KEY NOT NULL," + COL_TIMESTAMP + " TEXT NOT NULL," + COL_EVENT_NAME + " TEXT NOT NULL," + COL_EVENT_ID + " TEXT NOT NULL," + COL_STATUS + " INTEGER," + COL_DATA + " TEXT NOT NULL,"+COL_TRIES+" INTEGER DEFAULT 0 ) ");
        sqLiteDatabase.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading from version 1 to 2 adds the tries column, so old rows start at 0 retries.
        if (newVersion == 2) {
            sqLiteDatabase.execSQL("ALTER TABLE " + EVENT_TABLE_NAME + " ADD COLUMN " + COL_TRIES + " INTEGER DEFAULT 0 ");
        }
    }
}
