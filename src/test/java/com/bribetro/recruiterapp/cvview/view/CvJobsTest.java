/*
 * Robolectric tests of the CV screen and the actions started from it, run against a server that is
 * reset and signed into before each test. openCv starts CVViewContainer with the cvid extra, as
 * the result list does, waits for the candidate's name and lays the CV list out tall. The all()
 * helpers and the tagged() search walk the view tree to read texts or to find a row by its id and
 * tag. The tests cover sections and recent profiles, the comment lifecycle, reporting and
 * downloading a resume, and the call dialog's contact, vCard, calendar and comment actions. They
 * also cover mailing and texting an applicant, and similar CVs.
 */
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

    /**
     * The screen left by sign-in; tests start their flows from it and return to it after finishing
     * another screen.
     */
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
        // follow returns the activity the start led to, which here is the CV screen.
        Activity cv = AppHost.follow(from);
        AppHost.waitFor(() -> AppHost.texts(cv).contains(name), 15000);
        // Laid out tall so that rows below the first screen exist as views and their texts can be
        // read.
        tall(cv.findViewById(R.id.recyclerView_cv));
        return cv;
    }

    /** The texts of every shown TextView under the view, on screen or scrolled off. */
    public static String all(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Skips hidden views together with their subtrees, and appends each TextView's text followed
     * by '|', so assertions can match a whole text by its surrounding bars.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Starting at the decor view includes the texts of every fragment in the activity.
     */
    public static String all(Activity activity) {
        return all(activity.getWindow().getDecorView());
    }

    /** Lays a list out tall enough to hold all its rows. */
    public static void tall(RecyclerView rv) {
        // Exact specs of 1080 by 8000 pixels make the RecyclerView bind rows for that whole
        // height, and idling lets pending binding finish.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        AppHost.idle();
    }

    /** Lays the CV's list out again until it shows the text; rows such as comments load after the name. */
    private static void showsOnCv(Activity cv, String text) {
        // Every attempt lays the list out again, because rows bound after a later load appear only
        // on a new layout.
        AppHost.waitFor(() -> { tall(cv.findViewById(R.id.recyclerView_cv)); return all(cv).contains(text); }, 15000);
    }

    /**
     * Opens the floating options menu and then taps the chosen item; idling after each click lets
     * the menu show before the item is looked up.
     */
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
        // The trailing bar makes each check match a whole TextView text, such as the title line or
        // the experience in years and months.
        assertTrue(shown, shown.contains("Senior Java Developer at Infosys|"));
        assertTrue(shown, shown.contains("6 yr 4 m|"));
        assertTrue(shown, shown.contains("|Senior Java Developer|Infosys|")); // the one job's row, not a summary row
        assertTrue(shown, shown.contains("Anna University"));
        assertTrue(shown, shown.contains("microservices"));

        // Back home: the drawer's recent profiles, then its "view all" screen
        cv.finish();
        AppHost.idle();
        com.bribetro.recruiterapp.dashboard.view.HomeNav.tapDrawerItem(home, R.id.nav_view_all);
        assertEquals(View.VISIBLE, home.findViewById(R.id.nav_view_all).getVisibility()); // offered once one was viewed
        // The view-all tap must start the recent profiles screen, which then has to list the CV
        // viewed above.
        Activity recent = AppHost.follow(home);
        assertTrue(String.valueOf(recent), recent instanceof RecenProfileContainer);
        AppHost.waitFor(() -> all(recent).contains("Ananya Iyer|"), 10000);
        assertTrue(all(recent), all(recent).contains("Ananya Iyer|"));
    }

    @Test
    public void aCommentIsAddedOnTheCvThenEditedAndDeleted() {
        Activity cv = openCv(home, "9002", "Rohit Verma");
        fab(cv, R.id.tv_add_comment);
        EditText input = cv.findViewById(R.id.et_add_comment);
        input.setText("Strong Kotlin, call back Monday");
        // The keyboard's done action submits the comment.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        showsOnCv(cv, "Strong Kotlin, call back Monday|");
        assertTrue(all(cv), all(cv).contains("Strong Kotlin, call back Monday|"));
        // Back home: the CV's row in a search shows the comment [4] and opens the comments
        cv.finish();
        AppHost.idle();
        Activity search = com.bribetro.recruiterapp.search.view.SearchJobsTest.searchFor(home, "kot", "kotlin");
        View[] row = {null};
        // Finds the search result row whose comments count view carries this CV id under the
        // srp_common_message tag key.
        AppHost.waitFor(() -> (row[0] = tagged(search.getWindow().getDecorView(), R.id.tv_srp_comments_count, R.string.srp_common_message, "9002")) != null, 15000);
        // The row shows the comment in quotes followed by two spaces.
        assertEquals("\"Strong Kotlin, call back Monday\"  ", ((android.widget.TextView) row[0]).getText().toString());
        row[0].performClick();
        // Tapping the comment preview must start the comments screen; only the started component
        // is checked.
        assertEquals(CommentsContainer.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        search.finish();
        Activity again = openCv(home, "9002", "Rohit Verma");
        showsOnCv(again, "Strong Kotlin, call back Monday|");
        again.findViewById(R.id.cv_item_view).performClick(); // the comments screen: edit, then delete
        AppHost.idle();
        View screen = null;
        // Finds the comments fragment among those the activity's fragment manager holds, because
        // the edit and delete buttons are read from its view.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) again).getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentsFragment) screen = f.getView();
        }
        assertTrue(String.valueOf(((androidx.fragment.app.FragmentActivity) again).getSupportFragmentManager().getFragments()), screen != null);
        View comments = screen;
        // The edit button appears only once the comments have loaded.
        AppHost.waitFor(() -> comments.findViewById(R.id.rec_edit_comment) != null, 10000);
        screen.findViewById(R.id.rec_edit_comment).performClick();
        EditText edit = screen.findViewById(R.id.et_add_comment);
        edit.setText("Strong Kotlin, call back Tuesday");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.waitFor(() -> all(comments).contains("Strong Kotlin, call back Tuesday|"), 10000);
        assertTrue(all(screen), all(screen).contains("Strong Kotlin, call back Tuesday|"));
        screen.findViewById(R.id.rec_del_comment).performClick();
        // After the delete, no text on the comments screen may contain the edited comment's
        // prefix.
        AppHost.waitFor(() -> !all(comments).contains("Strong Kotlin"), 10000);
        assertTrue(all(screen), !all(screen).contains("Strong Kotlin"));
    }

    @Test
    public void aResumeIsReportedWithTheReasonPicked() {
        Activity cv = openCv(home, "9006", "Vivek Nair");
        // The short-details icon opens a menu dialog; its report item opens the report dialog with
        // the list of reasons.
        cv.findViewById(R.id.iv_cv_details_short).performClick();
        AppHost.idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_resume).performClick();
        AppHost.idle();
        android.app.Dialog report = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView reasons = report.findViewById(R.id.l_report_resume);
        // Picks the item at position 1, and the request is expected to carry 2 for it, so reason
        // ids differ from list positions.
        reasons.performItemClick(null, 1, 1);
        report.findViewById(R.id.bt_report_resume).performClick();
        AppHost.waitFor(() -> StandInControl.cvReports().size() > 0, 10000);
        // The whole report body is compared, including the signed-in user's id and a null "other",
        // since no free text was entered.
        assertEquals("[{\"cvId\":\"9006\",\"userId\":\"1001\",\"resumeFeedback\":[2],\"other\":null}]",
                StandInControl.cvReports().toString());
    }

    @Test
    public void theResumeIsDownloadedToTheAppsFiles() throws Exception {
        // Storage permission is granted first so that the download runs without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity cv = openCv(home, "9003", "Sneha Kulkarni");
        fab(cv, R.id.tv_forward_cv);
        // The expected name is the candidate's name with underscores, then an underscore and the
        // CV id, with a .txt extension.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Sneha_Kulkarni_9003.txt");
        // Waiting for more than 100 bytes keeps a file that exists but is not yet written from
        // passing.
        AppHost.waitFor(() -> file.length() > 100, 15000);
        assertTrue(java.util.Arrays.toString(file.getParentFile().list()), file.exists());
        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text, text.contains("Skills: java, hibernate, team lead, aws"));
    }

    @Test
    public void theCallDialogShowsTheCandidatesNumber() {
        String shown = all(callDialog(openCv(home, "9004", "Arjun Mehta")));
        assertTrue(shown, shown.contains("919900000004"));
    }

    /** The CV's call dialog after "Connected" and then the post-call action are tapped. */
    private static View afterConnectedCall(Activity cv, int action) {
        // callDialog waits for the number first, so the connected option and the action are tapped
        // on a loaded dialog.
        View dialog = callDialog(cv);
        dialog.findViewById(R.id.rb_call_connected).performClick();
        AppHost.idle();
        dialog.findViewById(action).performClick();
        AppHost.idle();
        return dialog;
    }

    /** Opens the call dialog of the CV and waits for the candidate's number. */
    private static View callDialog(Activity cv) {
        cv.findViewById(R.id.iv_call).performClick();
        // Waits until a dialog exists and its texts include the candidate's number.
        AppHost.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && all(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("919900000004"), 15000);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void theCallDialogAddsTheCandidateToTheContacts() {
        Activity cv = openCv(home, "9004", "Arjun Mehta");
        // The add-contact icon must start ACTION_INSERT with the phone, and with a name that
        // begins with the candidate's name and an underscore.
        callDialog(cv).findViewById(R.id.iv_call_add_contact).performClick();
        Intent insert = shadowOf(cv).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("919900000004", insert.getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));
        assertTrue(insert.getStringExtra(android.provider.ContactsContract.Intents.Insert.NAME),
                insert.getStringExtra(android.provider.ContactsContract.Intents.Insert.NAME).startsWith("Arjun Mehta_"));
    }

    @Test
    public void theCallDialogSharesTheCandidatesVCard() throws Exception {
        Activity cv = openCv(home, "9004", "Arjun Mehta");
        callDialog(cv).findViewById(R.id.iv_call_share).performClick();
        Intent chooser = shadowOf(cv).getNextStartedActivity();
        // The share goes through a chooser, so the actual share intent is the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/x-vcard", share.getType());
        // The vCard is written to the app's external files directory, where the test reads it back
        // to check the name and work phone lines.
        File card = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "JobSeekerContact.vcf");
        assertTrue(String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)),
                String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("JobSeekerContact.vcf"));
        String text = new String(Files.readAllBytes(card.toPath()));
        assertTrue(text, text.contains("FN: Arjun Mehta_") && text.contains("TEL;TYPE=WORK,VOICE:919900000004"));
    }

    @Test
    public void theCallDialogSetsACallReminderInTheCalendar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // the device's calendar: one calendar, the events it is given
        java.util.List<android.content.ContentValues> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Registers a calendar provider in which every query returns a single calendar with id 7
        // and inserts into Events are recorded; each insert returns a uri ending in the number of
        // events so far.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.CalendarContract.AUTHORITY, new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
                android.database.MatrixCursor calendars = new android.database.MatrixCursor(new String[]{"_id"});
                calendars.addRow(new Object[]{7L});
                return calendars;
            }
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                if (uri.equals(android.provider.CalendarContract.Events.CONTENT_URI)) events.add(values);
                return android.content.ContentUris.withAppendedId(uri, events.size());
            }
            public String getType(android.net.Uri uri) { return null; }
            public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
            public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
        });
        View dialog = afterConnectedCall(openCv(home, "9004", "Arjun Mehta"), R.id.tv_post_call_task);
        // Taken just before the save, so that the event start can be compared with one hour after
        // the click.
        long saved = System.currentTimeMillis();
        dialog.findViewById(R.id.tv_task_save).performClick(); // the pager's first shown time: in an hour
        AppHost.waitFor(() -> events.size() > 0, 10000);
        assertEquals(1, events.size());
        android.content.ContentValues event = events.get(0);
        assertEquals("Arjun Mehta", event.getAsString(android.provider.CalendarContract.Events.TITLE));
        assertTrue(event.toString(), event.getAsString(android.provider.CalendarContract.Events.DESCRIPTION).startsWith("Call Arjun Mehta (919900000004)"));
        // The event links back to the CV through the myCV scheme and its id.
        assertEquals("myCV://9004", event.getAsString(android.provider.CalendarContract.Events.CUSTOM_APP_URI));
        long start = event.getAsLong(android.provider.CalendarContract.Events.DTSTART) - saved;
        // The start may be up to a second before, and under a minute after, one hour from the
        // save; for example, 3,600,500 ms passes.
        assertTrue(String.valueOf(start), start >= 3600000 - 1000 && start < 3600000 + 60000);
    }

    @Test
    public void aCallCommentCancelledBeforeItsAnswerIsStillSaved() {
        Activity cv = openCv(home, "9004", "Arjun Mehta");
        afterConnectedCall(cv, R.id.tv_post_call_comment);
        android.app.Dialog comment = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_add_comment)).setText("Called, interested in the role");
        comment.findViewById(R.id.tv_add_comment).performClick();
        // Cancelling right after tapping add must not lose the comment; it has to appear once the
        // background work finishes.
        comment.findViewById(R.id.tv_cancel_add_comment).performClick();
        AppHost.awaitBackgroundWork();
        showsOnCv(cv, "Called, interested in the role|");
        assertTrue(all(cv), all(cv).contains("Called, interested in the role|"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h2400dp") // the dashboard's cards all laid out
    public void anApplicantIsMailedAndTextedFromTheApplicationsCv() {
        // the dashboard's new-apply card opens the application's CV; its message icon, the mail/SMS screen
        View[] card = {null};
        // Finds the new-apply card tagged with the application's CV id under the cv_id key; the
        // tall screen qualifier keeps that card laid out.
        AppHost.waitFor(() -> (card[0] = tagged(home.getWindow().getDecorView(), R.id.card_view_new_apply, R.string.cv_id, "7002")) != null, 10000);
        card[0].performClick();
        Activity cv = AppHost.follow(home);
        AppHost.waitFor(() -> AppHost.texts(cv).contains("Android Team Lead at Swiggy"), 10000);
        cv.findViewById(R.id.iv_msg).performClick();
        // The mail icon is tapped only once it exists and the loading indicator is hidden, so the
        // contact details have loaded.
        AppHost.waitFor(() -> cv.findViewById(R.id.iv_mail) != null // shown, its contact details loaded
                && cv.findViewById(R.id.rl_loading_indicator).getVisibility() != View.VISIBLE, 10000);
        cv.findViewById(R.id.iv_mail).performClick();
        Intent chooser = shadowOf(cv).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail is a mailto uri whose scheme-specific part is the applicant's address.
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("aditya.banerjee@mail.example", mail.getData().getSchemeSpecificPart());
        AppHost.idle(); // ButterKnife takes the next click once the main thread has run
        cv.findViewById(R.id.iv_sms).performClick();
        Intent sms = shadowOf(cv).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS is an ACTION_SENDTO intent with an smsto uri holding the encoded number.
        assertEquals("smsto:" + android.net.Uri.encode("919900000012"), String.valueOf(sms.getData()));
    }

    private static View tagged(View view, int id, String tag) {
        // This form uses the view id itself as the tag key.
        return tagged(view, id, id, tag);
    }

    /**
     * Depth-first search that returns the first view with this id whose tag under the key equals
     * the string, or null when none matches.
     */
    private static View tagged(View view, int id, int key, String tag) {
        if (view.getId() == id && tag.equals(view.getTag(key))) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((android.view.ViewGroup) view).getChildAt(i), id, key, tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void similarCvsOfASearchResultListTheClosestProfiles() {
        Activity search = com.bribetro.recruiterapp.search.view.SearchJobsTest.searchFor(home, "jav", "java");
        // The similar-count view of the result row carries its CV id as a tag under its own id.
        AppHost.waitFor(() -> tagged(search.getWindow().getDecorView(), R.id.tv_similar_cnt, "9001") != null, 10000);
        tagged(search.getWindow().getDecorView(), R.id.tv_similar_cnt, "9001").performClick();
        Activity[] screen = {search};
        // Follows started activities until the similar CVs screen is on top.
        AppHost.waitFor(() -> (screen[0] = AppHost.follow(screen[0])) instanceof com.bribetro.recruiterapp.simCV.view.SimilarCvContainer, 10000);
        Activity sim = screen[0];
        AppHost.waitFor(() -> all(sim).contains("Rohit Verma|"), 15000);
        String shown = all(sim);
        // the header: the CV they are like; then the closest first (same area, nearest experience)
        assertTrue(shown, shown.indexOf("Ananya Iyer|") > 0 && shown.indexOf("Ananya Iyer|") < shown.indexOf("Rohit Verma|"));
        // Requires at least one row with an active date made of a day with a two-letter suffix, a
        // month word, an apostrophe and a two-digit year.
        assertTrue(shown, shown.matches("(?s).*\\|Active: \\d+\\w\\w \\w+'\\d\\d\\|.*")); // the rows' dates, e.g. "Active: 13th Dec'26"
    }
}
