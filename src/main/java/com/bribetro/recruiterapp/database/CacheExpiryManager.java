/*
 * Tracks when each cached data set was last refreshed and clears local data that has gone stale.
 * Freshness lives in the cache_expiry_checking table, reached through the content resolver, with
 * one row per table name and value indicator. markCacheUpdated writes that row after fresh data is
 * stored, and needsRefresh compares its timestamp against a validity in milliseconds.
 * refreshCacheAsync and checkCacheWithResult route a CacheType to refreshCache, which checks
 * freshness and deletes the matching cached rows through the DAOs and writers. clearCvCaches and
 * clearSrpCache sweep every expired indicator of one table in a single call.
 */
package com.bribetro.recruiterapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.cvview.CvViewWriter;
import app.requirements.RequirementsDao;

import com.bribetro.recruiterapp.cvstore.CvDataWriter;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CacheExpiryManager {

    private Context context;

    public CacheExpiryManager(Context context) {
        this.context = context;
    }

    /**
     * Returns true when the caller should fetch fresh data: either no freshness row exists, or it
     * has expired and the stale rows have been deleted here first. Validities are in milliseconds;
     * for example, 300000 for SRP is five minutes. When offline, needsRefresh returns false for
     * every type but SEARCH, so cached rows are kept.
     */
    private boolean refreshCache(CacheType cacheType, String tableValueIndicator) {

        boolean dataFound = true;

        switch (cacheType) {
            case CVDETAILS:
                // For this type the CV writer judges expiry itself, and its result is returned as
                // is.
                dataFound = new CvDataWriter(context).deleteCvBasicDetails(tableValueIndicator, 300000L);
                break;
            case SEARCH:
                // A validity of -1 never expires. An existing farea row always gives false and
                // only a missing row gives true, and this table also skips the network check.
                dataFound = needsRefresh("farea", null ,-1L);
                break;
            case SRP:
                // Only the SRP rows for this indicator are deleted here; clearSrpCache sweeps all
                // expired indicators at once.
                dataFound = needsRefresh("srp_table", tableValueIndicator ,300000L);
                if (dataFound) {
                    new SearchRepository(context).deleteSrpResults(tableValueIndicator);
                }
                break;

            case REQUIREMENTS:
                // A validity of 1 ms makes any record at least 1 ms old count as expired, so with
                // a network connection this refetches almost every time. A row written in the same
                // millisecond gives timeDiff 0 and returns false.
                dataFound= needsRefresh("requirements",tableValueIndicator,1L);
                if(dataFound){
                    RequirementsDao dao = new RequirementsDao(context);
                    dao.clearSources(0);
                    dao.clearStatusUpdates();
                }
                break;

            case REQUIREMENT_INBOX:
                dataFound= needsRefresh("requirement_inbox",tableValueIndicator,1L);
                if(dataFound){
                    new RequirementsDao(context).deleteInboxRequirement(tableValueIndicator, true);
                }
                break;

            case CSM_CVDETAILS:
                // The result of touchCv decides for this type; 86400000 ms is one day.
                dataFound = new CvViewWriter(context).touchCv(tableValueIndicator, 86400000L);
                break;
            case DASH_NEW_APPLIES_REQS:
                // 900000 ms is 15 minutes. Expired data clears both the new-applies requirement
                // list and the applications under it.
                dataFound= needsRefresh("dash_new_applies_reqs",tableValueIndicator,900000L);
                if(dataFound){
                    RequirementsDao dao = new RequirementsDao(context);
                    dao.clearNewAppliesRequirements();
                    dao.clearNewApplies();
                }
                break;

            case DASH_BOOKMARKED_REQS:
                dataFound= needsRefresh("dashboard_reqs",tableValueIndicator,3600000L);
                if(dataFound){
                    RequirementsDao dao = new RequirementsDao(context);
                    dao.clearRequirements();
                }
                break;
            case RECENT_SEARCH:
                // RECENT_SEARCH and SAVED_SEARCH share the save_search_srp_table tracking rows.
                // They differ only in validity (one hour here, one day below) and in the
                // saved-search argument passed, 0 here and 1 below.
                dataFound= needsRefresh("save_search_srp_table",tableValueIndicator,3600000L);
                if(dataFound){
                    SearchRepository repository = new SearchRepository(context);
                    repository.deleteSavedSearches(0);
                }
                break;
            case SAVED_SEARCH:
                dataFound= needsRefresh("save_search_srp_table",tableValueIndicator,86400000L);
                if(dataFound){
                    SearchRepository repository = new SearchRepository(context);
                    repository.deleteSavedSearches(1);
                    repository.clearSrpResults();
                }
                break;

        }
        return dataFound;
    }


    /**
     * Delete then insert keeps a single row for each table name and indicator pair, so repeated
     * updates do not pile up rows.
     */
    private void recordCacheUpdate(String tableName, String valueIndicator) {
        ContentValues values = new ContentValues();
        values.put("table_name", tableName);
        values.put("table_value_indicator", valueIndicator);
        values.put("last_updated", System.currentTimeMillis());

        context.getContentResolver().delete(RecruiterProviderUris.cacheExpiryChecking, "table_name = ? and table_value_indicator = ? ", new String[]{tableName, valueIndicator});
        context.getContentResolver().insert(RecruiterProviderUris.cacheExpiryChecking, values);
    }


    /**
     * Returns false when offline (except for farea), so cached data is kept when it cannot be
     * replaced. With no row found it returns true. With a row, it returns true only if validity is
     * positive and the row is at least validity ms old, and it then deletes that row. Example:
     * validity 900000, last_updated 1000 and now 901000 give a timeDiff of 900000, which is >=
     * validity, so the result is true.
     */
    public boolean needsRefresh(String tableName , String valueIndicator ,long validity) {
        if (!(tableName.equals("farea")) && !AppUtils.isNetworkConnected(context)) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        String whereClause;
        String [] whereArgs;
        boolean dataFound = true;
        // An empty indicator matches any row of the table, and only the first row returned is
        // checked.
        if(!TextUtils.isEmpty(valueIndicator)){
            whereClause = "table_name = ? and table_value_indicator = ? ";
            whereArgs = new String[]{tableName, valueIndicator};
        }else{
            whereClause= "table_name = ?";
            whereArgs=new String[]{tableName};
        }
        Cursor cursor = context.getContentResolver().query(RecruiterProviderUris.cacheExpiryChecking, null, whereClause, whereArgs, null);

        if(cursor.moveToFirst())
        {
            long lastUpdated = cursor.getLong(cursor.getColumnIndex("last_updated"));
            long timeDiff = currentTime - lastUpdated;

            if(validity > 0 && timeDiff >= validity){
                // The delete uses the row's own indicator because the query may have matched on
                // table name alone.
                String rowIndicator = cursor.getString(cursor.getColumnIndex("table_value_indicator"));
                context.getContentResolver().delete(RecruiterProviderUris.cacheExpiryChecking, "table_name = ? and table_value_indicator = ?", new String[]{tableName, rowIndicator});
            }else{
                dataFound = false;
            }
        }

        cursor.close();

        return dataFound;
    }

    /**
     * With a null listener the refresh runs synchronously on the calling thread and its real
     * result is returned. Otherwise it runs in an AsyncTask and this returns true at once, telling
     * nothing about the cache; the real result arrives later in onRefreshed on the main thread.
     */
    public boolean refreshCacheAsync(final CacheType cacheType, final String valueIndicator, final CacheRefreshListener listener) {

        if (listener == null) {
            return refreshCache(cacheType, valueIndicator);
        }

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return refreshCache(cacheType, valueIndicator);
            }

            @Override
            protected void onPostExecute(Boolean dataFound) {
                super.onPostExecute(dataFound);
                listener.onRefreshed(dataFound);
            }
        }.execute();

        return true;
    }


    /**
     * Call this after storing fresh data for the type. Where refreshCache calls needsRefresh, each
     * name here matches the one it passes for the same type, so the next check sees the new time.
     */
    public void markCacheUpdated(CacheType cacheType, String tableValueIndicator) {
        switch (cacheType) {
            case CVDETAILS:
                recordCacheUpdate("cv_basic_details", tableValueIndicator);
                break;

            case SEARCH:
                recordCacheUpdate("farea", tableValueIndicator);
                break;

            case SRP:
                recordCacheUpdate("srp_table", tableValueIndicator);
                break;

            case REQUIREMENTS:
                recordCacheUpdate("requirements", tableValueIndicator);
                break;

            case REQUIREMENT_INBOX:
                recordCacheUpdate("requirement_inbox", tableValueIndicator);
                break;

            case CSM_CVDETAILS:
                recordCacheUpdate("cv_basic_details_csm", tableValueIndicator);
                break;

            case DASH_NEW_APPLIES_REQS:
                recordCacheUpdate("dash_new_applies_reqs", tableValueIndicator);
                break;

            case DASH_BOOKMARKED_REQS:
                recordCacheUpdate("dashboard_reqs", tableValueIndicator);
                break;

            case RECENT_SEARCH:
                recordCacheUpdate("save_search_srp_table", tableValueIndicator);
                break;
            case SAVED_SEARCH:
                recordCacheUpdate("save_search_srp_table", tableValueIndicator);
                break;
        }
    }

    /**
     * Deletes CV data for every indicator whose record is more than 300000 ms old, for the regular
     * and the CSM CV tables in turn.
     */
    public void clearCvCaches() {
        clearCacheEntries("cv_basic_details", false);
        clearCacheEntries("cv_basic_details_csm", true);
    }

    /**
     * Removes the SRP results of each expired indicator, then removes all their tracking rows in
     * one statement.
     */
    public void clearSrpCache() {
        List<String> valueIndicators = getExpiredIndicators("srp_table", 300000L);
        SearchRepository repository = new SearchRepository(context);
        for (String valueIndicator : valueIndicators) {
            repository.deleteSrpResults(valueIndicator);
        }
        deleteCacheEntries("srp_table", valueIndicators);
    }

    private void clearCacheEntries(String tableName, boolean isCsm) {
        List<String> expiredIndicators = getExpiredIndicators(tableName, 300000L);
        CvDataWriter cvDataWriter = new CvDataWriter(context);
        for (String indicator : expiredIndicators) {
            cvDataWriter.deleteCvData(indicator, isCsm);
        }
    }

    /**
     * The comparison is strictly greater than, so a row exactly validity ms old is not returned
     * here, while needsRefresh, which uses >=, treats it as expired. Returns an empty list when
     * nothing matches.
     */
    private List<String> getExpiredIndicators(String tableName, long validity) {
        Cursor cacheCursor = context.getContentResolver().query(RecruiterProviderUris.cacheExpiryChecking, null, "table_name = ? ", new String[]{tableName}, null);
        long currentTime = System.currentTimeMillis();
        List<String> expiredValueIndicators = new ArrayList<>();

        while (cacheCursor.moveToNext()) {
            long lastUpdated = AppUtils.getLongColumnValue(cacheCursor, "last_updated");
            if (currentTime - lastUpdated > validity) {
                String valueIndicator = AppUtils.getStringColumn(cacheCursor, "table_value_indicator");
                expiredValueIndicators.add(valueIndicator);
            }
        }
        cacheCursor.close();

        return expiredValueIndicators;
    }

    /**
     * Builds one placeholder per indicator. For indicators a, b and c the bind args are
     * [tableName, a, b, c] and the clause ends IN ( ?,?,? ). A null or empty list does nothing.
     * The statement runs directly on the RecruiterDatabaseHelper2 database rather than through the
     * provider, so no content change notification is sent.
     */
    private void deleteCacheEntries(String tableName, List<String> valueIndicators) {
        if (valueIndicators != null && valueIndicators.size() > 0) {
            List<String> placeholders = new ArrayList<>();
            List<Object> bindArgs = new ArrayList<>();
            bindArgs.add(tableName);

            for (String valueIndicator : valueIndicators) {
                placeholders.add("?");
                bindArgs.add(valueIndicator);
            }

            String valueIndicatorInString = TextUtils.join(",", placeholders);

            SQLiteDatabase db = RecruiterDatabaseHelper2.getInstance(context).getWritableDatabase();
            db.execSQL(" DELETE FROM cache_expiry_checking WHERE table_name = ? AND table_value_indicator IN ( " + valueIndicatorInString + " ) ", bindArgs.toArray());
        }

    }

    /**
     * Runs the refresh check on a background thread and passes its result and a hash to the
     * listener on the main thread. The inner refreshCacheAsync call gets a null listener, so it
     * runs synchronously inside doInBackground.
     */
    public void checkCacheWithResult(String value, final CacheResultListener listener, final CacheType type) {
        new AsyncTask<Void, Void, Boolean>() {

            String hash;

            @Override
            protected Boolean doInBackground(Void... voids) {

                JsonHelper jsonHelper = new JsonHelper();
                String jsonString = jsonHelper.toJson(value);

                if(!TextUtils.isEmpty(value)) {
                    hash = value;
                }else {
                    hash = jsonHelper.sha1(jsonString);
                }

                // The hash the listener receives is jsonHelper.sha1 of the JSON form of value.
                hash = jsonHelper.sha1(jsonString);

                return new CacheExpiryManager(context).refreshCacheAsync(type, value, null);
            }

            @Override
            protected void onPostExecute(Boolean dataFound) {
                super.onPostExecute(dataFound);
                listener.onResult(dataFound, hash);
            }
        }.execute();
    }

    /**
     * Receives the result of refreshCacheAsync on the main thread when a listener is given.
     */
    public interface CacheRefreshListener {
        void onRefreshed(boolean dataFound);
    }

    public interface CacheResultListener {
        void onResult(boolean dataFound, String hash);
    }

    /**
     * Each constant selects the tracking table, the validity and the data cleared in refreshCache,
     * and the table name recorded in markCacheUpdated.
     */
    public enum CacheType {
        CVDETAILS,
        SEARCH,
        SRP,
        REQUIREMENTS,
        REQUIREMENT_INBOX,
        CSM_CVDETAILS,
        DASH_NEW_APPLIES_REQS,
        DASH_BOOKMARKED_REQS,
        RECENT_SEARCH,
        SAVED_SEARCH
    }

}
