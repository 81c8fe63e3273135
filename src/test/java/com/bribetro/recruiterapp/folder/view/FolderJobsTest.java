/*
 * Drives the folder screens through the app's UI after a real sign-in, and checks the folder
 * records kept by StandInControl. setUp resets that data and signs in before every test, so each
 * test starts from the same seeded folders. The tests cover listing, creating and opening folders,
 * adding a CV from the CV screen, removing selected CVs, and sharing through a long press. The
 * static helpers find rows either by their displayed text or by the folder-name tag, and clickRow
 * and folder are public for reuse by other tests.
 */
package com.bribetro.recruiterapp.folder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvview.view.CvJobsTest;
import com.bribetro.recruiterapp.dashboard.view.HomeNav;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInControl;

/** E1: the folders, from the navigation drawer and from a CV. */
@RunWith(AppTestRunner.class)
public class FolderJobsTest {

    /**
     * The signed-in home screen that each test starts from; it is set anew in setUp.
     */
    private Activity home;

    @Before
    public void setUp() {
        // The reset must come before signIn, so that the session and folders come from fresh seed
        // data.
        StandInControl.reset();
        home = AppHost.signIn("asha.rao", "Welcome123");
    }

    /**
     * Scans the folder records by name and returns the first match, or null; callers call get on
     * the result straight away, so an unknown name ends in a NullPointerException.
     */
    public static JsonObject folder(String name) {
        for (JsonElement e : StandInControl.folders()) {
            if (name.equals(e.getAsJsonObject().get("folderName").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Clicks the row of the list that shows the text. */
    public static void clickRow(RecyclerView rv, String text) {
        CvJobsTest.tall(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The text is searched together with a trailing "|", as in every text check in these
            // tests; this stops a row whose text merely begins with the name from matching.
            if (CvJobsTest.all(rv.getChildAt(i)).contains(text + "|")) {
                // Only the first matching child is clicked; idling afterwards lets the click's
                // work run before the caller checks anything.
                rv.getChildAt(i).performClick();
                AppHost.idle();
                return;
            }
        }
        // Only rows that are currently attached as children are searched, and the message includes
        // the list's whole text to help explain a miss.
        throw new AssertionError("No row " + text + " in " + CvJobsTest.all(rv));
    }

    @Test
    public void drawerListsTheFoldersCreatesOneAndOpensOne() {
        Activity folders = HomeNav.openFromDrawer(home, R.id.nav_folders);
        assertTrue(String.valueOf(folders), folders instanceof FolderContainerActivity);
        // The wait polls for the row, and the assertion after it uses the screen's text as its
        // message, so a failure shows what was listed instead.
        AppHost.waitFor(() -> CvJobsTest.all(folders).contains("Sales pool|"), 10000);
        assertTrue(CvJobsTest.all(folders), CvJobsTest.all(folders).contains("Sales pool|"));
        // SHARED WITH ME: Vikram's shared folder carries the badge
        AppHost.waitFor(() -> row(folders.getWindow().getDecorView(), "Java shortlist") != null, 10000);
        // The badge is looked for only inside that folder's own row, not anywhere on the screen.
        assertTrue(CvJobsTest.all(folders), CvJobsTest.all(row(folders.getWindow().getDecorView(), "Java shortlist")).contains("Shared|"));

        // The floating button opens the add-folder dialog, which is then reached as the latest
        // dialog that was shown.
        folders.findViewById(R.id.fab_folder_listing).performClick();
        AppHost.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_add_folder_name)).setText("Android picks");
        dialog.findViewById(R.id.tv_save_folder).performClick();
        AppHost.waitFor(() -> CvJobsTest.all(folders).contains("Android picks|"), 10000);
        assertTrue(CvJobsTest.all(folders), CvJobsTest.all(folders).contains("Android picks|"));
        // The new folder exists in the server records with an empty CV list.
        assertEquals("[]", folder("Android picks").get("cvs").toString());

        // Opening a folder switches the same activity to that folder's CVs, with each CV's name
        // and job title.
        row(folders.getWindow().getDecorView(), "Sales pool").performClick();
        AppHost.waitFor(() -> CvJobsTest.all(folders).contains("Arjun Mehta|"), 10000);
        assertTrue(CvJobsTest.all(folders), CvJobsTest.all(folders).contains("Sales Executive|"));
    }

    /** The folder row whose name is given (rows carry it as a tag). */
    private static View row(View view, String name) {
        // This is a depth-first search that returns the first view, in tree order, whose tag under
        // tv_folder_name equals the name; name.equals also copes with views that have no tag.
        if (name.equals(view.getTag(R.id.tv_folder_name))) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = row(((android.view.ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aCvIsAddedToAFolderFromTheCvAndShownInIt() {
        Activity cv = CvJobsTest.openCv(home, "9002", "Rohit Verma");
        cv.findViewById(R.id.fab_cv_options).performClick();
        AppHost.idle();
        cv.findViewById(R.id.tv_add_folder).performClick();
        // A one-element array lets the lambda store each screen that follow moves to, until the
        // folder listing opens from the CV.
        Activity[] screen = {cv};
        AppHost.waitFor(() -> (screen[0] = AppHost.follow(screen[0])) instanceof FolderContainerActivity, 10000);
        Activity listing = screen[0];
        RecyclerView rv = listing.findViewById(R.id.rv_folder_listing);
        AppHost.waitFor(() -> CvJobsTest.all(listing).contains("Sales pool|"), 10000);
        // Clicking a folder in this listing adds the open CV to that folder instead of opening the
        // folder.
        clickRow(rv, "Sales pool");
        AppHost.waitFor(() -> folder("Sales pool").get("cvs").toString().contains("9002"), 10000);
        // The CV that was already in the folder stays first and the new one is appended, giving
        // ["9004","9002"].
        assertEquals("[\"9004\",\"9002\"]", folder("Sales pool").get("cvs").toString());
    }

    @Test
    public void selectedCvsAreRemovedFromTheFolder() {
        Activity folders = HomeNav.openFromDrawer(home, R.id.nav_folders);
        AppHost.waitFor(() -> CvJobsTest.all(folders).contains("Sales pool|"), 10000);
        row(folders.getWindow().getDecorView(), "Sales pool").performClick();
        AppHost.waitFor(() -> CvJobsTest.all(folders).contains("Arjun Mehta|"), 10000);
        // the first row is selected as the list first shows it (it once kept the search results'
        // tip row, which selection mode could not select)
        FolderSrpFragment srp = null;
        // If several fragments are FolderSrpFragment, the last one wins; if there is none, srp
        // stays null and the call below throws.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) folders)
                .getSupportFragmentManager().getFragments()) {
            if (f instanceof FolderSrpFragment) srp = (FolderSrpFragment) f;
        }
        // The fragment's own menus (select, then delete in the action mode), inflated for real.
        android.view.Menu menu = new android.widget.PopupMenu(folders, null).getMenu();
        folders.getMenuInflater().inflate(R.menu.drawer_menu, menu);
        folders.getMenuInflater().inflate(R.menu.drawer_action_mode, menu);
        // Choosing select puts the fragment into selection mode; the delete action is then sent
        // with a null ActionMode.
        srp.onOptionsItemSelected(menu.findItem(R.id.d_m_select));
        AppHost.idle();
        RecyclerView rv = folders.findViewById(R.id.rv_folder_srp);
        rv.setAdapter(rv.getAdapter()); // rebinds the rows in selection mode
        clickRow(rv, "Arjun Mehta");
        srp.onActionItemClicked(null, menu.findItem(R.id.d_m_delete));
        AppHost.idle();
        // button1 is the dialog's positive button, which confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The folder held only the selected CV, so its list on the server ends up empty.
        AppHost.waitFor(() -> "[]".equals(folder("Sales pool").get("cvs").toString()), 10000);
        assertEquals("[]", folder("Sales pool").get("cvs").toString());
    }

    @Test
    public void aLongPressSharesTheFolder() throws Exception {
        Activity folders = HomeNav.openFromDrawer(home, R.id.nav_folders);
        AppHost.waitFor(() -> CvJobsTest.all(folders).contains("Sales pool|"), 10000);
        // Both tabs list rows; only the own folders' rows take a long press.
        assertTrue(longPress(folders.getWindow().getDecorView(), "Sales pool"));
        AppHost.idle();
        // The shown popup's list, found among the window manager's root views, gets the click.
        Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        String[] names = (String[]) wmg.getClass().getMethod("getViewRootNames").invoke(wmg);
        android.widget.ListView list = null;
        // When several roots hold a ListView, the one found last is kept.
        for (String n : names) {
            View root = (View) wmg.getClass().getMethod("getRootView", String.class).invoke(wmg, n);
            android.widget.ListView found = listIn(root);
            if (found != null) list = found;
        }
        String share = folders.getString(R.string.share);
        // The item whose text equals the share label is clicked; if no ListView was found, list is
        // null and this loop throws.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (share.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
            }
        }
        // The server's shared flag for the folder is expected to become true.
        AppHost.waitFor(() -> folder("Sales pool").get("shared").getAsBoolean(), 10000);
        assertTrue(folder("Sales pool").toString(), folder("Sales pool").get("shared").getAsBoolean());
    }

    private static android.widget.ListView listIn(View view) {
        // This is a depth-first search that returns the first ListView under the view, or null.
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean longPress(View view, String name) {
        // A matching row counts only when performLongClick reports that it was handled, so a
        // same-named row with no long-click listener is passed over and the search goes on.
        if (name.equals(view.getTag(R.id.tv_folder_name)) && view.performLongClick()) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (longPress(((android.view.ViewGroup) view).getChildAt(i), name)) return true;
            }
        }
        return false;
    }
}
