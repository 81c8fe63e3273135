/*
 * Keeps one helper for RecruiterApplicationDB.db and replaces the database file with the copy
 * bundled in the assets whenever SQLite reports it as new, older or newer than version 81. The
 * constructor first opens the database, which fires the create, upgrade or downgrade callback.
 * These callbacks only clear skipAssetCopy, and the copy step that follows reads that flag. After
 * a copy the cached handle is null, so the next getInstance call builds a fresh helper on the
 * copied file.
 */
package com.bribetro.recruiterapp.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bribetro.recruiterapp.util.AppUtils;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * SQLite helper for the main recruiter database, which is copied from the assets when it is created or its version changes.
 */

public class RecruiterDatabaseHelper extends SQLiteOpenHelper implements RecruiterProviderUris {

    private static RecruiterDatabaseHelper instance;
    /**
     * Starts true and is cleared only by the open callbacks, so the copy runs only when one of
     * them fired.
     */
    protected boolean skipAssetCopy = true;
    private SQLiteDatabase database = null;

    private RecruiterDatabaseHelper(Context context) {
        super(context, "RecruiterApplicationDB.db", null, 81);
        // Must run before the copy, because opening the database is what fires the callbacks that
        // decide whether to copy.
        ensureDatabaseOpen();
        copyDatabaseFromAssets(context, "RecruiterApplicationDB.db", skipAssetCopy);
    }

    public static RecruiterDatabaseHelper getInstance(Context context) {
        // A helper whose open failed, or whose file was just replaced, has a null database and is
        // rebuilt here.
        if (instance == null || instance.database == null) {
            instance = new RecruiterDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // No tables are created here; the schema comes from the asset copy made after the open
        // returns.
        skipAssetCopy = false;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        skipAssetCopy = false;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        skipAssetCopy = false;
    }

    private void copyDatabaseFromAssets(Context context, String databaseName, boolean skipCopy) {
        if (skipCopy) {
            return;
        }

        InputStream databaseInputStream = null;
        FileOutputStream databaseOutputStream = null;

        try {
            /**
             * close database connection
             */
            getReadableDatabase().close();
            // A null handle marks this helper as stale for getInstance.
            database = null;

            databaseInputStream = context.getAssets().open(databaseName);
            String outputFileName = context.getDatabasePath(databaseName).getPath();
            databaseOutputStream = new FileOutputStream(outputFileName);

            byte[] buffer = new byte[1024];
            int length;

            while ((length = databaseInputStream.read(buffer)) > 0) {
                databaseOutputStream.write(buffer, 0, length);
            }
            databaseOutputStream.flush();

        } catch (Exception e) {
            // Any failure while copying deletes the database file, so a partly written copy is not
            // left in place.
            context.deleteDatabase(databaseName);
        } finally {
            AppUtils.closeQuietly(databaseInputStream);
            AppUtils.closeQuietly(databaseOutputStream);
        }
    }

    private void ensureDatabaseOpen() {
        if (database == null) {
            try {
                // An SQLException is swallowed and leaves database null, so the next getInstance
                // call retries the open.
                database = getWritableDatabase();
            } catch (SQLException sqlException) {
                // ignore
            }
        }
    }

}
