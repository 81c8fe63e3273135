/*
 * Stores prefetched suggestion data in one SQLite table, "prefetch", where each row holds a type,
 * a keyword and a JSON text. A single helper instance, built from the application context, backs
 * the static insert, update and query methods. SuggestHelper combines update and insert into an
 * upsert keyed on type plus keyword. Callers must close the cursors that the query methods return.
 */
package com.bribetro.recruiterapp.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SuggestDbHelper extends SQLiteOpenHelper {

    public static String COLUMN_ID = "_id";
    public static String COLUMN_TYPE = "keywordType";
    public static String COLUMN_KEYWORD = "Keyword";
    public static String COLUMN_JSON = "KeywordJson";

    /**
     * There is no unique constraint on type and keyword, so insert can add a second row for the
     * same pair; SuggestHelper reads only the first.
     */
    String createTableSql = "CREATE TABLE prefetch(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_TYPE+ " TEXT," + COLUMN_JSON + " TEXT," +
            COLUMN_KEYWORD + " TEXT )";


    /**
     * Inserts one row. The database stays open: the helper is shared, and other callers may still
     * hold cursors on it.
     */
    public static void insert(Context context, String TYPE, String KEYWORD, String JSON)
    {
        SuggestDbHelper mHELPER = SuggestDbHelper.getInstance(context);
        SQLiteDatabase db = mHELPER.getWritableDatabase();

// Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, TYPE);
        values.put(COLUMN_KEYWORD, KEYWORD);
        values.put(COLUMN_JSON, JSON);
        // The returned row id, which is -1 on failure, is ignored.
        db.insert("prefetch", null, values);
    }

    private static SuggestDbHelper instance;

    public static SuggestDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SuggestDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public SuggestDbHelper(Context context){
        // Database file name and schema version 1; raising the version runs onUpgrade.
        super(context, "makeSenseManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops every cached row and recreates the empty table; no data is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + "prefetch");
        onCreate(db);

    }

    /**
     * Returns the number of rows matching type and keyword, 0 when none exist, which upsert uses
     * to decide whether to insert. Type and keyword are rewritten with the same values.
     */
    public static int update(Context context, String TYPE, String KEYWORD, String JSON)
    {
        SuggestDbHelper mHELPER = SuggestDbHelper.getInstance(context);
        SQLiteDatabase db = mHELPER.getWritableDatabase();

// New values for the row
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, TYPE);
        values.put(COLUMN_KEYWORD, KEYWORD);
        values.put(COLUMN_JSON, JSON);

// Rows matching type and keyword
        String selection = COLUMN_TYPE + " = ? AND " + COLUMN_KEYWORD + " = ? ";
        String[] selectionArgs = {TYPE, KEYWORD};

        int count = db.update(
                "prefetch",
                values,
                selection,
                selectionArgs);
        return count;
    }

    public static Cursor query2(Context context, String TYPE, String KEYWORD) {
        SuggestDbHelper mHELPER = SuggestDbHelper.getInstance(context);
        SQLiteDatabase db = mHELPER.getReadableDatabase();

// Rows matching type and keyword
        String selection = COLUMN_TYPE + " = ? AND " + COLUMN_KEYWORD + " = ? ";
        String[] selectionArgs = {TYPE, KEYWORD};


        // Selects all columns with no ordering; the caller owns the cursor and must close it.
        Cursor c = db.query("prefetch", null, selection, selectionArgs, null, null, null, null);
        return c;

    }
    public static Cursor queryAll(Context context)
    {
        SuggestDbHelper mHELPER = SuggestDbHelper.getInstance(context);
        // Opens the writable database even though it only reads; the caller must close the
        // returned cursor.
        SQLiteDatabase db = mHELPER.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + "prefetch";

        Cursor cursor = db.rawQuery(selectQuery, null);
        return cursor;
    }
}
