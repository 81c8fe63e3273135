/*
 * Checks the app's content provider through a ContentResolver. A row inserted at the cache-expiry
 * URI reads back from the same URI, and a path the provider does not route throws
 * IllegalArgumentException. The application-location URI answers from a bundled database, not from
 * rows these tests wrote.
 */
package com.bribetro.recruiterapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bribetro.recruiterapp.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The provider's URI routing: path to table, fragment to the bundled database. */
@RunWith(AppTestRunner.class)
public class DatabaseProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void aPathReachesItsTable() {
        ContentValues values = new ContentValues();
        values.put("table_name", "srp_table");
        values.put("table_value_indicator", "h9");
        values.put("last_updated", 42L);
        // insert returns the new row's URI, so a non-null result shows the path reached a table.
        Uri row = resolver.insert(RecruiterProviderUris.cacheExpiryChecking, values);
        assertNotNull(row);
        try (Cursor c = resolver.query(RecruiterProviderUris.cacheExpiryChecking, null,
                "table_value_indicator = ?", new String[]{"h9"}, null)) {
            assertTrue(c.moveToFirst());
            // Looks the column up by name, so the check does not depend on column order.
            assertEquals(42L, c.getLong(c.getColumnIndex("last_updated")));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownPathIsRefused() {
        resolver.query(Uri.parse("content://com.bribetro.recruiterapp.provider/no_such_table"), null, null, null, null);
    }

    @Test
    public void theApplicationLocationsComeFromTheBundledDatabase() {
        try (Cursor c = resolver.query(RecruiterProviderUris.resdexLocationApplication, null,
                "type = ? and parent = ?", new String[]{"L", "9507"}, null)) {
            // The bundled data holds exactly 7 rows for this filter.
            assertEquals(7, c.getCount());
        }
    }
}
