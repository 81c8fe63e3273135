/*
 * Robolectric tests of CvDataWriter.saveCvData. A CV parsed from JSON with Gson is written, and
 * the tests query the app's content provider URIs to count the rows stored for each section.
 * Saving the same resume id a second time must leave the stored rows unchanged. A work experience
 * without an end date must still be stored.
 */
package com.bribetro.recruiterapp.cvstore;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;

import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.cvview.vo.CVData;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** CvDataWriter: a fetched CV (request 2) is stored with its child rows, once. */
@RunWith(AppTestRunner.class)
public class CvDataWriterTest {

    /**
     * One CV with two education entries, one job, two languages and one comment, so that each
     * child table has a known row count. The tests derive their other inputs from this string by
     * text replacement.
     */
    private static final String CV = "{\"resume_id\":\"7001\",\"htmlCVId\":\"h7001\","
            + "\"basicDetails\":{\"uniqueId\":\"7001\",\"name\":\"Lata Rao\",\"title\":\"QA at Acme\","
            + "\"experience\":{\"years\":\"4\",\"months\":\"2\"},\"keySkills\":\"selenium, java\"},"
            + "\"education\":[{\"course\":\"B.Sc\",\"institute\":\"Pune University\",\"courseYear\":\"2015\"},"
            + "{\"course\":\"M.Sc\",\"institute\":\"Pune University\",\"courseYear\":\"2017\"}],"
            + "\"workExperience\":[{\"designation\":\"QA Engineer\",\"organization\":\"Acme\",\"startDate\":\"Jan 2019\",\"endDate\":\"Till Date\",\"resid\":\"7001-1\"}],"
            + "\"languages\":[{\"name\":\"English\",\"canRead\":true},{\"name\":\"Marathi\",\"canSpeak\":true}],"
            + "\"statusInformation\":{\"viewedCount\":3},\"comments\":[{\"comment\":\"Good fit\",\"commentId\":\"55\",\"rdxUserName\":\"Asha Rao\"}]}";

    /**
     * Counts the rows matching a one-argument selection; try-with-resources closes the cursor even
     * if getCount throws.
     */
    private static int count(ContentResolver r, android.net.Uri uri, String where, String id) {
        try (Cursor c = r.query(uri, null, where, new String[]{id}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void storesTheCvWithItsSectionsAndKeepsTheStoredCopy() {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        CvDataWriter writer = new CvDataWriter(RuntimeEnvironment.getApplication());
        writer.saveCvData(new Gson().fromJson(CV, CVData.class));

        // Basic details are keyed by _id, which equals the CV's unique id.
        try (Cursor c = r.query(RecruiterProviderUris.cvBasicDetails, null, "_id = ?", new String[]{"7001"}, null)) {
            c.moveToFirst();
            assertEquals("Lata Rao", c.getString(c.getColumnIndex("name")));
        }
        assertEquals(2, count(r, RecruiterProviderUris.education, "ed_cv_id = ?", "7001"));
        assertEquals(1, count(r, RecruiterProviderUris.workCvExperience, "cv_id = ?", "7001"));
        // Language rows are also selected by _id equal to the CV id, so both of them share that
        // id.
        assertEquals(2, count(r, RecruiterProviderUris.language, "_id = ?", "7001"));
        assertEquals(1, count(r, RecruiterProviderUris.recComments, "rc_cv_id = ?", "7001"));

        // A second fetch of a stored CV changes nothing: the stored row is the one shown.
        writer.saveCvData(new Gson().fromJson(CV.replace("Lata Rao", "Someone Else"), CVData.class));
        // No row took the new name and education still has two rows, not four, so the second save
        // neither replaced nor appended anything.
        assertEquals(0, count(r, RecruiterProviderUris.cvBasicDetails, "name = ?", "Someone Else"));
        assertEquals(2, count(r, RecruiterProviderUris.education, "ed_cv_id = ?", "7001"));
    }

    @Test
    public void storesAWorkExperienceThatHasNoEndDate() {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        new CvDataWriter(RuntimeEnvironment.getApplication())
                .saveCvData(new Gson().fromJson(CV.replace("7001", "7002").replace(",\"endDate\":\"Till Date\"", ""), CVData.class));
        assertEquals(1, count(r, RecruiterProviderUris.workCvExperience, "cv_id = ?", "7002"));
    }
}
