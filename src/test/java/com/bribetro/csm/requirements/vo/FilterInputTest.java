/*
 * Checks two behaviours of FilterInput. The copy constructor gives the copy its own selection
 * lists, so adding to one leaves the other unchanged. JsonHelper writes the facets under the keys
 * the server reads, such as EMPLOYER_KEYS and RATING, and leaves PROCESSED out.
 */
package com.bribetro.csm.requirements.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.helper.JsonHelper;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The application filter: copies keep their selections apart; facets go out under the server's names. */
@RunWith(AppTestRunner.class)
public class FilterInputTest {

    @Test
    public void aCopyKeepsTheSelectionsAndChangesApart() {
        FilterInput original = new FilterInput();
        original.currCITY.add("Bengaluru");
        original.starRATING.add(4);
        FilterInput copy = new FilterInput(original);
        // Only the copy is changed here; the assertions below fail if both objects share one list.
        copy.currCITY.add("Pune");

        assertEquals(Arrays.asList("Bengaluru"), original.currCITY);
        assertEquals(Arrays.asList("Bengaluru", "Pune"), copy.currCITY);
        assertEquals(Arrays.asList(4), copy.starRATING);
    }

    @Test
    public void theFacetsGoOutUnderTheServersNames() throws Exception {
        FilterInput filter = new FilterInput();
        filter.facet = "CURR_CITY";
        filter.currEMPLOYER.add("Infosys");
        filter.starRATING.addAll(Arrays.asList(4, 5));
        // Converted to org.json so each key can be checked by the name it is sent under.
        JSONObject json = new JsonHelper().toJsonObject(filter);

        assertEquals("CURR_CITY", json.getString("facet"));
        assertEquals("Infosys", json.getJSONArray("EMPLOYER_KEYS").getString(0));
        // Index 1 holds 5 because addAll keeps the list order 4, 5.
        assertEquals(5, json.getJSONArray("RATING").getInt(1));
        // A key that was not set here is expected to be absent from the output, not written as
        // empty.
        assertTrue(!json.has("PROCESSED"));
    }
}
