/*
 * Checks that CvViewWriter writes a Gson-parsed CV into the content provider's tables, and that
 * ContentResolver queries read the rows back. One test saves a CV with two dates and two IT
 * skills, then reads the basic-details row and the skill rows by cv_id. The other saves a single
 * project that has no end date and reads it back by pd_cv_id.
 */
package app.cvview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.bribetro.csm.cvview.vo.CvViewPojo;
import com.bribetro.csm.cvview.vo.ProjectList;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Storing an application's CV: both dates kept apart, IT skills stored without status data. */
@RunWith(AppTestRunner.class)
public class CvViewWriterTest {
    /**
     * Robolectric's application gives both tests the ContentResolver that the writer and the
     * queries share, so what the writer stores is visible to the queries that follow.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCvIsStoredWithItsDatesAndItSkills() {
        // The JSON sets both activeDate and lastActiveDate to distinct values, so each can be told
        // apart once stored.
        CvViewPojo cv = new Gson().fromJson("{\"id\":\"cv9\",\"name\":\"Rohit Verma\",\"activeDate\":\"1765000000\","
                + "\"lastActiveDate\":\"1765500000\",\"itSkills\":[{\"label\":\"Kotlin\",\"experienceYears\":3},"
                + "{\"label\":\"Java\",\"experienceYears\":5}]}", CvViewPojo.class);
        new CvViewWriter(context).saveCvBasic(cv);

        try (Cursor c = context.getContentResolver().query(RecruiterProviderUris.cvBasicDetailsCsm, null,
                "cv_id = ? ", new String[]{"cv9"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Rohit Verma", c.getString(c.getColumnIndexOrThrow("name")));
            // activeDate goes to the activ_date column and lastActiveDate to its own column, so
            // these two asserts catch the values being swapped or merged.
            assertEquals("1765000000", c.getString(c.getColumnIndexOrThrow("activ_date")));
            assertEquals("1765500000", c.getString(c.getColumnIndexOrThrow("lastActiveDate")));
        }
        try (Cursor c = context.getContentResolver().query(RecruiterProviderUris.itSkillsCsm, null,
                "cv_id = ? ", new String[]{"cv9"}, null)) {
            // Two entries in itSkills give a count of 2, which means one row per skill for cv9.
            assertEquals(2, c.getCount());
        }
    }

    @Test
    public void aProjectWithNoEndDateIsStored() {
        // The JSON has a title and a startDate but no endDate, which is the case under test.
        ProjectList project = new Gson().fromJson("{\"title\":\"Seller app\",\"startDate\":\"1640995200\"}", ProjectList.class);
        new CvViewWriter(context).saveProjects(Collections.singletonList(project), "0", "cv9");

        try (Cursor c = context.getContentResolver().query(RecruiterProviderUris.projectDetailsCsm, null,
                "pd_cv_id = ? ", new String[]{"cv9"}, null)) {
            assertTrue(c.moveToFirst());
            // The title column of this table carries a pd_ prefix, as does the cv_id column in the
            // selection above.
            assertEquals("Seller app", c.getString(c.getColumnIndexOrThrow("pd_title")));
        }
    }
}
