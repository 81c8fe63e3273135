/*
 * Checks the rules beneath the search screens, one helper class at a time, under the app's test
 * runner for a real Context and raw resources. It covers keyword quoting in SearchTextUtils,
 * parent matching in LocationMatcher, the bundled drop-down files read by SearchDataParser, and
 * SearchRepository's cache keys and stored result pages. The repository tests write to the app
 * database through its content provider.
 */
package com.bribetro.recruiterapp.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.search.vo.Education;
import com.bribetro.recruiterapp.search.vo.LocationObj;
import com.bribetro.recruiterapp.search.vo.SRPResult;
import com.bribetro.recruiterapp.search.vo.SRPTuples;
import com.bribetro.recruiterapp.search.vo.SearchPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the search jobs: cache keys and pages, the bundled drop-downs, keyword text, locations. */
@RunWith(AppTestRunner.class)
public class SearchRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stripQuotesDropsTheQuotesAndAddQuotesWrapsOnce() {
        // With true, the surrounding quotes and spaces are removed: "\" team lead \"" becomes
        // "team lead".
        assertEquals("team lead", SearchTextUtils.stripQuotes("\" team lead \"", true));
        // With false, an unbalanced leading quote is not simply dropped: the trimmed text comes
        // back wrapped in a full pair of quotes.
        assertEquals("\"team lead\"", SearchTextUtils.stripQuotes("\"team lead", false));
        // addQuotes trims before wrapping, and the next line shows that an already quoted value is
        // not wrapped a second time.
        assertEquals("\"java\"", SearchTextUtils.addQuotes(" java "));
        assertEquals("\"java\"", SearchTextUtils.addQuotes("\"java\""));
    }

    @Test
    public void locationMatcherCountsTheChildrenOfItsParent() {
        // Two of the three picks, Mumbai and Pune, share the parent id a18; Bengaluru's parent
        // differs.
        List<LocationObj> picked = Arrays.asList(
                new LocationObj("134", "Mumbai", "a18", "Maharashtra"),
                new LocationObj("97", "Bengaluru", "a15", "Karnataka"),
                new LocationObj("139", "Pune", "a18", "Maharashtra"));
        LocationMatcher maharashtra = new LocationMatcher("a18");
        // The check is "at least this many picks under the parent": two matches reach 2 but not 3.
        assertTrue(maharashtra.reachesMatchCount(picked, 2));
        assertFalse(maharashtra.reachesMatchCount(picked, 3));
    }

    @Test
    public void parserReadsTheBundledDropDownFiles() throws Exception {
        SearchDataParser parser = new SearchDataParser();
        // The industry map is keyed by id as a string.
        assertEquals("Banking, Financial Services", parser.parseIndustries(
                context.getResources().openRawResource(R.raw.industrydd)).industry.get("14"));
        List<Education> ug = parser.parseEducation(context.getResources().openRawResource(R.raw.ug_coursedd));
        Education btech = null;
        // Scans for the course with id "2"; if two share that id, the later one wins.
        for (Education e : ug) if ("2".equals(e.id)) btech = e;
        assertEquals("B.Tech/B.E.", btech.name);
        // The second specialization of B.Tech/B.E. is expected to carry id "2.1".
        assertEquals("2.1", btech.specializations.get(1).id);
        assertFalse(parser.parseFAreas(context.getResources().openRawResource(R.raw.farearolesdd)).isEmpty());
    }

    /**
     * cacheSearchAsync hands the key to a callback, so a one-element array carries it out of the
     * lambda. The wait allows 5 seconds, and the result stays null if no callback arrives in that
     * time.
     */
    private static String cacheKey(SearchRepository repository, String searchId, SearchPojo pojo) {
        String[] key = new String[1];
        repository.cacheSearchAsync(searchId, pojo, (ok, k) -> key[0] = k);
        AppHost.waitFor(() -> key[0] != null, 5000);
        return key[0];
    }

    @Test
    public void searchKeyIsTheIdOrTheHashOfTheCriteria() {
        SearchRepository repository = new SearchRepository(context);
        SearchPojo java = new SearchPojo();
        java.keywordsAny = "java";
        SearchPojo sameJava = new SearchPojo();
        sameJava.keywordsAny = "java";
        SearchPojo sql = new SearchPojo();
        sql.keywordsAny = "sql";
        // With a search id, the key is "srp_searchid" followed by the id: "s42" gives
        // "srp_searchids42".
        assertEquals("srp_searchids42", cacheKey(repository, "s42", java));
        // Without an id, the key comes from the criteria: two separate objects with equal keywords
        // get the same key, and different keywords get different keys.
        assertEquals(cacheKey(repository, null, java), cacheKey(repository, null, sameJava));
        assertNotEquals(cacheKey(repository, null, java), cacheKey(repository, null, sql));
    }

    @Test
    public void pagesAreStoredUnderTheKeyAndFoundByTheServerSid() {
        SearchRepository repository = new SearchRepository(context);
        SRPTuples page = new SRPTuples();
        page.sid = "rules-7"; // no sid the stand-in gives (the database outlives a test)
        page.totalResults = 21;
        page.tuples = new ArrayList<>();
        SRPResult row = new SRPResult();
        row.uniqueId = "9001";
        row.name = "Ananya Iyer";
        page.tuples.add(row);
        // Stores the page under the key hash "hash-7" as page "1" and records its server sid.
        repository.saveSrpTuplesWithPage(page, "hash-7", "1");
        // The page is updated by sid, not by key hash, which is why the lookup below must map the
        // sid back to "hash-7".
        repository.updateSrpPage("rules-7", "2");
        assertEquals("hash-7", repository.getSrpKeyHash("rules-7"));
        try (Cursor c = context.getContentResolver().query(RecruiterProviderUris.srpTable,
                new String[]{"page", "name"}, "srp_key_hash = ?", new String[]{"hash-7"}, null)) {
            assertTrue(c.moveToFirst());
            // The stored row now reads page 2, showing that the update reached the rows saved
            // under the key.
            assertEquals(2, c.getInt(0));
            assertEquals("Ananya Iyer", c.getString(1));
        }
    }
}
