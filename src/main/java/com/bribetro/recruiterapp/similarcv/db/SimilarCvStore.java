/*
 * Keeps a capped history of CV headers in sim_cv_header. saveFromCv copies a header by cv_id from
 * the search-result table or the saved-search table, and saveFromUri copies one by _id from a
 * given provider URI. Both hand the values to insertAndTrim, which replaces any row with the same
 * cv_id, drops the oldest row once more than five are stored, notifies observers and returns the
 * row count minus one. clearAll removes the related srp_table rows and all headers, and clearAsync
 * runs it on a new thread. Writes use the SQLiteDatabase directly, while reads go through the
 * ContentResolver.
 */
package com.bribetro.recruiterapp.similarcv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.bribetro.recruiterapp.database.RecruiterDatabaseHelper2;

public class SimilarCvStore implements SimilarCvDao {

    private Context context;

    public SimilarCvStore(Context context) {
        this.context = context;
    }

    /**
     * The timestamp column defaults to the insert time, which insertAndTrim sorts on to find the
     * oldest row.
     */
    public void createTable(SQLiteDatabase db) {
        String CREATE_TABLE_SIM_CV_HEADER = " CREATE TABLE sim_cv_header ( _id INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "srp_key_hash VARCHAR , "
                + "name VARCHAR , "
                + "designation INTEGER, "
                + "salary VARCHAR , "
                + "experience VARCHAR , "
                + "image_id VARCHAR , "
                + "cv_id VARCHAR , "
                + "location VARCHAR ,"
                + "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP )";

        db.execSQL(CREATE_TABLE_SIM_CV_HEADER);
    }

    public void dropTable(SQLiteDatabase db) {
        String DROP_SIM_CV_TABLE = "DROP TABLE IF EXISTS sim_cv_header";
        db.execSQL(DROP_SIM_CV_TABLE);
    }

    /**
     * The search-result table is checked first, and the saved-search table is used when that gives
     * no cursor or no rows. The source column current_desig is stored as designation. Returns -1
     * for an empty id or when neither table has the CV.
     */
    public int saveFromCv(String originalCvId) {
        if (!TextUtils.isEmpty(originalCvId)) {
            SQLiteDatabase db = RecruiterDatabaseHelper2.getInstance(context).getWritableDatabase();
            Cursor cursor = context.getContentResolver().query(srpTable, null, "cv_id = ? ", new String[]{originalCvId}, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                cursor = context.getContentResolver().query(saveSearchSrpTable, null, "cv_id = ? ", new String[]{originalCvId}, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues insertValues = new ContentValues();
                insertValues.put("srp_key_hash", (cursor.getString(cursor.getColumnIndex("srp_key_hash"))));
                insertValues.put("name", cursor.getString(cursor.getColumnIndex("name")));
                insertValues.put("designation", cursor.getString(cursor.getColumnIndex("current_desig")));
                insertValues.put("salary", cursor.getString(cursor.getColumnIndex("salary")));
                insertValues.put("experience", cursor.getString(cursor.getColumnIndex("experience")));
                insertValues.put("image_id", cursor.getString(cursor.getColumnIndex("image_id")));
                insertValues.put("cv_id", cursor.getString(cursor.getColumnIndex("cv_id")));
                insertValues.put("location", cursor.getString(cursor.getColumnIndex("location")));
                cursor.close();
                return insertAndTrim(originalCvId, db, insertValues);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                return -1;
            }
        } else {
            return -1;
        }
    }

    public void clearAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                clearAll();
            }
        }).start();
    }

    /**
     * This constructor leaves context null, so only createTable and dropTable, which use the
     * database passed to them, work on such an instance.
     */
    public SimilarCvStore() {
    }

    /**
     * An existing row for the cv_id is deleted before inserting, so it gets a fresh timestamp and
     * counts as newest. For example, with five rows stored, a new cv_id makes six, which is over
     * five, so the oldest is deleted and five remain; the method then returns 5 - 1 = 4.
     */
    private int insertAndTrim(String originalCvId, SQLiteDatabase db, ContentValues insertValues) {
        Cursor existingCursor = context.getContentResolver().query(simCvHeader, null, "cv_id = ? ", new String[]{originalCvId}, null);
        int existingCount = existingCursor.getCount();
        existingCursor.close();
        if (existingCount <= 0) {
            db.insertOrThrow("sim_cv_header", null, insertValues);
        } else {
            db.delete("sim_cv_header", "cv_id = ? ", new String[]{originalCvId});
            db.insertOrThrow("sim_cv_header", null, insertValues);
        }
        // once more than five headers are stored, drop the oldest one
        Cursor countCursor = context.getContentResolver().query(simCvHeader, null, null, null, "timestamp ASC ");
        if (countCursor != null && countCursor.getCount() > 5 && countCursor.moveToFirst()) {
            db.delete("sim_cv_header", "cv_id = ? ", new String[]{countCursor.getString(countCursor.getColumnIndex("cv_id"))});
        }
        if (countCursor != null) {
            countCursor.close();
        }
        Cursor headerCursor = context.getContentResolver().query(simCvHeader, new String[]{"cv_id"}, null, null, null);
        // Observers of the header URI are told to reload after the insert and any trim.
        context.getContentResolver().notifyChange(simCvHeader, null);
        headerCursor.moveToNext();
        int rowCount = headerCursor.getCount();
        headerCursor.close();
        return rowCount - 1;
    }

    /**
     * srp_table rows whose srp_key_hash matches a stored header's cv_id are deleted first, because
     * the subquery needs the headers that the second step removes.
     */
    public void clearAll() {
        RecruiterDatabaseHelper2.getInstance(context).getWritableDatabase().execSQL("DELETE  FROM srp_table"
                + " WHERE srp_key_hash IN " + "( SELECT cv_id FROM sim_cv_header ) ");
        context.getContentResolver().delete(simCvHeader, null, null);
    }

    /**
     * The source row is found by _id in the given URI. srp_key_hash is stored empty and cv_id is
     * taken from originalCvId, not from the source row. Returns -1 for an empty strUri or when no
     * row matches.
     */
    public Integer saveFromUri(String originalCvId, Uri uri, String strUri) {
        if (!TextUtils.isEmpty(strUri)) {
            SQLiteDatabase db = RecruiterDatabaseHelper2.getInstance(context).getWritableDatabase();
            Cursor cursor = context.getContentResolver().query(uri, null, "_id = ? ", new String[]{strUri}, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                cursor = context.getContentResolver().query(uri, null, "_id = ? ", new String[]{strUri}, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues insertValues = new ContentValues();
                insertValues.put("srp_key_hash", "");
                insertValues.put("name", cursor.getString(cursor.getColumnIndex("name")));
                insertValues.put("designation", cursor.getString(cursor.getColumnIndex("designation")));
                insertValues.put("salary", cursor.getString(cursor.getColumnIndex("salary")));
                insertValues.put("experience", cursor.getString(cursor.getColumnIndex("experience")));
                insertValues.put("image_id", cursor.getString(cursor.getColumnIndex("image_id")));
                insertValues.put("cv_id", originalCvId);
                insertValues.put("location", cursor.getString(cursor.getColumnIndex("location")));
                cursor.close();
                return insertAndTrim(originalCvId, db, insertValues);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                return -1;
            }
        } else {
            return -1;
        }
    }
}
