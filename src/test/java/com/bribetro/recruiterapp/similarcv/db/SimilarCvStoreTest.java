/*
 * Inserts six CV rows into the SRP table through the ContentResolver and calls
 * SimilarCvStore.saveFromCv on each new id, then reads the similar-CV header table back. Each
 * insert has to come before its saveFromCv call, because the header that ends up stored (name
 * "Candidate 6") comes from that SRP row. An id with no SRP row makes saveFromCv answer -1.
 */
package com.bribetro.recruiterapp.similarcv.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** SimilarCvStore keeps the headers of the last five CVs whose similar CVs were opened. */
@RunWith(AppTestRunner.class)
public class SimilarCvStoreTest {

    @Test
    public void keepsFiveHeadersAndAnswersThePositionOfTheNewest() {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        SimilarCvStore store = new SimilarCvStore(RuntimeEnvironment.getApplication());
        // -2 is not a value saveFromCv is expected to give, so if the loop never assigned it the
        // assertion below would fail.
        int position = -2;
        for (int i = 1; i <= 6; i++) {
            ContentValues row = new ContentValues();
            row.put("cv_id", "80" + i);
            row.put("srp_key_hash", "search-1");
            row.put("name", "Candidate " + i);
            r.insert(RecruiterProviderUris.srpTable, row);
            position = store.saveFromCv("80" + i);
        }
        // There are six saves and room for five headers, so the newest is expected at position 4,
        // the last slot of five counted from zero.
        assertEquals(4, position);
        try (Cursor c = r.query(RecruiterProviderUris.simCvHeader, null, null, null, null)) {
            assertEquals(5, c.getCount());
        }
        try (Cursor c = r.query(RecruiterProviderUris.simCvHeader, null, "cv_id = ?", new String[]{"806"}, null)) {
            c.moveToFirst();
            assertEquals("Candidate 6", c.getString(c.getColumnIndex("name")));
        }
        // 999 has no SRP row, so there is no header to copy and the store answers -1.
        assertEquals(-1, store.saveFromCv("999"));
    }
}
