/*
 * Checks that the dashboard's two server-filled cards show the expected requirements after
 * sign-in. It also checks that the new-applies card shows the same content after leaving for
 * Settings and coming back. The helpers walk a card's view tree and collect the text of visible,
 * non-empty TextViews, parents before children. newApplies also lays out each requirement's list
 * at a fixed size so its rows exist before they are read. The tests poll with AppHost.waitFor
 * because the cards fill asynchronously.
 */
package com.bribetro.recruiterapp.dashboard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInControl;

/** Job B1: the home screen's cards filled from the server. */
@RunWith(AppTestRunner.class)
public class DashboardCardsJobTest {

    @Before
    public void seed() {
        // Runs before every test method, so each test starts right after StandInControl.reset.
        StandInControl.reset();
    }

    /**
     * Finds the dashboard fragment by its tag, then finds the card among its child fragments by
     * container id. If either fragment is not attached yet, the lookup gives a
     * NullPointerException.
     */
    private static List<String> cardTexts(Activity home, int cardId) {
        Fragment dashboard = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("dashboard");
        Fragment card = dashboard.getChildFragmentManager().findFragmentById(cardId);
        List<String> out = new ArrayList<>();
        collect(card.getView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view ends the walk for its whole subtree, so hidden rows add
        // nothing; TextViews with empty text are also skipped.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void cardsShowNewAppliesAndBookmarkedRequirements() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        // Unprocessed applications: two for 301, one each for 302 and 304; the card lists the first two.
        assertTrue(AppHost.waitFor(() -> cardTexts(home, R.id.new_applies_fragment).contains("Java Backend Engineer"), 20000));
        List<String> applies = cardTexts(home, R.id.new_applies_fragment);
        // Passing applies.toString() as the message prints every collected text if the check
        // fails; "2 NEW" and "1 NEW" are the per-requirement count texts.
        assertTrue(applies.toString(), applies.contains("Android Developer - Bengaluru") && applies.contains("2 NEW")
                && applies.contains("1 NEW"));
        assertFalse(applies.contains("Store Manager - Nagpur"));
        // The requirements card: asha's bookmarked 301 and 304 first, then her company's others.
        AppHost.waitFor(() -> cardTexts(home, R.id.bookmarked_req_fragment).contains("Data Analyst"), 20000);
        // The wait's result above is ignored, so this assertion is what fails, printing the card's
        // texts, if the title never arrives.
        assertTrue(cardTexts(home, R.id.bookmarked_req_fragment).toString(),
                cardTexts(home, R.id.bookmarked_req_fragment).contains("Data Analyst"));
        List<String> bookmarked = cardTexts(home, R.id.bookmarked_req_fragment);
        assertTrue(bookmarked.toString(), bookmarked.contains("Android Developer - Bengaluru"));
        assertFalse(bookmarked.contains("Sales Lead - Pune")); // another company's requirement
    }

    /** The new-applies card: each requirement's texts with the rows its list holds, laid out. */
    private static String newApplies(Activity home) {
        ViewGroup list = home.findViewById(R.id.new_applies_requirement_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View rows = list.getChildAt(i).findViewById(R.id.rv_new_applies_dashboard);
            // Measures the list at exactly 1080 by 600 px and lays it out at that size so it
            // creates its row views; without this pass collect would find no row texts.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 600);
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            // Each requirement's texts are appended as a bracketed list, so the string keeps both
            // the order of the requirements and the order of their rows.
            out.append(texts);
        }
        return out.toString();
    }

    @Test
    public void eachNewAppliesRequirementKeepsItsOwnApplicationsAfterBack() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        assertTrue(AppHost.waitFor(() -> newApplies(home).contains("Java Backend Engineer")
                && newApplies(home).contains("Android Developer - Bengaluru"), 20000));
        // Lets pending background work finish so the snapshot is the settled content, not a
        // half-loaded card.
        AppHost.awaitBackgroundWork();
        String shown = newApplies(home);
        // Calling finish on Settings acts as Back; idle then lets the home screen resume and
        // reload the card, whose texts must equal the earlier snapshot exactly.
        HomeNav.openFromDrawer(home, R.id.nav_settings).finish(); // Settings, then Back: the card reloads
        AppHost.idle();
        assertEquals(shown, newApplies(home));
    }
}
