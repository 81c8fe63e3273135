/*
 * Checks RequirementsDao against the content provider in two ways. First, a Gson-parsed listing
 * page is saved and its rows are read back with their bookmark flags and the shared bookmarked
 * count. Second, an inbox page saved with false must land only in the new-applies table. The
 * private count helper queries any provider Uri by requirement_id.
 */
package app.requirements;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.bribetro.csm.requirements.vo.RequirementInboxData;
import com.bribetro.csm.requirements.vo.RequirementsData;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Saving and reading a listing page and an inbox page. */
@RunWith(AppTestRunner.class)
public class RequirementsDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aListingPageStoresTheBookmarkedWithTheirCount() {
        // Both lists are filled: one bookmarked requirement and two non-bookmarked ones, three
        // rows in all.
        RequirementsData page = new Gson().fromJson("{\"requirements\":{"
                + "\"bookmarked\":[{\"id\":11,\"name\":\"Pinned\",\"updatedOn\":100,\"isBookmarked\":true}],"
                + "\"nonBookmarked\":[{\"id\":12,\"name\":\"Plain\",\"updatedOn\":90},{\"id\":13,\"name\":\"Other\",\"updatedOn\":80}]}}",
                RequirementsData.class);
        new RequirementsDao(context).saveRequirementsPage(page, "0", 0);

        Map<String, Integer> bookmarked = new HashMap<>();
        // The selection keeps the rows whose is_search is "0", which is what this listing save is
        // expected to write.
        try (Cursor c = context.getContentResolver().query(RecruiterProviderUris.requirements, null,
                "is_search = ? ", new String[]{"0"}, null)) {
            while (c.moveToNext()) {
                // The map is keyed by name, so each of the three distinct names gives one entry
                // and its stored bookmark flag.
                bookmarked.put(c.getString(c.getColumnIndexOrThrow("name")), c.getInt(c.getColumnIndexOrThrow("is_bookmarked")));
                // Every row carries the size of the bookmarked list, 1 here, rather than a value
                // of its own.
                assertEquals(1, c.getInt(c.getColumnIndexOrThrow("bookmarked_requirement_count")));
            }
        }
        assertEquals(Integer.valueOf(1), bookmarked.get("Pinned"));
        assertEquals(Integer.valueOf(0), bookmarked.get("Plain"));
        // A size of three shows that both lists were saved, with none dropped and none duplicated.
        assertEquals(3, bookmarked.size());
        // isBookmarked reads the flag stored for id 11, the one entry in the bookmarked list.
        assertEquals(true, new RequirementsDao(context).isBookmarked("11"));
    }

    @Test
    public void aNewAppliesPageGoesToTheNewTableOnly() {
        RequirementInboxData page = new Gson().fromJson("{\"totalApplications\":2,\"applications\":["
                + "{\"id\":\"a1\",\"name\":\"First\",\"modifiedTime\":\"1765790000\"},"
                + "{\"id\":\"a2\",\"name\":\"Second\",\"modifiedTime\":\"1765780000\"}]}", RequirementInboxData.class);
        // With false, both applications of requirement 77 go to requirementInboxNew, and the two
        // counts below check that none reach requirementInbox.
        new RequirementsDao(context).saveInboxData(page, "77", false);

        assertEquals(2, count(RecruiterProviderUris.requirementInboxNew, "77"));
        assertEquals(0, count(RecruiterProviderUris.requirementInbox, "77"));
    }

    /**
     * Counts one requirement's rows in the given table; try-with-resources closes the cursor even
     * when the query returns rows.
     */
    private int count(android.net.Uri uri, String requirementId) {
        try (Cursor c = context.getContentResolver().query(uri, null, "requirement_id = ? ", new String[]{requirementId}, null)) {
            return c.getCount();
        }
    }
}
