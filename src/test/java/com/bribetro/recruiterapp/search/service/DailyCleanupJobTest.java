/*
 * Seeds two cache-expiry rows for srp_table, one marked just now through CacheExpiryManager and
 * one backdated by 600000 ms (ten minutes). It then sends a boot broadcast and runs the work
 * scheduled for DrawerNotification, and expects only the fresh row to remain. Alarms already
 * pending are cancelled first, so the only cleanup scheduled is the one the boot receiver sets.
 */
package com.bribetro.recruiterapp.search.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** I7: after a reboot the boot receiver schedules the daily cleanup, which drops expired result caches. */
@RunWith(AppTestRunner.class)
public class DailyCleanupJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lists the table_value_indicator of every srp_table row in the cache-expiry table;
     * getColumnIndexOrThrow makes a missing column fail the test at once instead of reading index
     * -1.
     */
    private List<String> cachedResults() {
        List<String> out = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(RecruiterProviderUris.cacheExpiryChecking, null,
                "table_name = ? ", new String[]{"srp_table"}, null)) {
            while (c.moveToNext()) out.add(c.getString(c.getColumnIndexOrThrow("table_value_indicator")));
        }
        return out;
    }

    @Test
    public void bootSchedulesTheCleanupWhichDropsOnlyExpiredResults() {
        new CacheExpiryManager(app).markCacheUpdated(CacheExpiryManager.CacheType.SRP, "fresh");
        ContentValues old = new ContentValues();
        old.put("table_name", "srp_table");
        old.put("table_value_indicator", "old");
        // Backdated by ten minutes, so that only the age of the row decides whether it is dropped.
        old.put("last_updated", System.currentTimeMillis() - 600000L);
        app.getContentResolver().insert(RecruiterProviderUris.cacheExpiryChecking, old);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Both the alarm and its PendingIntent are cancelled, so alarms left from application
        // start cannot run the cleanup before the boot broadcast does.
        shadowOf(alarms).getScheduledAlarms().forEach(a -> { if (a.operation != null) { alarms.cancel(a.operation); a.operation.cancel(); } });
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle();

        AppHost.runScheduled(DrawerNotification.class);
        // The wait's result is not asserted; the exact-list check below fails if the old row is
        // still there or the fresh one has gone.
        AppHost.waitFor(() -> cachedResults().size() == 1, 5000);
        assertEquals(List.of("fresh"), cachedResults());
    }
}
