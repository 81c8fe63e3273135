/*
 * UI tests of requirements and their applications, run under Robolectric in a tall window. Each
 * test signs in through AppHost and checks either the screen texts or the records StandInControl
 * holds after each action. Static helpers build the path shared by these tests and by other test
 * classes: sign in, open the listing from the drawer, open an inbox from a row, switch to the
 * second pager tab for all applications, then open a CV from a row. find walks the view tree
 * depth-first, and its Activity overload keeps polling until a match appears, so each step waits
 * for views that load asynchronously. Popups, dialogs and started intents are reached through
 * Robolectric shadows.
 */
package com.bribetro.csm.requirements.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bribetro.csm.requirements.vo.Value;
import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.login.LoginJobsTest;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import standin.StandInControl;

/** G1-G5 and the dashboard cards: requirements and their applications, reached from the drawer and the dashboard. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class RequirementJobsTest {

    @Before
    public void seed() {
        // Resets StandInControl before each test, so a change made by one test, such as a bookmark
        // or a status, does not carry into the next.
        StandInControl.reset();
    }

    /** Opens the navigation drawer, taps the item and lets the drawer close. */
    static Activity openFromDrawer(Activity home, int itemId) {
        // The cast means the given activity must be a BaseActivity that exposes its drawerLayout.
        DrawerLayout drawer = ((BaseActivity) home).drawerLayout;
        // Opening and closing without animation lets a single idle settle the drawer.
        drawer.openDrawer(GravityCompat.START, false);
        AppHost.idle();
        home.findViewById(itemId).performClick();
        drawer.closeDrawer(GravityCompat.START, false);
        AppHost.idle();
        // Callers treat the returned activity as the opened screen; listing checks that it is a
        // RequirementsContainer.
        return AppHost.follow(home);
    }

    static View find(View view, int id, Predicate<View> test) {
        // An id of 0 matches any view, so the predicate alone decides; any other id must match as
        // well. A parent is tested before its children, so the first hit in depth-first order
        // wins.
        if ((id == 0 || view.getId() == id) && test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, test);
                if (found != null) return found;
            }
        }
        // Null means nothing in this subtree matched; the Activity overload turns that into a
        // failed assertion after waiting.
        return null;
    }

    static View find(Activity activity, int id, Predicate<View> test) {
        // A one-element array lets the lambda keep the latest search result, since a lambda cannot
        // assign a local variable.
        View[] found = {null};
        // The whole window is searched again on every poll for up to 10 seconds, so views added by
        // late loads are found. waitFor's result is ignored, and the null check below reports the
        // failure together with the screen's texts.
        AppHost.waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), id, test)) != null, 10000);
        assertNotNull("no view " + id + " in " + AppHost.texts(activity), found[0]);
        return found[0];
    }

    static Activity listing() {
        // Signs in as the default user and waits for a listing row that the tests know.
        return listing(AppHost.signIn("asha.rao", "Welcome123"));
    }

    static Activity listing(Activity home) {
        return listing(home, "HR Executive");
    }

    static Activity listing(Activity home, String shows) {
        Activity reqs = openFromDrawer(home, R.id.nav_all_requirements);
        assertTrue(reqs.toString(), reqs instanceof RequirementsContainer);
        // The rows load after the screen opens, so the test waits for a known title rather than
        // checking at once.
        assertTrue(AppHost.texts(reqs).toString(), AppHost.waitFor(() -> AppHost.texts(reqs).contains(shows), 10000));
        return reqs;
    }

    @Test
    public void listingShowsTheCompanysRequirementsAndKeepsABookmark() {
        Activity reqs = listing();
        // A requirement that this user's company does not hold must not be listed.
        assertFalse(AppHost.texts(reqs).contains("Sales Lead - Pune"));

        // Bookmark icons carry their requirement id under R.string.requirement_id, which picks out
        // the icon of 303 among the rows.
        find(reqs, R.id.bookmark_image, v -> "303".equals(v.getTag(R.string.requirement_id))).performClick();
        // The bookmark is checked on the server's record of 303, which must now contain the quoted
        // "1001".
        assertTrue(AppHost.waitFor(() -> StandInControl.csm("requirements", "303").toString().contains("\"1001\""), 10000));

        // Three are pinned now (301, 304, 303): a fourth is refused on the screen.
        AppHost.waitFor(() -> false, 1000);
        find(reqs, R.id.bookmark_image, v -> "302".equals(v.getTag(R.string.requirement_id))).performClick();
        // A condition that is never true turns waitFor into a fixed one-second pause, giving the
        // refusal time to reach the screen.
        AppHost.waitFor(() -> false, 1000);
        assertTrue(AppHost.texts(reqs).contains("You have reached the maximum number of bookmarks."));
        // The refused bookmark must not reach the server either.
        assertFalse(StandInControl.csm("requirements", "302").toString().contains("\"1001\""));
    }

    /** The inbox of requirement 301, opened from its row of the listing. */
    static Activity inbox() {
        // Opens requirement 301 from the default listing and waits for one of its applicants.
        return inbox(listing(), "301", "Aditya Banerjee");
    }

    static Activity inbox(Activity reqs, String id, String shows) {
        // The row to tap is any view whose item_requirement tag equals the id and that has a click
        // listener; String.valueOf lets the tag be of any type, or null.
        find(reqs, 0, v -> id.equals(String.valueOf(v.getTag(R.id.item_requirement))) && v.hasOnClickListeners()).performClick();
        Activity inbox = AppHost.follow(reqs);
        // The inbox gets 20 seconds, twice the usual wait, to load its applications.
        assertTrue(AppHost.texts(inbox).toString(), AppHost.waitFor(() -> AppHost.texts(inbox).contains(shows), 20000));
        return inbox;
    }

    /** Vikram's listing (no bookmarks; he signs in with the OTP sent to his phone), its bookmark hint read. */
    static Activity vikramsListing() {
        // The home screen comes from LoginJobsTest's OTP sign-in, and its listing opens with the
        // default title.
        return hintRead(listing(LoginJobsTest.signInWithOtp("vikram.singh", "Vikram2024")));
    }

    /** The listing of a user without bookmarks, its bookmark hint read. */
    static Activity hintRead(Activity reqs) {
        // HomeNav.run(1000) lets the bookmark hint show; its text_gotit view is then tapped in
        // Robolectric's latest popup window to dismiss it.
        com.bribetro.recruiterapp.dashboard.view.HomeNav.run(1000);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_gotit).performClick();
        return reqs;
    }

    @Test
    public void aSearchMatchingNoRequirementSaysSo() {
        Activity reqs = listing();
        // The search field appears only after the search icon is tapped, hence the idle before
        // setText.
        find(reqs, R.id.search_req, View::isShown).performClick();
        AppHost.idle();
        ((EditText) reqs.findViewById(R.id.et_search_action)).setText("plumber");
        // [32] no requirement of the company holds the word
        String none = reqs.getString(R.string.cs_req_search_no_results);
        // The expected message is read from the app's string resource, so the check follows
        // whatever wording that resource holds.
        assertTrue(AppHost.texts(reqs).toString(), AppHost.waitFor(() -> AppHost.texts(reqs).contains(none), 10000));
    }

    @Test
    public void newAppliesUnfoldAndShowWhenAllAreLowRated() {
        Activity reqs = vikramsListing();
        Activity inbox = inbox(reqs, "301", "Aditya Banerjee");
        // [37] the folded low-rated applies of 301, then 302 whose one new apply is unrated
        find(inbox, R.id.button_view_profiles, View::isShown).performClick();
        assertTrue(AppHost.texts(inbox).toString(), AppHost.waitFor(() -> AppHost.texts(inbox).contains("Rohit Verma"), 10000));
        // Goes back from the inbox to the same listing, whose 302 row is then opened.
        reqs.onBackPressed();
        inbox(reqs, "302", "Sneha Kulkarni");
    }

    static void allTab(Activity inbox) {
        allTab(inbox, "Ananya Iyer");
    }

    static void allTab(Activity inbox, String shows) {
        // as a swipe to the second tab ends
        ((ViewPager) inbox.findViewById(R.id.viewPager_requirement_inbox)).setCurrentItem(1, false);
        assertTrue(AppHost.texts(inbox).toString(), AppHost.waitFor(() -> AppHost.texts(inbox).contains(shows), 10000));
    }

    /** On the screen: shown and inside the window (not on the pager's other page). */
    static boolean onScreen(View v) {
        // getGlobalVisibleRect returns false for a view clipped out of the window; this excludes
        // the pager's other page, whose views still report isShown.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    static View shown(Activity a, int id, String applicationId) {
        // Application rows tag their views with the application id under R.string.id.
        return find(a, id, v -> onScreen(v) && applicationId.equals(String.valueOf(v.getTag(R.string.id))));
    }

    @Test
    public void inboxShowsNewAppliesThenAllAndFiltersByAFacet() {
        // New applies: the 4-5 star one shown, the unrated one folded under low rated, none processed.
        Activity inbox = inbox();
        // The new tab folds the unrated apply behind a one-more-profile button and shows no
        // processed applicant.
        assertTrue(AppHost.texts(inbox).contains("View 1 More Profiles"));
        assertFalse(AppHost.texts(inbox).contains("Ananya Iyer"));
        allTab(inbox);

        find(inbox, R.id.requirement_filter, View::isShown).performClick();
        AppHost.idle();
        find(inbox, R.id.tv_location_filter, View::isShown).performClick();
        // The result of this wait is not checked; the assertion that follows fails if the facet
        // never loads.
        AppHost.waitFor(() -> AppHost.texts(inbox).contains("Hyderabad"), 10000);
        // [46] the location facet counted over the requirement's applications
        assertTrue(AppHost.texts(inbox).toString(), AppHost.texts(inbox).containsAll(java.util.Arrays.asList("Bengaluru", "2", "Hyderabad", "1")));
        // find already returns the ListView; findViewById on a view whose own id matches returns
        // that same view, here typed as a ListView.
        ListView values = find(inbox, R.id.lv_single_filter, View::isShown).findViewById(R.id.lv_single_filter);
        for (int i = 0; i < values.getChildCount(); i++) {
            View row = values.getChildAt(i);
            // Values are tagged under R.id.tv_filter_child_title, and only the Bengaluru row is
            // clicked.
            Value v = (Value) row.getTag(R.id.tv_filter_child_title);
            if ("Bengaluru".equals(v.getId())) values.performItemClick(row, i, i);
        }
        find(inbox, R.id.btn_filter_done, View::isShown).performClick();
        AppHost.idle();
        // Done is tapped twice: once on the value list, and once on the filter screen it returns
        // to.
        find(inbox, R.id.btn_filter_done, View::isShown).performClick();
        // The two Bengaluru applications remain and the Hyderabad one is gone.
        assertTrue(AppHost.texts(inbox).toString(), AppHost.waitFor(() -> AppHost.texts(inbox).contains("Ananya Iyer")
                && AppHost.texts(inbox).contains("Rohit Verma") && !AppHost.texts(inbox).contains("Kavya Reddy"), 10000));
    }

    @Test
    public void theAllTabShowsEachApplicationOnceToTheEnd() {
        // A different user, whose listing shows another title; the bookmark hint is dismissed
        // first.
        Activity reqs = hintRead(listing(AppHost.signIn("rahul.kumar", "Rahul2024"), "Delivery Partner - Mumbai"));
        Activity inbox = inbox(reqs, "307", "Ananya Iyer");
        allTab(inbox);
        // onScreen picks the list of the visible tab, since both pages can hold an
        // rv_requirement_inbox.
        androidx.recyclerview.widget.RecyclerView all = (androidx.recyclerview.widget.RecyclerView) find(inbox, R.id.rv_requirement_inbox, RequirementJobsTest::onScreen);
        // [33] 307's thirteen applications, newest first and each once: ten, then the rest once scrolled to the end
        for (int[] n = {0}; n[0] != all.getAdapter().getItemCount(); ) {
            all.scrollToPosition((n[0] = all.getAdapter().getItemCount()) - 1);
            AppHost.waitFor(() -> all.getAdapter().getItemCount() != n[0], 2000);
        }
        java.util.List<String> rows = new java.util.ArrayList<>(), held = new java.util.ArrayList<>();
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view so that its holder is bound before
            // findViewByPosition reads it.
            all.scrollToPosition(i);
            AppHost.idle();
            View row = all.getLayoutManager().findViewByPosition(i).findViewById(R.id.item_requirement_inbox);
            // Positions whose view lacks item_requirement_inbox add nothing, so only application
            // rows are compared.
            if (row != null) rows.add(String.valueOf(row.getTag(R.string.cv_id)));
        }
        // Ids 7101 to 7113 in ascending order, so the rows must appear in that order with none
        // repeated and none missing.
        for (int id = 7101; id <= 7113; id++) held.add(String.valueOf(id));
        assertEquals(held, rows);
    }

    @Test
    public void statusRatingAndRejectReachTheServer() {
        Activity inbox = inbox();
        allTab(inbox);

        shown(inbox, R.id.tv_requirement_status, "7003").performClick();
        // Robolectric's latest popup window is the status list that the tap just opened.
        PopupWindow statuses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View[] row = {null};
        // Status rows tag their id under R.string.status_id; the list may fill late, so it is
        // polled.
        AppHost.waitFor(() -> (row[0] = find(statuses.getContentView(), R.id.ll_item_status,
                v -> "5".equals(v.getTag(R.string.status_id)))) != null, 10000);
        row[0].performClick();
        // The status is checked on the server record, not on the screen.
        assertTrue(AppHost.waitFor(() -> "5".equals(StandInControl.csm("applications", "7003").get("statusId").getAsString()), 10000));

        shown(inbox, R.id.tv_requirement_ratings, "7003").performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_five_star).performClick();
        // The five-star view in the rating popup sets the held rating to 5.
        assertTrue(AppHost.waitFor(() -> StandInControl.csm("applications", "7003").get("rating").getAsInt() == 5, 10000));

        // The cross on row 7003 marks the application as rejected on the server.
        find(inbox, R.id.iv_cross, v -> onScreen(v) && "7003".equals(String.valueOf(v.getTag(R.string.id)))).performClick();
        assertTrue(AppHost.waitFor(() -> StandInControl.csm("applications", "7003").has("rejected"), 10000));
        // the row shows what the server answered
        assertTrue(AppHost.texts(inbox).toString(), AppHost.waitFor(() -> AppHost.texts(inbox).contains("On Hold"), 10000));
    }

    @Test
    public void commentsOfAnApplicationAreReadAndAdded() {
        Activity inbox = inbox();
        allTab(inbox);
        // The comments count on row 7001 opens the comments screen.
        shown(inbox, R.id.tv_srp_comments_count, "7001").performClick();
        Activity comments = AppHost.follow(inbox);
        assertTrue(AppHost.texts(comments).toString(), AppHost.waitFor(() -> AppHost.texts(comments).contains("Strong Kotlin skills."), 10000));

        View add = find(comments, R.id.add_comment, View::isShown);
        add.performClick();
        AppHost.idle();
        EditText input = comments.findViewById(R.id.et_add_comment);
        input.setText("Call him for the second round.");
        // The keyboard's Done action submits the comment, so no send button is tapped.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppHost.waitFor(() -> StandInControl.csm("applications", "7001").toString().contains("Call him for the second round."), 10000));
        // The new comment must appear both on the server record and on the screen.
        assertTrue(AppHost.texts(comments).toString(), AppHost.waitFor(() -> AppHost.texts(comments).contains("Call him for the second round."), 10000));
    }

    @Test
    public void theApplicationsCvOpensFromTheInbox() {
        Activity inbox = inbox();
        allTab(inbox);
        // the row's similar CVs: those of its profile (9002)
        assertEquals("6", ((android.widget.TextView) find(inbox, R.id.tv_similar_cnt, v -> onScreen(v) && "7001".equals(String.valueOf(v.getTag())))).getText().toString());
        // Row 7001 is found by its cv_id tag; the line below compares its active date with five
        // days before now, formatted in the default locale.
        View row = find(inbox, R.id.item_requirement_inbox, v -> onScreen(v) && "7001".equals(String.valueOf(v.getTag(R.string.cv_id))));
        // the profile's last activity (5 days ago), not the apply date
        assertEquals("Active: " + new java.text.SimpleDateFormat("MMM dd").format(new java.util.Date(System.currentTimeMillis() - 5 * 86400000L)),
                ((android.widget.TextView) row.findViewById(R.id.tv_active_date)).getText().toString());
        // Tapping the row itself opens the CV screen.
        row.performClick();
        Activity cv = AppHost.follow(inbox);
        assertTrue(cv.toString(), cv instanceof com.bribetro.csm.cvview.view.CVViewContainer);
        // [36] the CV with its work experience
        assertTrue(AppHost.texts(cv).toString(), AppHost.waitFor(() -> AppHost.texts(cv).contains("Myntra"), 10000));
    }

    @Test
    public void dashboardCardsShowTheBookmarkedAndOpenANewApply() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        // [63] the bookmarked requirements card, [64] the new applies card
        assertTrue(AppHost.texts(home).toString(), AppHost.waitFor(() -> AppHost.texts(home).contains("Data Analyst"), 10000));
        // The new-apply card for application 7002 is matched by its cv_id tag and opens that CV.
        find(home, R.id.card_view_new_apply, v -> onScreen(v) && "7002".equals(v.getTag(R.string.cv_id))).performClick();
        Activity cv = AppHost.follow(home);
        assertTrue(cv.toString(), cv instanceof com.bribetro.csm.cvview.view.CVViewContainer);
        assertTrue(AppHost.texts(cv).toString(), AppHost.waitFor(() -> AppHost.texts(cv).contains("Android Team Lead at Swiggy"), 10000));
    }

    @Test
    public void aCvWithoutAResumeShowsItsSectionsAndNoResume() {
        // A user without bookmarks opens requirement 302, where application 7005 is tapped.
        Activity inbox = inbox(vikramsListing(), "302", "Sneha Kulkarni");
        find(inbox, R.id.item_requirement_inbox, v -> onScreen(v) && "7005".equals(String.valueOf(v.getTag(R.string.cv_id)))).performClick();
        Activity cv = AppHost.follow(inbox);
        // [36] education (its institute apart from the course), work experience and the latest comment's day (10 Dec 2025, 12:00 UTC)
        assertTrue(AppHost.texts(cv).toString(), AppHost.waitFor(() -> AppHost.texts(cv).containsAll(java.util.Arrays.asList(
                "IIT Bombay", "TCS")) && AppHost.texts(cv).stream().anyMatch(t -> t.startsWith("10 Dec 2025")), 10000));
        // Forward is reached through the options button; with no resume held, the screen shows a
        // message instead.
        find(cv, R.id.fab_cv_options, View::isShown).performClick();
        AppHost.idle();
        cv.findViewById(R.id.tv_forward_cv).performClick();
        assertTrue(AppHost.texts(cv).toString(), AppHost.waitFor(() -> AppHost.texts(cv).contains("Resume Not Available"), 10000));
    }

    /** Picks a status of application 7003 from its row's status popup. */
    static void pickStatus(Activity inbox, String statusId) {
        shown(inbox, R.id.tv_requirement_status, "7003").performClick();
        PopupWindow statuses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View[] row = {null};
        AppHost.waitFor(() -> (row[0] = find(statuses.getContentView(), R.id.ll_item_status,
                v -> statusId.equals(v.getTag(R.string.status_id)))) != null, 10000);
        row[0].performClick();
        // The idle lets the form that the chosen status opens appear before the caller fills it
        // in.
        AppHost.idle();
    }

    /** Picks the item at position from the list popup the view opened (its list has the given id). */
    static void pickFromList(Activity a, int viewId, int listId, int position) {
        find(a, viewId, View::isShown).performClick();
        AppHost.idle();
        // The list is searched inside the popup's content; a listId of 0 matches the first
        // ListView found.
        ListView list = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                listId, v -> v instanceof ListView);
        // The row at that position must already be laid out as a child of the list.
        list.performItemClick(list.getChildAt(position), position, position);
        AppHost.idle();
    }

    static void positive() {
        // Taps the positive button of Robolectric's latest dialog, such as the OK of a date or
        // time picker.
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void anInterviewIsScheduledFromTheStatusPopup() throws Exception {
        Activity inbox = inbox();
        allTab(inbox);
        pickStatus(inbox, "2");
        // Picking item 1 of the duration list leads to a saved interview duration of "2", as
        // asserted below.
        pickFromList(inbox, R.id.tv_interview_duration, 2, 1);
        find(inbox, R.id.tv_interview_time, View::isShown).performClick();
        AppHost.idle();
        // a day tapped on the calendar, then the time dialog's OK
        android.widget.CalendarView cal = (android.widget.CalendarView) find(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.calendarView, v -> true);
        // CalendarView keeps its listener inside a private delegate, which reflection reaches so
        // the day change can be fired directly.
        Object delegate = field(cal, "mDelegate");
        ((android.widget.CalendarView.OnDateChangeListener) field(delegate, "mOnDateChangeListener")).onSelectedDayChange(cal, 2030, 4, 20);
        AppHost.idle();
        // Confirms the time dialog that follows the day pick.
        positive();
        ((EditText) find(inbox, R.id.tv_interview_location, View::isShown)).setText("Tower B, 4th floor");
        // [43] an interviewer searched among the requirement's contacts and picked
        find(inbox, R.id.fl_interviewer, View::isShown).performClick();
        Activity search = AppHost.follow(inbox);
        // Picking an interviewer opens InterviewerContainer, a separate search screen.
        assertTrue(search.toString(), search instanceof InterviewerContainer);
        ((com.bribetro.csm.baseView.ChipsView) find(search, R.id.cv_keywords, v -> true)).getEditText().setText("meera");
        // Search results are matched by the email under their R.string.emails tag.
        find(search, R.id.rl_search_interviewer, v -> "meera.das@acme.example".equals(v.getTag(R.string.emails))).performClick();
        AppHost.idle();
        ((com.bribetro.csm.baseView.ChipsView) search.findViewById(R.id.cv_keywords)).getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        // the picker's result, handed back as it closes
        assertTrue(AppHost.texts(inbox).toString(), AppHost.waitFor(() -> AppHost.texts(inbox).contains("meera.das@acme.example"), 10000));
        // Saving sends the interview; the record then holds status 2, the venue, stage, duration
        // and a single interviewer.
        find(inbox, R.id.btn_interview_save, View::isShown).performClick();
        assertTrue(AppHost.waitFor(() -> StandInControl.csm("applications", "7003").has("interview"), 10000));
        com.google.gson.JsonObject app = StandInControl.csm("applications", "7003");
        assertEquals("2", app.get("statusId").getAsString());
        com.google.gson.JsonObject interview = app.getAsJsonObject("interview");
        assertEquals("Tower B, 4th floor", interview.get("venue").getAsString());
        assertEquals("SCHEDULED", interview.get("stage").getAsString());
        assertEquals("2", interview.get("duration").getAsString());
        assertEquals("[\"meera.das@acme.example\"]", interview.get("interviewers").toString());
        java.util.Calendar day = java.util.Calendar.getInstance();
        // time is stored in seconds, hence the multiplication; the year and day are read in the
        // default time zone.
        day.setTimeInMillis(interview.get("time").getAsLong() * 1000);
        assertEquals(2030, day.get(java.util.Calendar.YEAR));
        assertEquals(20, day.get(java.util.Calendar.DAY_OF_MONTH));
        // [44] the row's line under the status: the interview's day, the way in to edit it
        String line = ((android.widget.TextView) shown(inbox, R.id.tv_sub_status, "7003")).getText().toString();
        // The line starts with the picked day; CalendarView months are zero-based, so month 4 is
        // the fifth month.
        assertTrue(line, line.startsWith("20 May 30"));
    }

    static Object field(Object o, String name) throws Exception {
        // Walks up the class chain because the field may be declared in a superclass;
        // setAccessible allows a private field to be read.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    @Test
    public void anOfferIsRecordedFromTheStatusPopup() {
        Activity inbox = inbox();
        allTab(inbox);
        // Status 3 opens the offer form, which offerStatus fills in and saves.
        offerStatus(inbox, "3");
        com.google.gson.JsonObject app = StandInControl.csm("applications", "7003");
        assertEquals("3", app.get("statusId").getAsString());
        assertTrue(app.toString(), app.getAsJsonObject("offer").toString().contains("Senior Android Developer"));
        // offeredDate is only checked to be positive, because the picker's preset date is
        // accepted.
        assertTrue(app.toString(), app.getAsJsonObject("offer").get("offeredDate").getAsLong() > 0);
    }

    @Test
    public void aDatePickedAfterAFailedSaveClearsItsError() {
        Activity inbox = inbox();
        allTab(inbox);
        pickStatus(inbox, "3");
        // Saving the empty form first puts errors on both date fields.
        find(inbox, R.id.btn_offer_Detail_save, View::isShown).performClick();
        AppHost.idle();
        pickOfferDates(inbox);
        // Picking both dates afterwards must clear those errors.
        assertNull(((TextInputLayout) find(inbox, R.id.ti_offer_date, View::isShown)).getError());
        assertNull(((TextInputLayout) find(inbox, R.id.ti_joining_date, View::isShown)).getError());
    }

    /** Picks an offer or joining status (action 2) of 7003 and saves its form. */
    static void offerStatus(Activity inbox, String statusId) {
        pickStatus(inbox, statusId);
        // The salary lists: item 6 of the first and item 2 of the second.
        pickFromList(inbox, R.id.tv_sal_lac, 0, 6);
        pickFromList(inbox, R.id.tv_sal_thousand, 1, 2);
        ((EditText) find(inbox, R.id.tv_desig, View::isShown)).setText("Senior Android Developer");
        pickOfferDates(inbox);
        find(inbox, R.id.btn_offer_Detail_save, View::isShown).performClick();
        // Waits until the server record holds the offer, so the callers can read it at once.
        assertTrue(AppHost.waitFor(() -> StandInControl.csm("applications", "7003").has("offer"), 10000));
    }

    /** Opens the offer form's offer and joining date pickers and confirms the date each shows. */
    static void pickOfferDates(Activity inbox) {
        find(inbox, R.id.tv_offer_date, View::isShown).performClick();
        AppHost.idle();
        // Each positive press accepts the date the picker opens with.
        positive();
        find(inbox, R.id.tv_joining_date, View::isShown).performClick();
        AppHost.idle();
        positive();
    }

    @Test
    public void aJoinedApplicationsRowShowsNoInterviewLineAndOpens() {
        Activity inbox = inbox();
        allTab(inbox);
        // Status 4 goes through the same offer form as status 3.
        offerStatus(inbox, "4");
        assertTrue(AppHost.texts(inbox).toString(), AppHost.waitFor(() -> AppHost.texts(inbox).contains("Joined"), 10000));
        // [44] a line under the status only where an interview is stored: none to tap for a joining
        assertEquals(null, find(inbox.getWindow().getDecorView(), R.id.tv_sub_status, v -> onScreen(v) && "7003".equals(String.valueOf(v.getTag(R.string.id)))));
        find(inbox, R.id.item_requirement_inbox, v -> onScreen(v) && "7003".equals(String.valueOf(v.getTag(R.string.cv_id)))).performClick();
        Activity cv = AppHost.follow(inbox);
        assertTrue(AppHost.texts(cv).toString(), AppHost.waitFor(() -> AppHost.texts(cv).contains("Joined"), 10000));
    }

    /** The CV of application 7001, opened from its row of the inbox's all tab. */
    static Activity cv() {
        Activity inbox = inbox();
        allTab(inbox);
        return cv(inbox, "7001", "Myntra");
    }

    /** The application's CV, opened from its row of the inbox's all tab, once it shows the text. */
    static Activity cv(Activity inbox, String applicationId, String shows) {
        find(inbox, R.id.item_requirement_inbox, v -> onScreen(v) && applicationId.equals(String.valueOf(v.getTag(R.string.cv_id)))).performClick();
        Activity cv = AppHost.follow(inbox);
        // The wait's result is not asserted; the callers check the screen themselves.
        AppHost.waitFor(() -> AppHost.texts(cv).contains(shows), 10000);
        return cv;
    }

    @Test
    public void theResumeIsPreviewedFromTheCv() {
        Activity cv = cv();
        // Tapping the CV area opens the resume preview in a WebView.
        find(cv, R.id.layout_cv_view, View::isShown).performClick();
        android.webkit.WebView[] web = {null};
        // Any WebView in the window qualifies once something has been loaded into it.
        assertTrue(AppHost.waitFor(() -> (web[0] = (android.webkit.WebView) find(cv.getWindow().getDecorView(), 0,
                v -> v instanceof android.webkit.WebView && shadowOf((android.webkit.WebView) v).getLastLoadData() != null)) != null, 10000));
        // The loaded data is base64, so it is decoded to HTML before the check.
        String html = new String(android.util.Base64.decode(shadowOf(web[0]).getLastLoadData().data, android.util.Base64.DEFAULT));
        // [62] the resume text the server holds for the application
        assertTrue(html, html.contains("Rohit Verma - Android Developer. Kotlin, Java, MVVM."));
    }

    /** Storage granted, a viewer and a share target on the device. */
    static void filesCanBeOpened() throws Exception {
        // Storage is granted and one activity handles view and send for any type, so the intents
        // the app starts have a target.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        android.content.ComponentName viewer = new android.content.ComponentName("com.example.viewer", "com.example.viewer.Main");
        pm.addActivityIfNotPresent(viewer);
        for (String action : new String[]{android.content.Intent.ACTION_VIEW, android.content.Intent.ACTION_SEND}) {
            android.content.IntentFilter filter = new android.content.IntentFilter(action);
            filter.addDataType("*/*");
            pm.addIntentFilterForActivity(viewer, filter);
        }
    }

    /** The next started intent with the action, and the text of the file its content:// Uri names. */
    static String startedFile(String action, java.util.function.Function<android.content.Intent, android.net.Uri> uriOf) throws Exception {
        android.content.Intent[] started = {null};
        assertTrue(AppHost.waitFor(() -> {
            android.content.Intent next;
            // Drains every started activity and keeps the last one with the wanted action; the
            // rest are discarded.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (action.equals(next.getAction())) started[0] = next;
            }
            return started[0] != null;
        }, 15000));
        android.net.Uri uri = uriOf.apply(started[0]);
        // The file is handed over through a content Uri whose first segment is external_files.
        assertEquals("content", uri.getScheme());
        // the provider's external_files root is the app's external files folder (file_paths.xml)
        assertEquals("external_files", uri.getPathSegments().get(0));
        // The file is looked up by the Uri's last segment in the external files folder and read as
        // UTF-8.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), uri.getLastPathSegment());
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
    }

    static String heldDocument(String applicationId) {
        // The text of the first document the server holds for the application.
        return StandInControl.csm("applications", applicationId).getAsJsonArray("documents").get(0).getAsJsonObject().get("text").getAsString();
    }

    /** Forwards the CV from its options: the title of what the chooser shares. */
    static String forward(Activity cv, String applicationId) throws Exception {
        find(cv, R.id.fab_cv_options, View::isShown).performClick();
        AppHost.idle();
        cv.findViewById(R.id.tv_forward_cv).performClick();
        // [86] the document the server holds, shared through a chooser
        android.content.Intent[] shared = {null};
        // The chooser wraps the send intent in EXTRA_INTENT; its EXTRA_STREAM Uri names the file,
        // and the inner intent is kept in shared so its subject can be read.
        assertEquals(heldDocument(applicationId), startedFile(android.content.Intent.ACTION_CHOOSER, chooser -> (shared[0] = (android.content.Intent)
                chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getParcelableExtra(android.content.Intent.EXTRA_STREAM)));
        return shared[0].getStringExtra(android.content.Intent.EXTRA_SUBJECT);
    }

    @Test
    public void theCvIsForwardedAsASharedFile() throws Exception {
        // Set up first so that the share started below has an activity to resolve to.
        filesCanBeOpened();
        Activity reqs = listing();
        Activity inbox = inbox(reqs, "301", "Aditya Banerjee");
        allTab(inbox);
        Activity cv = cv(inbox, "7001", "Myntra");
        // titled with the current job (Flipkart), not the earlier one that the work pager showed last
        assertEquals("Resume of Rohit Verma, 4 yr , Bengaluru, Flipkart,  (jobs.example)", forward(cv, "7001"));
        // Going back twice returns to the listing kept in reqs, whose 305 row is opened next.
        cv.onBackPressed();
        AppHost.idle();
        inbox.onBackPressed();
        AppHost.idle();
        // a fresher's CV (305's one applicant, with no work experience) is titled with no company
        Activity fresher = inbox(reqs, "305", "HR Executive");
        allTab(fresher, "Meera Das");
        // With no work experience, the title holds no company.
        assertEquals("Resume of Meera Das, Mysuru,  (jobs.example)", forward(cv(fresher, "7008", "Meera Das"), "7008"));
    }

    @Test
    public void thePreviewedResumesDocumentOpensInAViewer() throws Exception {
        filesCanBeOpened();
        Activity cv = cv();
        find(cv, R.id.layout_cv_view, View::isShown).performClick();
        AppHost.waitFor(() -> find(cv.getWindow().getDecorView(), R.id.wv_prview_cv, View::isShown) != null, 10000);
        // The download menu item hands the held document to a viewer.
        shadowOf(cv).clickMenuItem(R.id.download_cv);
        // [78] the document the server holds, handed to a viewer
        assertEquals(heldDocument("7001"), startedFile(android.content.Intent.ACTION_VIEW, android.content.Intent::getData));
        // opened again, the preview hands over the file that the first download stored
        cv.onBackPressed();
        AppHost.idle();
        find(cv, R.id.layout_cv_view, View::isShown).performClick();
        AppHost.waitFor(() -> find(cv.getWindow().getDecorView(), R.id.wv_prview_cv, View::isShown) != null, 10000);
        // The second download must hand over the same text, the file that the first download
        // stored.
        shadowOf(cv).clickMenuItem(R.id.download_cv);
        assertEquals(heldDocument("7001"), startedFile(android.content.Intent.ACTION_VIEW, android.content.Intent::getData));
    }
}
