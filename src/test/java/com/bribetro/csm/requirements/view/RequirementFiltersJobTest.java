package com.bribetro.csm.requirements.view;

import static com.bribetro.csm.requirements.view.RequirementJobsTest.allTab;
import static com.bribetro.csm.requirements.view.RequirementJobsTest.find;
import static com.bribetro.csm.requirements.view.RequirementJobsTest.inbox;
import static com.bribetro.csm.requirements.view.RequirementJobsTest.listing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bribetro.csm.requirements.vo.Value;
import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import standin.StandInControl;

/** G1 the listing's source filter, G2 the application filter's multi-value screen and its 4-5 star preset. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class RequirementFiltersJobTest {

    @Before
    public void seed() {
        StandInControl.reset();
    }

    /** Whether the screen shows all of these texts and none of those. */
    static boolean shows(Activity a, List<String> these, List<String> notThose) {
        List<String> texts = AppHost.texts(a);
        return texts.containsAll(these) && notThose.stream().noneMatch(texts::contains);
    }

    @Test
    public void theListingIsFilteredBySourceAndOwner() {
        Activity reqs = listing();
        find(reqs, R.id.filter_req, View::isShown).performClick();
        AppHost.idle();
        // the Others tab shows once the source groups the listing brought are read
        find(reqs, R.id.tv_filter_others, View::isShown);
        find(reqs, R.id.tv_filter_jobs, View::isShown).performClick();
        find(reqs, R.id.button_switch_requirement_filter, View::isShown).performClick();
        find(reqs, R.id.button_filter_requirements, View::isShown).performClick();
        // [30] Jobs (a Job Portal source) created by asha.rao: 301 and 304 of her company's five
        List<String> kept = Arrays.asList("Android Developer - Bengaluru", "Data Analyst");
        List<String> dropped = Arrays.asList("Java Backend Engineer", "Store Manager - Nagpur", "HR Executive");
        assertTrue(AppHost.texts(reqs).toString(), AppHost.waitFor(() -> shows(reqs, kept, dropped), 10000));
    }

    @Test
    public void theFilterScreenLeftBeforeItsSourcesLoadIsClosedQuietly() {
        Activity reqs = listing();
        // opened with the listing's filter id ("0", all), then left by Done before its source maps load
        find(reqs, R.id.filter_req, View::isShown).performClick();
        ((FragmentActivity) reqs).getSupportFragmentManager().executePendingTransactions(); // the screen shows
        reqs.findViewById(R.id.button_filter_requirements).performClick();
        AppHost.awaitBackgroundWork();
        assertTrue(AppHost.texts(reqs).toString(), AppHost.waitFor(() -> AppHost.texts(reqs).contains("HR Executive"), 10000));
    }

    @Test
    public void applicationsAreFilteredByTwoStatusesPickedOnTheMultiFilterScreen() {
        Activity inbox = inbox();
        allTab(inbox);
        find(inbox, R.id.requirement_filter, View::isShown).performClick();
        AppHost.idle();
        find(inbox, R.id.tv_status_title, View::isShown).performClick();
        // [46] the status facet counted over requirement 301's four applications
        assertTrue(AppHost.texts(inbox).toString(), AppHost.waitFor(() -> AppHost.texts(inbox).containsAll(
                Arrays.asList("Not processed", "2", "Shortlisted", "1", "On Hold")), 10000));
        ExpandableListView groups = (ExpandableListView) find(inbox, R.id.el_multifilter, View::isShown);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i);
            String id = ((Value) row.getTag(R.id.tv_filter_parent_title)).getId();
            if ("1".equals(id) || "5".equals(id)) groups.performItemClick(row, i, i);
        }
        find(inbox, R.id.btn_filter_done, View::isShown).performClick();
        AppHost.idle();
        assertTrue(AppHost.texts(inbox).toString(), AppHost.texts(inbox).contains("Shortlisted,On Hold"));
        find(inbox, R.id.btn_filter_done, View::isShown).performClick();
        // Shortlisted (Ananya Iyer) and On Hold (Kavya Reddy); the two unprocessed ones are gone
        List<String> kept = Arrays.asList("Ananya Iyer", "Kavya Reddy", "2 Total");
        List<String> dropped = Arrays.asList("Rohit Verma", "Aditya Banerjee");
        assertTrue(AppHost.texts(inbox).toString(), AppHost.waitFor(() -> shows(inbox, kept, dropped), 10000));
    }

    @Test
    public void theFilterOpenedOnTheNewTabPresetsFourAndFiveStars() {
        Activity inbox = inbox();
        find(inbox, R.id.requirement_filter, View::isShown).performClick();
        AppHost.idle();
        int picked = ContextCompat.getColor(inbox, R.color.color_lt_green);
        assertEquals(picked, ((TextView) find(inbox, R.id.tv_rating_four, View::isShown)).getCurrentTextColor());
        assertEquals(picked, ((TextView) find(inbox, R.id.tv_rating_five, View::isShown)).getCurrentTextColor());
        assertTrue(((TextView) find(inbox, R.id.tv_rating_three, View::isShown)).getCurrentTextColor() != picked);
        find(inbox, R.id.btn_filter_done, View::isShown).performClick();
        // [47] the new 4-5 star apply only (Aditya Banerjee, 5 stars); the unrated one is no longer folded below
        assertTrue(AppHost.texts(inbox).toString(), AppHost.waitFor(() -> shows(inbox,
                Arrays.asList("Aditya Banerjee", "1 New applies"), Arrays.asList("View 1 More Profiles", "Rohit Verma")), 10000));
        // [48] all 4-5 star applies: Ananya Iyer (4 stars, processed) too, not Kavya Reddy (2 stars)
        allTab(inbox);
        assertTrue(AppHost.texts(inbox).toString(), AppHost.waitFor(() -> shows(inbox,
                Arrays.asList("Aditya Banerjee", "Ananya Iyer", "2 Total"), Arrays.asList("Kavya Reddy", "Rohit Verma")), 10000));
    }
}
