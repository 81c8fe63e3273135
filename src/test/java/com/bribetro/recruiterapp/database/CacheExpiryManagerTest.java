/*
 * Checks CacheExpiryManager's staleness rules against rows in the cache-expiry table, reached
 * through the app's content provider. record inserts a row dated a given age before now, and
 * records counts the matching rows. Each test sets up an age, then checks needsRefresh,
 * refreshCacheAsync or clearSrpCache, and whether the row survives.
 */
package com.bribetro.recruiterapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.database.CacheExpiryManager.CacheType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** When cached data counts as stale. */
@RunWith(AppTestRunner.class)
public class CacheExpiryManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final CacheExpiryManager cache = new CacheExpiryManager(context);

    private void record(String table, String indicator, long ageMillis) {
        ContentValues values = new ContentValues();
        values.put("table_name", table);
        values.put("table_value_indicator", indicator);
        // The timestamp is now minus the age; for example, an age of 3600000 ms places the update
        // one hour back.
        values.put("last_updated", System.currentTimeMillis() - ageMillis);
        context.getContentResolver().insert(RecruiterProviderUris.cacheExpiryChecking, values);
    }

    private int records(String table, String indicator) {
        try (Cursor c = context.getContentResolver().query(RecruiterProviderUris.cacheExpiryChecking, null,
                "table_name = ? and table_value_indicator = ?", new String[]{table, indicator}, null)) {
            // try-with-resources closes the cursor once the rows are counted.
            return c.getCount();
        }
    }

    @Test
    public void nothingCachedIsStale() {
        assertTrue(cache.needsRefresh("srp_table", "h1", 300000L));
    }

    @Test
    public void justUpdatedIsFresh() {
        cache.markCacheUpdated(CacheType.SRP, "h1");
        // A type marked as just updated needs no refresh, so refreshCacheAsync returns false.
        assertFalse(cache.refreshCacheAsync(CacheType.SRP, "h1", null));
    }

    @Test
    public void pastItsValidityIsStaleAndItsRecordDropped() {
        record("dashboard_reqs", "r1", 3600000L);
        // A one-hour-old row for the dashboard bookmarked type counts as expired, and the check
        // itself deletes that record.
        assertTrue(cache.refreshCacheAsync(CacheType.DASH_BOOKMARKED_REQS, "r1", null));
        assertEquals(0, records("dashboard_reqs", "r1"));
    }

    @Test
    public void functionalAreasNeverExpireOnceLoaded() {
        // The row is 1000 × 3600 × 24 × 365 ms old, one year, with an empty indicator, and it is
        // still not stale for the SEARCH type.
        record("farea", "", 1000L * 3600 * 24 * 365);
        assertFalse(cache.refreshCacheAsync(CacheType.SEARCH, null, null));
    }

    @Test
    public void offlineNothingButFunctionalAreasIsStale() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a search that has no row still reports not stale. Only after its
        // rows are deleted does the functional-area table report stale, checked with a validity of
        // -1.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(cache.needsRefresh("srp_table", "h2", 300000L));
        context.getContentResolver().delete(RecruiterProviderUris.cacheExpiryChecking, "table_name = ?", new String[]{"farea"});
        assertTrue(cache.needsRefresh("farea", null, -1L));
    }

    @Test
    public void srpCleanupDropsOnlyExpiredSearches() {
        // 300001 ms is one millisecond past the 300000 ms validity used elsewhere in these tests,
        // while 1000 ms is well within it.
        record("srp_table", "old", 300001L);
        record("srp_table", "new", 1000L);
        cache.clearSrpCache();
        assertEquals(0, records("srp_table", "old"));
        assertEquals(1, records("srp_table", "new"));
        assertFalse(cache.needsRefresh("srp_table", "new", 300000L));
    }
}
