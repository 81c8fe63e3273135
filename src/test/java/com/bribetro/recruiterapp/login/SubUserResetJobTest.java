/*
 * Drives two sign-in journeys through the running app: a session whose Resdex seat has been taken
 * from another address is reset from the dialog that appears on the folders screen, and a super
 * user's search must pick and switch to a sub-user in a bottom sheet before the results show. Each
 * test starts from StandInControl.reset(), then checks both the screens and the session records
 * StandInControl keeps. Dialogs, sheets and rows appear asynchronously, so each check polls
 * through AppHost.waitFor with a time limit in milliseconds. The helpers search fragments and view
 * trees rather than relying on fixed positions.
 */
package com.bribetro.recruiterapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.dashboard.view.HomeNav;
import com.bribetro.recruiterapp.folder.view.FolderContainerActivity;
import com.bribetro.recruiterapp.search.view.SearchJobsTest;
import com.bribetro.recruiterapp.search.view.SubUserDialogFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.StandInControl;

/** Job A8: the Resdex seat taken elsewhere (183) and reset [74]; a super user's search (185)
 *  picks a sub-user from their state [88] and switches to it [89], and the search runs. */
@RunWith(AppTestRunner.class)
public class SubUserResetJobTest {

    @Before
    public void seed() {
        // Runs before each test, so sessions and seats taken by one test do not carry into the
        // next.
        StandInControl.reset();
    }

    /**
     * Treats the first of asha.rao's sessions that holds any access token as the app's session and
     * returns its seat flag. It returns false when no session has a token, which keeps the waitFor
     * polling.
     */
    private static boolean appSessionHoldsTheSeat() {
        for (JsonElement e : StandInControl.sessions("asha.rao")) {
            JsonObject s = e.getAsJsonObject();
            // Only the first session with a token counts; later ones are never examined, even if
            // one of them holds the seat.
            if (s.get("accessTokens").getAsInt() > 0) return s.get("holdsResdexSeat").getAsBoolean();
        }
        return false;
    }

    @Test
    public void seatTakenElsewhereIsResetFromTheDialog() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        // The seat moves to another address only after sign-in, so the reset dialog is expected on
        // the next screen opened rather than during sign-in.
        StandInControl.takeResdexSeat("asha.rao", "10.0.0.9");
        Activity folders = HomeNav.openFromDrawer(home, R.id.nav_folders);
        assertTrue(folders instanceof FolderContainerActivity);
        assertTrue(AppHost.waitFor(() -> HomeNav.dialog(folders) instanceof ResetSubUserDialog, 15000));
        HomeNav.dialogView(folders, R.id.reset_subuser_action).performClick();
        // The toast text must match exactly; a reworded message fails the wait even if the reset
        // worked.
        assertTrue(AppHost.waitFor(() -> "Resdex user has been reset successfully.".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // The toast alone is not enough: the session records must also show the seat back with the
        // app's session.
        assertTrue(AppHost.waitFor(SubUserResetJobTest::appSessionHoldsTheSeat, 10000));
    }

    /**
     * The bottom sheet is added as a child fragment of one of the activity's top-level fragments
     * under the tag "subUserBottomSheet", so each top-level fragment's child manager is searched.
     * It returns null until the sheet exists, which the caller polls on.
     */
    private static SubUserDialogFragment subUserDialog(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            Fragment d = f.getChildFragmentManager().findFragmentByTag("subUserBottomSheet");
            if (d instanceof SubUserDialogFragment) return (SubUserDialogFragment) d;
        }
        return null;
    }

    /**
     * Depth-first: a TextView yields its own text, and a group yields the first non-empty text
     * among its children in order. For example, a row holding an empty label and then
     * "vikram.singh" yields "vikram.singh". It returns "" when nothing has text, including for a
     * view that is neither kind.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        // The ViewGroup test sits in the loop condition, so a plain non-text view skips the loop
        // and falls through to "".
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            String t = firstText(((android.view.ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) return t;
        }
        return "";
    }

    /** Taps the row of the list showing the text (a sub-user row: its name); false if none does. */
    private static boolean tap(RecyclerView list, String text) {
        // Only rows currently attached to the RecyclerView are visited, so a list still loading
        // returns false and the waitFor tries again.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View name = row.findViewById(R.id.sub_user_name);
            // The whole first text must equal the name; a partial match does not count.
            if (text.equals(firstText(row))) {
                (name != null ? name : row).performClick();
                return true;
            }
        }
        return false;
    }

    @Test
    public void superUserSearchSwitchesToASubUserAndRuns() {
        Activity home = AppHost.signIn("priya.admin", "Priya2024");
        Activity search = SearchJobsTest.searchFor(home, "and", "android"); // 185, then [88]
        // The sheet appears only after the search has been submitted, hence the wait.
        assertTrue(AppHost.waitFor(() -> subUserDialog(search) != null, 15000));
        View sheet = subUserDialog(search).getView();
        RecyclerView all = sheet.findViewById(R.id.rv_all_sub_user);
        // The tap is polled because the list of all sub-users fills after the sheet opens.
        assertTrue(AppHost.waitFor(() -> tap(all, "vikram.singh"), 10000));
        sheet.findViewById(R.id.button_login_sub_user).performClick(); // [89]
        String total = search.getString(R.string.srp_profiles) + " 2"; // Rohit, Aditya
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains(total), 15000));
        // Takes priya.admin's first session as the app's, and checks that it now acts as the
        // chosen sub-user and holds the seat.
        JsonObject s = StandInControl.sessions("priya.admin").get(0).getAsJsonObject();
        assertEquals("vikram.singh", s.get("actingAs").getAsString());
        assertTrue(s.get("holdsResdexSeat").getAsBoolean());
    }
}
