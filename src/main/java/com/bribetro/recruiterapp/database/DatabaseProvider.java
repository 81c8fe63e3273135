/*
 * Serves the app's SQLite tables through content URIs under a single authority. A static
 * UriMatcher turns each path into an integer code, getTableName turns the code back into a table
 * name, and getDatabase picks one of the two database helpers from the URI and its fragment.
 * Query, insert, update, delete and bulkInsert each resolve table and database this way, run the
 * operation and notify observers of the URI, so cursors registered through setNotificationUri
 * reload. Queries on the resdex location URI get a second pass that can swap the result for a
 * different query.
 */
package com.bribetro.recruiterapp.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bribetro.recruiterapp.util.AppUtils;

import java.sql.SQLException;

/**
 * Content provider that maps content URIs to the tables of the recruiter databases.
 */
public class DatabaseProvider extends ContentProvider {

    /**
     * Each pattern is one path segment with no wildcard. A URI with an id appended, such as the
     * one insert returns, therefore matches nothing, and getTableName throws for it.
     */
    private static UriMatcher uriMatcher;


    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "cv_basic_details", 102);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "education", 106);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "work_exper", 103);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "project_details", 105);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "rec_comments", 108);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "work_cv_exper", 104);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "it_skills", 107);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "search_keywords", 101);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "language", 110);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "cache_expiry_checking", 111);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "resdexlocation", 112);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "farea", 113);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "industry", 114);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "search_education", 115);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "resume_active", 116);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "srp_table", 117);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "recent_keywords", 118);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "drawer_list", 119);
        // locationdummy and resdexlocation are two paths onto the same resdexlocation table, under
        // codes 120 and 112.
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "locationdummy", 120);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "institute", 121);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "college", 123);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "sort_by", 124);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "sim_cv_header", 125);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "folder_list", 126);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "saved_searches", 127);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "rmj_template", 128);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "fill_rmj_template", 129);

        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "requirements", 130);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "filter_requirements", 131);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "requirement_inbox", 132);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "requirement_inbox_new", 143);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "requirement_comments", 133);

        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "cv_basic_details_csm", 134);

        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "education_csm", 138);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "language_csm", 141);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "status_csm", 142);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "it_skills_csm", 139);

        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "other_details_csm", 140);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "project_details_csm", 137);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "work_experience_csm", 135);

        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "work_cv_experience_csm", 136);

        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "update_status", 144);

        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "search_interviewer", 145);

        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "cv_viewed_details", 146);


        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "notification_details", 147);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "save_search_srp_table", 148);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "questionnaire_csm", 149);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "phonenumber_csm", 150);

        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "dashboard_reqs", 151);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "dash_new_applies_reqs", 152);
        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "dash_new_applies", 153);

        uriMatcher.addURI("com.bribetro.recruiterapp.provider", "ddModeVersionMapping", 154);
    }

    /**
     * When a one-row result has a name containing "Other", this replaces it with the rows whose
     * type and parent equal the first two selection args. The cursor is returned untouched when
     * there are fewer than two args, when the second arg contains "-", or when the row count is
     * anything but one. Example: args ["A","7"] returning one row named "Other X" become a query
     * for type = A and parent = 7.
     */
    private Cursor queryOtherType(Uri uri, Cursor cursor, SQLiteQueryBuilder qb, String[] selectionArgs, String[] projection, String sortOrder) {

        if (selectionArgs == null || selectionArgs.length < 2) return cursor;
        if (selectionArgs[1].contains("-")) return cursor;
        if (cursor == null || cursor.getCount() <= 0 || cursor.getCount() != 1) {
            return cursor;
        }
        cursor.moveToNext();
        String locName = AppUtils.getStringColumn(cursor, "name");
        // Rewinds to before the first row, so a cursor returned unchanged is read from the start.
        cursor.moveToPosition(-1);
        if (locName.contains("Other")) {
            // Only the first two args are kept because the new selection has exactly two
            // placeholders.
            selectionArgs = new String[]{selectionArgs[0], selectionArgs[1]};
            cursor.close();
            // The fragment is passed through, so the re-query goes to the same database as the
            // first query.
            cursor = qb.query(getDatabase(uri, uri.getFragment()), projection,
                    "type = ? and parent = ?", selectionArgs, null, null, sortOrder);

        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Creates the secondary helper's singleton up front. The primary helper is created on
        // first use through getDatabase.
        RecruiterDatabaseHelper2.getInstance(getContext());
        return true;
    }

    /**
     * All rows go in one transaction. If any insert throws or yields an id of 0 or less, the stack
     * trace is printed, the transaction ends without being marked successful so every row rolls
     * back, and 0 is returned with no notification. Example: with three values and the second
     * failing, none are kept and the result is 0. An empty array also returns 0.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numInserted = 0;
        String table = getTableName(uri);
        SQLiteDatabase sqlDB = getDatabase(uri, uri.getFragment());
        sqlDB.beginTransaction();
        try {
            for (ContentValues cv : values) {
                long newID = sqlDB.insertOrThrow(table, null, cv);
                if (newID <= 0) {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
            sqlDB.setTransactionSuccessful();
            // Set only after the transaction is marked successful, so the count reflects a
            // committed batch.
            numInserted = values.length;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqlDB.endTransaction();
        }
        if (numInserted > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return numInserted;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Observers are notified even when no row matched.
        int rows = getDatabase(uri, uri.getFragment()).delete(getTableName(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, so only a positive id produces a URI;
        // otherwise null is returned and nothing is notified.
        long rowID = getDatabase(uri, uri.getFragment()).insert(getTableName(uri), null, values);
        Log.e("Db", "Index" + rowID);
        if (rowID > 0) {
            // The notification goes to the URI with the new row id appended, not to the table URI
            // itself.
            uri = ContentUris.withAppendedId(uri, rowID);
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }
        return null;

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // getTableName throws IllegalArgumentException for an unmatched URI before any database is
        // opened.
        qb.setTables(getTableName(uri));
        Cursor cursor = qb.query(getDatabase(uri, uri.getFragment()), projection,
                selection, selectionArgs, null, null, sortOrder);

        // Uri.equals compares the full URI string, so only a URI identical to the resdex location
        // constant gets the "Other" re-query.
        if (RecruiterProviderUris.resdexLocationApplication.equals(uri)) {
            cursor = queryOtherType(uri, cursor, qb, selectionArgs, projection, sortOrder);
        }
        // Ties the cursor to change notifications on this URI, which every write method here
        // sends.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        int rows = getDatabase(uri, uri.getFragment()).update(table, values, selection, selectionArgs);
        // The affected row count is never negative, so observers are notified even when zero rows
        // changed.
        if (rows >= 0) {
            getContext().getContentResolver().notifyChange(uri, null);

        }
        return rows;
    }

    private SQLiteDatabase getDatabase(Uri uri, String fragment) {
        // Resdex location lookups and URIs carrying a fragment use the primary database, all others the secondary one
        if (RecruiterProviderUris.resdexLocationApplication.equals(uri)) {
            return RecruiterDatabaseHelper.getInstance(getContext()).getWritableDatabase();
        } else if (TextUtils.isEmpty(fragment)) {
            return RecruiterDatabaseHelper2.getInstance(getContext()).getWritableDatabase();
        } else {
            return RecruiterDatabaseHelper.getInstance(getContext()).getWritableDatabase();
        }
    }

    private String getTableName(Uri uri) {
        // Codes are the ones registered in the static block; 112 and 120 both resolve to
        // resdexlocation.
        switch (uriMatcher.match(uri)) {
            case 101:
                return "search_keywords";
            case 102:
                return "cv_basic_details";
            case 103:
                return "work_exper";
            case 104:
                return "work_cv_exper";
            case 105:
                return "project_details";
            case 106:
                return "education";
            case 107:
                return "it_skills";
            case 108:
                return "rec_comments";
            case 110:
                return "language";
            case 111:
                return "cache_expiry_checking";
            case 112:
                return "resdexlocation";
            case 113:
                return "farea";
            case 114:
                return "industry";
            case 115:
                return "search_education";
            case 116:
                return "resume_active";
            case 117:
                return "srp_table";
            case 118:
                return "recent_keywords";
            case 119:
                return "drawer_list";
            case 120:
                return "resdexlocation";
            case 121:
                return "institute";
            case 123:
                return "college";
            case 124:
                return "sort_by";
            case 125:
                return "sim_cv_header";
            case 126:
                return "folder_list";
            case 127:
                return "saved_searches";
            case 128:
                return "rmj_template";
            case 129:
                return "fill_rmj_template";
            case 130:
                return "requirements";
            case 131:
                return "filter_requirements";
            case 132:
                return "requirement_inbox";
            case 143:
                return "requirement_inbox_new";
            case 133:
                return "requirement_comments";
            case 134:
                return "cv_basic_details_csm";

            case 135:
                return "work_experience_csm";
            case 136:
                return "work_cv_experience_csm";
            case 137:
                return "project_details_csm";
            case 138:
                return "education_csm";
            case 139:
                return "it_skills_csm";
            case 140:
                return "other_details_csm";
            case 141:
                return "language_csm";
            case 142:
                return "status_csm";
            case 144:
                return "update_status";
            case 145:
                return "search_interviewer";

            case 146:
                return "cv_viewed_details";
            case 147:
                return "notification_details";
            case 148:
                return "save_search_srp_table";

            case 149:{return  "questionnaire_csm";}
            case 150:{return   "phonenumber_csm";}
            case 151:{
                return  "dashboard_reqs";
            }
            case 152:
            {
                return  "dash_new_applies_reqs";
            }
            case 153:
            {
                return  "dash_new_applies";
            }
            case 154:
            {
                return  "ddModeVersionMapping";
            }
            default:
                // Every provider method calls this, so any unregistered path makes the whole
                // operation fail with this exception.
                throw new IllegalArgumentException("Please specify the Uri");
        }
    }

}
