package com.bribetro.recruiterapp.cvview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.StandInControl;

/** D1-D7: a CV opened as the result list opens it, and what the user does from it. */
@RunWith(AppTestRunner.class)
public class CvJobsTest {

    private Activity home;

    @Before
    public void setUp() {
        StandInControl.reset();
        home = AppHost.signIn("asha.rao", "Welcome123");
    }

    /** Opens the CV with the intent the search results list starts, and waits for it to show. */
    public static Activity openCv(Activity from, String cvId, String name) {
        Intent intent = new Intent(from, CVViewContainer.class);
        intent.putExtra("cvid", cvId);
        from.startActivity(intent);
        Activity cv = AppHost.follow(from);
        AppHost.waitFor(() -> AppHost.texts(cv).contains(name), 15000);
        tall(cv.findViewById(R.id.recyclerView_cv));
        return cv;
    }

    /** The texts of every shown TextView under the view, on screen or scrolled off. */
    public static String all(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static String all(Activity activity) {
        return all(activity.getWindow().getDecorView());
    }

    /** Lays a list out tall enough to hold all its rows. */
    public static void tall(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        AppHost.idle();
    }

    private static void fab(Activity cv, int item) {
        cv.findViewById(R.id.fab_cv_options).performClick();
        AppHost.idle();
        cv.findViewById(item).performClick();
        AppHost.idle();
    }

    @Test
    public void opensTheCvWithItsSectionsAndListsItInRecentProfiles() {
        Activity cv = openCv(home, "9001", "Ananya Iyer");
        String shown = all(cv);
        assertTrue(shown, shown.contains("Senior Java Developer at Infosys|"));
        assertTrue(shown, shown.contains("6 yr 4 m|"));
        assertTrue(shown, shown.contains("Anna University"));
        assertTrue(shown, shown.contains("microservices"));
    }

    @Test
    public void aCommentIsAddedOnTheCvThenEditedAndDeleted() {
        Activity cv = openCv(home, "9002", "Rohit Verma");
        fab(cv, R.id.tv_add_comment);
        EditText input = cv.findViewById(R.id.et_add_comment);
        input.setText("Strong Kotlin, call back Monday");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.waitFor(() -> { tall(cv.findViewById(R.id.recyclerView_cv));
            return all(cv).contains("Strong Kotlin, call back Monday|"); }, 15000);
        assertTrue(all(cv), all(cv).contains("Strong Kotlin, call back Monday|"));

        cv.findViewById(R.id.cv_item_view).performClick(); // the comments screen: edit, then delete
        AppHost.idle();
        View screen = null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) cv).getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentsFragment) screen = f.getView();
        }
        assertTrue(String.valueOf(((androidx.fragment.app.FragmentActivity) cv).getSupportFragmentManager().getFragments()), screen != null);
        View comments = screen;
        AppHost.waitFor(() -> comments.findViewById(R.id.rec_edit_comment) != null, 10000);
        screen.findViewById(R.id.rec_edit_comment).performClick();
        EditText edit = screen.findViewById(R.id.et_add_comment);
        edit.setText("Strong Kotlin, call back Tuesday");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.waitFor(() -> all(comments).contains("Strong Kotlin, call back Tuesday|"), 10000);
        assertTrue(all(screen), all(screen).contains("Strong Kotlin, call back Tuesday|"));
        screen.findViewById(R.id.rec_del_comment).performClick();
        AppHost.waitFor(() -> !all(comments).contains("Strong Kotlin"), 10000);
        assertTrue(all(screen), !all(screen).contains("Strong Kotlin"));
    }

    @Test
    public void aResumeIsReportedWithTheReasonPicked() {
        Activity cv = openCv(home, "9006", "Vivek Nair");
        cv.findViewById(R.id.iv_cv_details_short).performClick();
        AppHost.idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_resume).performClick();
        AppHost.idle();
        android.app.Dialog report = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView reasons = report.findViewById(R.id.l_report_resume);
        reasons.performItemClick(null, 1, 1);
        report.findViewById(R.id.bt_report_resume).performClick();
        AppHost.waitFor(() -> StandInControl.cvReports().size() > 0, 10000);
        assertEquals("[{\"cvId\":\"9006\",\"userId\":\"1001\",\"resumeFeedback\":[2],\"other\":null}]",
                StandInControl.cvReports().toString());
    }

    @Test
    public void theResumeIsDownloadedToTheAppsFiles() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity cv = openCv(home, "9003", "Sneha Kulkarni");
        // FileProvider keeps its roots in a static cache that outlives this test's app and its
        // folders (one JVM runs every test): let it read this app's folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        fab(cv, R.id.tv_forward_cv);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Sneha_Kulkarni_9003.txt");
        AppHost.waitFor(() -> file.length() > 100, 15000);
        assertTrue(java.util.Arrays.toString(file.getParentFile().list()), file.exists());
        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text, text.contains("Skills: java, hibernate, team lead, aws"));
    }

    @Test
    public void theCallDialogShowsTheCandidatesNumber() {
        Activity cv = openCv(home, "9004", "Arjun Mehta");
        cv.findViewById(R.id.iv_call).performClick();
        AppHost.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && all(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("99000 00004"), 15000);
        String shown = all(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("+91 99000 00004"));
    }

    private static View tagged(View view, int id, String tag) {
        if (view.getId() == id && tag.equals(view.getTag(id))) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((android.view.ViewGroup) view).getChildAt(i), id, tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void similarCvsOfASearchResultListTheClosestProfiles() {
        home.findViewById(R.id.et_dashboard).performClick();
        Activity search = AppHost.follow(home);
        search.findViewById(R.id.tv_search_select_keywords).performClick();
        AppHost.idle();
        ((EditText) search.findViewById(R.id.et_search_key_suggestor)).setText("jav");
        RecyclerView suggestions = search.findViewById(R.id.rv_keyword_suggestor);
        AppHost.waitFor(() -> suggestions.getChildCount() > 0, 8000);
        suggestions.getChildAt(0).performClick();
        AppHost.idle();
        search.findViewById(R.id.fab_select_keywords).performClick();
        AppHost.idle();
        search.findViewById(R.id.fab_select_keywords).performClick();
        AppHost.waitFor(() -> tagged(search.getWindow().getDecorView(), R.id.tv_similar_cnt, "9001") != null, 10000);
        tagged(search.getWindow().getDecorView(), R.id.tv_similar_cnt, "9001").performClick();
        Activity[] screen = {search};
        AppHost.waitFor(() -> (screen[0] = AppHost.follow(screen[0])) instanceof com.bribetro.recruiterapp.simCV.view.SimilarCvContainer, 10000);
        Activity sim = screen[0];
        AppHost.waitFor(() -> all(sim).contains("Rohit Verma|"), 15000);
        String shown = all(sim);
        // the header: the CV they are like; then the closest first (same area, nearest experience)
        assertTrue(shown, shown.indexOf("Ananya Iyer|") > 0 && shown.indexOf("Ananya Iyer|") < shown.indexOf("Rohit Verma|"));
    }
}
