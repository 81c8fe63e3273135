/*
 * Creates the SQLite schema behind the tracer: two tables with the same columns apart from the
 * name column, which is traceName in AppTracer and name in ApiLoadTime. A row's traceKey ties API
 * load times to the screen load they belong to, and AppTracerService reads and deletes rows
 * through these column constants.
 */
package app.tracer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Process-wide singleton through getInstance, so TracerDao always works on one connection. Holds
 * the AppTracer table (screen durations) and the ApiLoadTime table (API load times of a screen,
 * joined to it by key).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and that method
     * leaves the tables as they are.
     */
    private static final int DB_VERSION = 1;
    private static final String DATABASE_NAME = "AppTracerDB";

    public static final String TABLE_APP_TRACER = "AppTracer";
    public static final String TABLE_API_LOAD_TIME = "ApiLoadTime";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TRACE_NAME = "traceName";
    public static final String COLUMN_NAME = "name";
    /**
     * Shared by both tables; AppTracerService looks up a screen's API rows by this value.
     */
    public static final String COLUMN_KEY = "traceKey";
    public static final String COLUMN_START_TIME = "startTime";
    public static final String COLUMN_END_TIME = "endTime";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is held so the singleton does not keep alive an activity or
            // service that passed its own context.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_APP_TRACER + " ( " + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + COLUMN_TRACE_NAME + " TEXT," + COLUMN_KEY + " TEXT," + COLUMN_START_TIME + " INTEGER," + COLUMN_END_TIME + " INTEGER," + COLUMN_TIMESTAMP + " INTEGER," + COLUMN_DURATION + " INTEGER ) ");
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_API_LOAD_TIME + " ( " + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + COLUMN_NAME + " TEXT," + COLUMN_KEY + " TEXT," + COLUMN_START_TIME + " INTEGER," + COLUMN_END_TIME + " INTEGER," + COLUMN_TIMESTAMP + " INTEGER," + COLUMN_DURATION + " INTEGER ) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
