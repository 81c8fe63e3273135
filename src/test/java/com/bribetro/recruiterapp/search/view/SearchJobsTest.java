/*
 * Drives the app's resume search under Robolectric through AppHost, and uses StandInControl to
 * seed profiles and quotas and to read back the searches and saved searches the app sent. The
 * helpers chain together: keywords opens the search form from the dashboard, pickKeyword adds a
 * suggested keyword, searchFor runs the search, and results waits until rows are shown. find, view
 * and tagged locate fragments and views by walking their trees depth-first. The saved-search tests
 * start from savedSearchList, which saves through submitSaveSearch and opens the saved list. They
 * then act on rows through popupItem's popup menus.
 */
package com.bribetro.recruiterapp.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Set;

import standin.StandInControl;

/** Jobs C1-C4: resume search from the dashboard's search box, against the stand-in's profiles. */
@RunWith(AppTestRunner.class)
public class SearchJobsTest {

    /**
     * Runs before every test, so profiles, quotas and saved searches added by one test never reach
     * the next; assertions such as exactly one saved search rely on this.
     */
    @Before
    public void seed() {
        // Clears StandInControl back to its seed data, which is why the profile counts in the
        // tests (for example 28 = seed profiles plus 22 added) hold.
        StandInControl.reset();
    }

    /** Dashboard search box -> keyword suggester: types the prefix and picks the suggestion. */
    public static Activity keywords(Activity home, String typed, String pick) {
        // Tapping the dashboard box starts the search screen, which AppHost.follow then returns as
        // the activity the later steps act on.
        home.findViewById(R.id.et_dashboard).performClick();
        return pickKeyword(AppHost.follow(home), typed, pick);
    }

    /** On the keywords screen: opens the suggester, types the prefix, picks the suggestion, Done. */
    static Activity pickKeyword(Activity search, String typed, String pick) {
        // Opens the suggester panel; the idle lets it appear before text is typed into its box.
        search.findViewById(R.id.tv_search_select_keywords).performClick();
        AppHost.idle();
        ((EditText) search.findViewById(R.id.et_search_key_suggestor)).setText(typed);
        // Suggestions arrive from background work, so the test polls the screen's texts for up to
        // 10 seconds rather than reading the list at once.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains(pick), 10000));
        RecyclerView suggestions = search.findViewById(R.id.rv_keyword_suggestor);
        // Only laid-out rows are children of the RecyclerView, so the pick must be on screen; when
        // no row's text equals it exactly, nothing is clicked and the next wait fails.
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            if (textOf(suggestions.getChildAt(i)).equals(pick)) {
                suggestions.getChildAt(i).performClick();
                break;
            }
        }
        // Picking a suggestion hides the list; waiting for that makes sure the click took effect
        // before Done is pressed.
        assertTrue(AppHost.waitFor(() -> !suggestions.isShown(), 5000));
        // The same floating button serves first as Done here and later as Search in searchFor.
        search.findViewById(R.id.fab_select_keywords).performClick(); // Done
        // Both the picked keyword and the "Industry" filter label must show, which means the form
        // is back with the keyword added.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains(pick)
                && AppHost.texts(search).contains("Industry"), 10000));
        return search;
    }

    /**
     * Finds a row's label: depth-first, it returns the first non-empty text. For a row whose first
     * TextView is empty and whose second reads "java", the loop skips the "" and returns "java".
     * Any view that is neither a TextView nor a group gives "".
     */
    static String textOf(View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String t = textOf(((android.view.ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) return t;
            }
        }
        return "";
    }

    /** Searches one keyword picked from the suggestions (tests use different keywords, as the
     *  app keeps the results of a search cached by its criteria). */
    public static Activity searchFor(Activity home, String typed, String pick) {
        // Leaves the form with the keyword added, so the same button now starts the search.
        Activity search = keywords(home, typed, pick);
        search.findViewById(R.id.fab_select_keywords).performClick(); // Search
        // Waits for all queued background work rather than polling one view, so the results and
        // the follow-up requests are both finished on return.
        AppHost.awaitBackgroundWork(); // the results, and the picked keyword's related concepts after them
        return search;
    }

    /**
     * Depth-first over the manager's fragments, looking into each fragment's child manager before
     * moving to its next sibling; returns the first instance of the type in that order, or null
     * when none exists, so dialog fragments nested under screens are found too.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /**
     * The activity must be a FragmentActivity; the cast throws for any other kind.
     */
    public static <T extends Fragment> T find(Activity a, Class<T> type) {
        return find(((FragmentActivity) a).getSupportFragmentManager(), type);
    }

    @Test
    public void keywordsFromSuggestionsAndExperienceFilterGiveMatchingProfiles() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        Activity search = keywords(home, "jav", "java");
        // Experience filter: minimum 6 years (picker index 0 is "any").
        search.findViewById(R.id.search_ll_exp).performClick();
        AppHost.idle();
        DialogFragment exp = find(search, ExperienceDialogFragment.class);
        NumberPicker min = exp.getDialog().findViewById(R.id.picker_min);
        // The picker value is set directly instead of scrolled; it takes effect only when the
        // select button below closes the dialog.
        min.setValue(7);
        exp.getDialog().findViewById(R.id.button_select_exp).performClick();
        AppHost.idle();
        // With the filter applied, the button now runs the search and the expected total reflects
        // both keyword and experience.
        search.findViewById(R.id.fab_select_keywords).performClick();
        // java, active within 3 months, 6+ years: Ananya (6y4m), Sneha (9y6m), Aditya (8y9m), Vivek
        // (12y, active 45 days ago); not Rohit (4y), Karthik (1y6m), Kavya (no java).
        String total = search.getString(R.string.srp_profiles) + " 4";
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains(total), 15000));
        assertTrue(AppHost.texts(search).contains("Ananya Iyer"));
    }

    @Test
    public void suggestionsArrivingAfterTheBoxWasClearedAreListedNotTakenForNoMatch() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        home.findViewById(R.id.et_dashboard).performClick();
        Activity search = AppHost.follow(home);
        search.findViewById(R.id.tv_search_select_keywords).performClick();
        AppHost.idle();
        EditText box = search.findViewById(R.id.et_search_key_suggestor);
        box.setText("jav");
        // Both texts are set at once, so the box is empty before the suggestion request for "jav"
        // can answer.
        box.setText(""); // cleared before the suggestions for "jav" arrive
        AppHost.awaitBackgroundWork();
        // The texts dump is the failure message. The late answer must still be listed as "java",
        // and the add-keyword panel must stay hidden.
        assertTrue(AppHost.texts(search).toString(), AppHost.texts(search).contains("java")
                && !search.findViewById(R.id.rl_add_keywords).isShown());
    }

    @Test
    public void resultsPageInTwentiesAndAddToDrawer() {
        // Adds 22 profiles with ids "8101" to "8122" (for i = 1, "8" + 101); each has java, 3
        // years and activity 1 day ago, so every one matches the later java search.
        for (int i = 1; i <= 22; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", "8" + (100 + i));
            p.addProperty("name", "Java Candidate " + i);
            p.addProperty("designation", "Java Engineer");
            p.addProperty("company", "Extra Co");
            p.addProperty("expYears", 3);
            p.addProperty("locationId", "97");
            p.addProperty("location", "Bengaluru");
            p.addProperty("lastActiveDaysAgo", 1);
            JsonArray skills = new JsonArray();
            skills.add("java");
            p.add("skills", skills);
            StandInControl.addProfile(p);
        }
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        Activity search = searchFor(home, "jav", "java");
        // 28 in all: 6 seed profiles and the 22 added; the second page brings the last 8.
        String total = search.getString(R.string.srp_profiles) + " 28";
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains(total), 15000));
        RecyclerView list = search.findViewById(R.id.recycler_list);
        // The first page's size is read from the adapter rather than assumed; with 28 in all and 8
        // more expected, it has to be 20.
        int firstPage = list.getAdapter().getItemCount();
        // Jumping to the last row and then scrolling far past it reaches the list end, which is
        // what triggers loading of the next page.
        list.scrollToPosition(firstPage - 1);
        list.scrollBy(0, 20000);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == firstPage + 8, 15000));
        list.scrollToPosition(0);
        AppHost.idle();
        // After scrolling back, child 0 is the top row again, whose drawer button adds that
        // profile.
        View row = list.getChildAt(0);
        row.findViewById(R.id.tv_srp_drawer).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).toString().contains(
                search.getString(R.string.d_add_profile_success_msg)), 5000));
    }

    @Test
    public void searchBeyondQuotaShowsTheLimitScreen() {
        // A quota of zero makes the very first search of this account go over its limit.
        StandInControl.setSearchQuota("asha.rao", 0);
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        Activity search = searchFor(home, "pyt", "python");
        String header = search.getString(R.string.srp_limit_exceed_header);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains(header), 15000));
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_srp_limi_exceed).getVisibility());
    }

    @Test
    public void superUserSearchOffersSubUsers() {
        Activity home = AppHost.signIn("priya.admin", "Priya2024");
        Activity search = searchFor(home, "and", "android");
        // The sub-user dialog comes after the results, so the test waits for its fragment. The
        // idle then lets its dialog actually show before it is checked.
        assertTrue(AppHost.waitFor(() -> find(search, SubUserDialogFragment.class) != null, 15000));
        SubUserDialogFragment dialog = find(search, SubUserDialogFragment.class);
        AppHost.idle();
        assertTrue(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void recentSearchOpensItsResults() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        // Each earlier search uses a new keyword, as results are cached by criteria, and is
        // finished once its rows show, so the recent list keeps every one.
        for (String[] k : new String[][] {{"sq", "sql"}, {"dja", "django"}, {"aw", "aws"}}) { // four in all: the card offers MORE
            Activity earlier = searchFor(home, k[0], k[1]);
            results(earlier);
            earlier.finish();
        }
        Activity search = searchFor(home, "spr", "spring");
        String total = search.getString(R.string.srp_profiles) + " 2"; // Ananya, Karthik
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains(total), 15000));
        search.finish();
        // A fresh home screen is launched so that its recent-search card is built after all four
        // searches exist.
        Activity home2 = AppHost.launch();
        View card = find(home2, RecentSearchFragment.class).getView();
        // The card fills in after its data loads, so the MORE control is polled for rather than
        // read at once.
        assertTrue(AppHost.waitFor(() -> card.findViewById(R.id.rl_more_search) != null, 15000));
        card.findViewById(R.id.rl_more_search).performClick(); // the complete list, in the dashboard's place
        AppHost.idle();
        assertTrue(AppHost.waitFor(() -> home2.findViewById(R.id.rl_recent_search) != null, 15000));
        home2.findViewById(R.id.rl_recent_search).performClick(); // the newest
        // Tapping a recent search starts the results screen, which must show the same total the
        // original search gave.
        Activity srp = AppHost.follow(home2);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(srp).contains(total), 15000));
    }

    @Test
    public void savedSearchIsStoredAndListed() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        Activity search = searchFor(home, "sq", "sql");
        String total = search.getString(R.string.srp_profiles) + " 2"; // Ananya, Kavya
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains(total), 15000));
        // Goes through the toolbar's save item and waits for the success text before the stored
        // copy is checked.
        saveSearch(search, "Java Bengaluru");
        assertTrue(AppHost.waitFor(() -> StandInControl.savedSearches().size() == 1, 10000));
        JsonObject saved = StandInControl.savedSearches().get(0).getAsJsonObject();
        assertEquals("Java Bengaluru", saved.get("searchName").getAsString());
        // The stored query holds the picked keyword under keywordAny, which shows what the app
        // sent rather than what it displayed.
        assertEquals("sql", saved.getAsJsonObject("query").get("keywordAny").getAsString());
        // The same name again is refused with the server's own words, not a technical error.
        SaveSearchDialogFragment again = submitSaveSearch(search, "Java Bengaluru");
        // CvJobsTest.all gathers the dialog's texts with each ending in a bar, as the chip test's
        // expected string shows. The bars on both sides make the message match as one whole text
        // entry.
        assertTrue(AppHost.waitFor(() -> com.bribetro.recruiterapp.cvview.view.CvJobsTest.all(again.getDialog().getWindow().getDecorView())
                .contains("|A saved search with this name exists.|"), 10000));
        // The refused second save must not have added a record.
        assertEquals(1, StandInControl.savedSearches().size());
        search.finish();
        Activity home2 = AppHost.launch();
        // The dashboard card shows it with its profiles [61]: Ananya, Kavya.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(home2).contains("Java Bengaluru") && AppHost.texts(home2).contains("2 Total"), 15000));
        // The full list [15] shows it too.
        home2.findViewById(R.id.button_view_all_saved_searches).performClick();
        Activity list = AppHost.follow(home2);
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.ll_saved_search) != null
                && AppHost.texts(list).contains("Java Bengaluru"), 15000));
    }

    @Test
    public void bundledDropDownsLoadAndTheWorkerRefreshesLocations() throws Exception {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        home.findViewById(R.id.et_dashboard).performClick();
        Activity search = AppHost.follow(home);
        AppHost.idle();
        // [3]: the industries of res/raw/industrydd, shown by the industry filter.
        search.findViewById(R.id.search_ll_industry).performClick();
        // The industry list comes from a raw resource bundled with the app, so it can show without
        // any network answer.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("Banking, Financial Services"), 10000));
        // LocationManager, scheduled at the start: the stand-in's version 2 adds Ahmedabad.
        String worker = com.bribetro.recruiterapp.workmanager.LocationManager.class.getName();
        // The worker is enqueued under a tag equal to its class name; the poll waits until it is
        // scheduled before forcing it to run.
        assertTrue(AppHost.waitFor(() -> {
            try {
                return !androidx.work.WorkManager.getInstance(search).getWorkInfosByTag(worker).get().isEmpty();
            } catch (Exception e) {
                // Future.get throws checked exceptions, which the polled lambda cannot, so they
                // are rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }, 10000));
        // Runs the scheduled location worker now instead of waiting for its schedule.
        AppHost.runScheduledWork(com.bribetro.recruiterapp.workmanager.LocationManager.class);
        android.content.ContentResolver resolver = search.getContentResolver();
        assertTrue(AppHost.waitFor(() -> {
            // try-with-resources closes each cursor between polls; a null cursor is allowed there
            // and is treated as not found yet.
            try (android.database.Cursor c = resolver.query(
                    com.bribetro.recruiterapp.database.RecruiterProviderUris.resdexLocationApplication,
                    null, "name = ?", new String[]{"Ahmedabad"}, null)) {
                return c != null && c.getCount() > 0;
            }
        }, 20000));
    }
    /** The results list of a search, once its rows are shown. */
    static RecyclerView results(Activity search) {
        // Ready means the list exists, has a laid-out child, and that child is a profile row
        // holding a name view, not some other kind of item.
        assertTrue(AppHost.waitFor(() -> {
            RecyclerView list = search.findViewById(R.id.recycler_list);
            return list != null && list.getChildCount() > 0
                    && list.getChildAt(0).findViewById(R.id.tv_srp_item_name) != null;
        }, 15000));
        // The list is looked up again after the wait, since it may not have existed when polling
        // started.
        return search.findViewById(R.id.recycler_list);
    }

    @Test
    public void resultRowOpensItsCv() {
        Activity search = searchFor(AppHost.signIn("asha.rao", "Welcome123"), "kot", "kotlin");
        View row = results(search).getChildAt(0);
        String name = ((android.widget.TextView) row.findViewById(R.id.tv_srp_item_name)).getText().toString();
        // Salary is shown with the " Lacs" suffix on each row.
        assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_salary)).getText().toString().endsWith(" Lacs"));
        row.performClick();
        Activity cv = AppHost.follow(search);
        // The row must open the CV screen's container activity, and that screen must then show the
        // same name as the row.
        assertEquals(com.bribetro.recruiterapp.cvview.view.CVViewContainer.class, cv.getClass());
        assertTrue(AppHost.waitFor(() -> AppHost.texts(cv).toString().contains(name), 15000));
    }

    @Test
    public void resultRowOpensSimilarCvs() {
        Activity search = searchFor(AppHost.signIn("asha.rao", "Welcome123"), "hib", "hibernate");
        RecyclerView list = results(search);
        View similar = null;
        // Stops at the first laid-out row whose similar-count view has text; rows without a count
        // leave it empty or lack the view.
        for (int i = 0; i < list.getChildCount() && similar == null; i++) {
            View v = list.getChildAt(i).findViewById(R.id.tv_similar_cnt);
            if (v != null && !((android.widget.TextView) v).getText().toString().isEmpty()) similar = v;
        }
        assertTrue(similar != null);
        // The count is parsed as an integer; any text that is not a number throws here.
        int count = Integer.parseInt(((android.widget.TextView) similar).getText().toString());
        similar.performClick();
        // follow is only called once the next activity has been started, so it never reads an
        // empty queue.
        assertTrue(AppHost.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null, 10000));
        Activity sim = AppHost.follow(search);
        assertEquals(com.bribetro.recruiterapp.simCV.view.SimilarCvContainer.class, sim.getClass());
        assertTrue(AppHost.waitFor(() -> {
            RecyclerView simList = sim.findViewById(R.id.rv_sim_cv_srp);
            // The similar list must hold at least as many items as the row's count promised.
            return simList != null && simList.getAdapter().getItemCount() >= count;
        }, 15000));
    }

    @Test
    public void drawerOpensFromResultsAndDeletesAProfile() {
        Activity search = searchFor(AppHost.signIn("asha.rao", "Welcome123"), "mic", "microservices");
        results(search).getChildAt(0).findViewById(R.id.tv_srp_drawer).performClick();
        AppHost.idle();
        SearchResultsFragment srp = find(search, SearchResultsFragment.class);
        ((androidx.appcompat.widget.Toolbar) srp.getView().findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.cart_item).getActionView().performClick();
        Activity drawer = AppHost.follow(search);
        // One profile was added from the results, so the drawer header must count one.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(drawer).contains("Drawer 1 Profile"), 10000));
        View item = ((RecyclerView) drawer.findViewById(R.id.recycler_list)).getChildAt(0);
        item.findViewById(R.id.iv_delete_profile).performClick();
        AppHost.idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(drawer).contains("Drawer 1 Profile")
                && !AppHost.texts(drawer).contains("Delete"), 10000));
    }

    /** The first view under the root that passes the test. */
    static View view(View root, java.util.function.Predicate<View> test) {
        // Pre-order depth-first: the root is tested before its children, and the first match wins;
        // null when nothing under the root matches.
        if (test.test(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = view(((android.view.ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view of the id whose tag (under its own id) is the agent id. */
    static View tagged(Activity a, int id, String tag) {
        // Whatever id is sought, the tag is always read under the key R.id.ll_saved_search; a view
        // with no tag gives null, which never equals the agent id.
        return view(a.getWindow().getDecorView(), v -> v.getId() == id && tag.equals(v.getTag(R.id.ll_saved_search)));
    }

    /** The list of the shown popup menu, among the window manager's root views (or null). */
    static android.widget.ListView popup() throws Exception {
        // WindowManagerGlobal is not public API, so it is reached by reflection; it lists every
        // window root, including popups outside the activity's own window.
        Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        android.widget.ListView list = null;
        for (String n : (String[]) wmg.getClass().getMethod("getViewRootNames").invoke(wmg)) {
            View root = (View) wmg.getClass().getMethod("getRootView", String.class).invoke(wmg, n);
            View found = view(root, v -> v instanceof android.widget.ListView && v.isShown());
            // Each root is searched, and a later match replaces an earlier one, so the last root
            // holding a shown list wins; null when none does.
            if (found != null) list = (android.widget.ListView) found;
        }
        return list;
    }

    /** Clicks the view until its popup menu shows (the list ignores clicks while it loads a page),
     *  then taps the popup's item. */
    static void popupItem(View anchor, boolean longPress, String title) throws Exception {
        // The anchor is clicked again on each poll, since one click may be ignored while the list
        // loads; the idle lets the popup attach before it is looked for.
        assertTrue(AppHost.waitFor(() -> {
            try {
                if (longPress) anchor.performLongClick();
                else anchor.performClick();
                AppHost.idle();
                return popup() != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
        android.widget.ListView list = popup();
        // Titles are compared through String.valueOf on the adapter's items. Every item that
        // matches is clicked, since the loop does not stop at the first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
            }
        }
        AppHost.idle();
    }

    /** The shown text of the view under the search's row part (or null when hidden). */
    static String rowText(Activity list, int part, String id, int text) {
        // Throws when no view carries the id and tag; returns null rather than the text when the
        // view is hidden, so callers can check that a label is gone.
        View v = tagged(list, part, id).findViewById(text);
        return v.isShown() ? ((android.widget.TextView) v).getText().toString() : null;
    }

    /** The saved search as the stand-in holds it. */
    static JsonObject agent(String name) {
        // Scans the saved searches in order and returns the first whose searchName matches, or
        // null when none does yet; savedSearchList polls this until it is non-null.
        for (com.google.gson.JsonElement e : StandInControl.savedSearches()) {
            if (name.equals(e.getAsJsonObject().get("searchName").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Saves the search on the results screen under the name, from the toolbar's save item [26]. */
    static void saveSearch(Activity search, String name) {
        // Waits for the success text on the results screen, so the save has been answered before
        // the caller checks what was stored.
        submitSaveSearch(search, name);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains(search.getString(R.string.save_search_success)), 10000));
    }

    /** Opens the save dialog from the toolbar's save item, types the name and taps Save. */
    static SaveSearchDialogFragment submitSaveSearch(Activity search, String name) {
        SearchResultsFragment srp = find(search, SearchResultsFragment.class);
        ((androidx.appcompat.widget.Toolbar) srp.getView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.save_search_item, 0);
        AppHost.idle();
        SaveSearchDialogFragment dialog = find(search, SaveSearchDialogFragment.class);
        ((EditText) dialog.getDialog().findViewById(R.id.et_save_search_name)).setText(name);
        // Returns without waiting, so a caller can read either the success text or an error in the
        // still-open dialog.
        dialog.getDialog().findViewById(R.id.tv_save_search).performClick();
        return dialog;
    }

    /** Searches the keyword, saves the search under the name [26], then opens the list of saved
     *  searches from the navigation drawer; returns the list. */
    static Activity savedSearchList(String typed, String pick, String name) {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        // The search is run from the same home screen that is later used to reach the navigation
        // drawer.
        return savedSearchList(home, searchFor(home, typed, pick), name);
    }

    /** Saves the search started on the screen under the name [26], then opens the list of saved
     *  searches from the home screen's navigation drawer; returns the list. */
    static Activity savedSearchList(Activity home, Activity search, String name) {
        // The save item is only used once rows are shown, so the search has answered before
        // saving.
        results(search);
        saveSearch(search, name);
        // Waits until the save reaches StandInControl, so the agent id can be read by the caller.
        assertTrue(AppHost.waitFor(() -> agent(name) != null, 10000));
        // The results screen is finished so the drawer is opened from the home screen it was
        // started from.
        search.finish();
        Activity list = com.bribetro.recruiterapp.dashboard.view.HomeNav.openFromDrawer(home, R.id.nav_saved_search);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains(name), 15000));
        AppHost.awaitBackgroundWork(); // the shared tab's answer too
        return list;
    }

    /** Opens the saved search for editing from its long-press menu [28]; returns its search form. */
    static Search editSavedSearch(Activity list, String name) throws Exception {
        // The row is found by its agent id, which stays fixed when names or labels change; the
        // long press opens the row's edit menu.
        popupItem(tagged(list, R.id.ll_saved_search, agent(name).get("agentId").getAsString()), true, "Edit search");
        assertTrue(AppHost.waitFor(() -> find(list, Search.class) != null && find(list, Search.class).getView() != null, 10000));
        return find(list, Search.class);
    }

    @Test
    public void savedSearchAlertIsSetThenSwitchedOff() throws Exception {
        Activity list = savedSearchList("aw", "aws", "Cloud leads");
        String id = agent("Cloud leads").get("agentId").getAsString();
        // The alert control of the row opens its period menu with a plain click, not a long press.
        popupItem(tagged(list, R.id.rl_set_alert, id), false, "Daily"); // [22]
        // Both the stored alertPeriod value and the row's label must change, so the screen and the
        // stored copy are each checked.
        assertTrue(AppHost.waitFor(() -> "d".equals(agent("Cloud leads").get("alertPeriod").getAsString())
                && "Daily".equals(rowText(list, R.id.rl_set_alert, id, R.id.tv_saved_search_alarm)), 10000));
        popupItem(tagged(list, R.id.rl_set_alert, id), false, "Disable Alert");
        assertTrue(AppHost.waitFor(() -> "n".equals(agent("Cloud leads").get("alertPeriod").getAsString())
                && "Set Alert".equals(rowText(list, R.id.rl_set_alert, id, R.id.tv_saved_search_alarm)), 10000));
    }

    @Test
    public void savedSearchIsSharedFromItsLongPressMenu() throws Exception {
        Activity list = savedSearchList("mvv", "mvvm", "Mobile devs");
        String id = agent("Mobile devs").get("agentId").getAsString();
        // The share title is read from resources, matching the menu's own text.
        popupItem(tagged(list, R.id.ll_saved_search, id), true, list.getString(R.string.share)); // [23]
        assertTrue(AppHost.waitFor(() -> agent("Mobile devs").get("shared").getAsBoolean()
                && "Shared".equals(rowText(list, R.id.ll_saved_search, id, R.id.tv_shared_saved_search)), 10000));
    }

    @Test
    public void savedSearchOpensItsKeywordsForEditing() throws Exception {
        Activity list = savedSearchList("dja", "django", "Python web");
        String id = agent("Python web").get("agentId").getAsString();
        popupItem(tagged(list, R.id.ll_saved_search, id), true, "Edit search"); // [28]
        assertTrue(AppHost.waitFor(() -> find(list, com.bribetro.recruiterapp.search.view.search.SearchKeywordsFragment.class) != null
                && AppHost.texts(list).contains("django"), 10000));
        // Adds a second keyword to the edited search; the existing one must stay on the form.
        pickKeyword(list, "pat", "patient care");
        assertTrue(AppHost.texts(list).contains("django"));
        list.findViewById(R.id.fab_select_keywords).performClick(); // Search
        // Two searches in all have been sent: the first one and the edited one.
        assertTrue(AppHost.waitFor(() -> StandInControl.searches().size() == 2, 15000));
        // The split allows spaces around commas, and comparing sets ignores keyword order; Set.of
        // would throw on a repeated keyword. The assertion expects the edited search at index 0.
        assertEquals(Set.of("django", "patient care"), Set.of(StandInControl.searches().get(0).getAsJsonObject()
                .get("keywordAny").getAsString().split("\\s*,\\s*")));
        String total = list.getString(R.string.srp_profiles) + " 2"; // Kavya (django) and Divya (patient care)
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains(total), 15000));
        RecyclerView rows = results(list);
        // Scrolling to the second row makes sure it has a view holder before its name is read.
        rows.scrollToPosition(1);
        AppHost.idle();
        assertEquals("Divya Menon", textOf(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_srp_item_name)));
    }

    @Test
    public void editedSavedSearchFormShowsThreeKeywordChipsAndCountsTheRest() throws Exception {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        Activity search = keywords(home, "jav", "java");
        // Three more keywords on top of java give four in the stored query.
        for (String[] k : new String[][] {{"sq", "sql"}, {"dja", "django"}, {"aw", "aws"}}) pickKeyword(search, k[0], k[1]);
        search.findViewById(R.id.fab_select_keywords).performClick(); // Search
        Activity list = savedSearchList(home, search, "Four skills");
        List<String> saved = List.of(agent("Four skills").getAsJsonObject("query").get("keywordAny").getAsString().split("\\s*,\\s*"));
        assertEquals(4, saved.size());
        Search form = editSavedSearch(list, "Four skills");
        // Four keywords show as three chips plus a count of the rest: 4 − 3 = 1, so "+ 1
        // keywords".
        assertEquals(saved.get(0) + "|" + saved.get(1) + "|" + saved.get(2) + "|+ 1 keywords|",
                com.bribetro.recruiterapp.cvview.view.CvJobsTest.all(form.getView().findViewById(R.id.layout_search_container)));
    }

    @Test
    public void savedSearchNotificationCountsItsNewProfiles() {
        Activity list = savedSearchList("tea", "team lead", "Leads");
        String id = agent("Leads").get("agentId").getAsString();
        // The list is closed so that the alerts screen below opens on its own, as it would from a
        // notification.
        list.finish();
        // [80] as the saved-search notification's "View All" opens it (NotificationClickBroadcast)
        android.content.Intent open = new android.content.Intent(list, SearchNotificationContainer.class);
        // The screen takes the agent ids to show as a string array list extra.
        open.putStringArrayListExtra("agent_ids", new java.util.ArrayList<>(List.of(id)));
        Activity alerts = AppHost.start(open);
        // team lead: Sneha (active 10 days ago) and Aditya (4 days); new within the default week: 1
        assertTrue(AppHost.waitFor(() -> AppHost.texts(alerts).contains("Leads"), 10000));
        // The count shows only profiles new within the default period, not the search's whole
        // total, which the results screen shows below.
        assertEquals("1", ((android.widget.TextView) alerts.findViewById(R.id.tv_saved_search_count)).getText().toString());
        alerts.findViewById(R.id.ll_saved_search).performClick();
        Activity srp = AppHost.follow(alerts);
        String total = srp.getString(R.string.srp_profiles) + " 2";
        assertTrue(AppHost.waitFor(() -> AppHost.texts(srp).contains(total), 15000));
    }

    @Test
    public void aSharedSearchShowsInAColleaguesSharedList() throws Exception {
        Activity list = savedSearchList("cr", "crm", "CRM sales");
        String id = agent("CRM sales").get("agentId").getAsString();
        popupItem(tagged(list, R.id.ll_saved_search, id), true, list.getString(R.string.share));
        assertTrue(AppHost.waitFor(() -> agent("CRM sales").get("shared").getAsBoolean(), 10000));
        // Signs out from the dialog opened on a fresh home screen, waiting until the login
        // preference says signed out before a colleague signs in.
        Activity settings = com.bribetro.recruiterapp.dashboard.view.HomeNav.openLogoutDialog(AppHost.launch());
        com.bribetro.recruiterapp.dashboard.view.HomeNav.dialogView(settings, R.id.logout_app).performClick();
        assertTrue(AppHost.waitFor(() -> !com.bribetro.recruiterapp.preferencehelper.LoginPrefernce.isUserLoggedIn(settings), 15000));
        // Vikram, of Asha's company, signs in (OTP by text) and opens the shared tab [20]
        Activity home = com.bribetro.recruiterapp.login.LoginJobsTest.signInWithOtp("vikram.singh", "Vikram2024");
        Activity searches = com.bribetro.recruiterapp.dashboard.view.HomeNav.openFromDrawer(home, R.id.nav_saved_search);
        ((androidx.viewpager.widget.ViewPager) searches.findViewById(R.id.viewPager_saved_search)).setCurrentItem(1, false);
        // The shared entry must show both the search's name and its owner's name.
        assertTrue(AppHost.texts(searches).toString(), AppHost.waitFor(() -> AppHost.texts(searches).contains("CRM sales")
                && AppHost.texts(searches).contains("Asha Rao"), 15000));
    }
}
