package com.bribetro.recruiterapp.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvview.view.CvJobsTest;
import com.bribetro.recruiterapp.dashboard.view.HomeNav;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.folder.view.FolderContainerActivity;
import com.bribetro.recruiterapp.folder.view.FolderJobsTest;
import com.bribetro.recruiterapp.rmj.view.RmjJobTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInControl;

/** C5: the drawer (saved profiles), opened from the navigation drawer, and its actions. */
@RunWith(AppTestRunner.class)
public class DrawerJobsTest {

    private Activity home;
    private Activity drawer;

    /** Ananya Iyer's CV saved to the drawer from the CV, then the drawer opened from home. */
    @Before
    public void setUp() {
        StandInControl.reset();
        home = AppHost.signIn("asha.rao", "Welcome123");
        Activity cv = CvJobsTest.openCv(home, "9001", "Ananya Iyer");
        cv.findViewById(R.id.iv_save).performClick();
        AppHost.idle();
        cv.finish();
        drawer = HomeNav.openFromDrawer(home, R.id.nav_drawer);
        // the row shows the candidate's name
        assertTrue(CvJobsTest.all(drawer), AppHost.waitFor(() -> CvJobsTest.all(drawer).contains("Ananya Iyer|"), 10000));
    }

    /** Selects the profile with a long press, opens the action button's menu and taps the action. */
    private void act(int action) {
        RecyclerView rv = drawer.findViewById(R.id.recycler_list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (CvJobsTest.all(rv.getChildAt(i)).contains("Ananya Iyer|")) rv.getChildAt(i).performLongClick();
        }
        AppHost.idle();
        drawer.findViewById(R.id.fab_srp_actions).performClick();
        AppHost.idle();
        drawer.findViewById(action).performClick();
        AppHost.idle();
    }

    @Test
    public void smsIsWrittenToTheSelectedProfilesNumber() {
        act(R.id.tv_send_sms);
        Intent sms = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        // the app keeps the last 10 characters of the number the CV gave (919900000001)
        assertEquals("smsto:9900000001", sms.getDataString());
    }

    @Test
    public void selectedProfileIsAddedToAFolder() {
        act(R.id.tv_add_folder);
        Activity folders = AppHost.follow(drawer);
        assertTrue(String.valueOf(folders), folders instanceof FolderContainerActivity);
        AppHost.waitFor(() -> CvJobsTest.all(folders).contains("Sales pool|"), 10000);
        FolderJobsTest.clickRow(folders.findViewById(R.id.rv_folder_listing), "Sales pool");
        AppHost.waitFor(() -> FolderJobsTest.folder("Sales pool").get("cvs").toString().contains("9001"), 10000);
        assertEquals("[\"9004\",\"9001\"]", FolderJobsTest.folder("Sales pool").get("cvs").toString());
    }

    @Test
    public void jobMailIsSentToTheSelectedProfile() {
        act(R.id.tv_send_rmj);
        RmjJobTest.sendJavaOpening(AppHost.follow(drawer));
        assertEquals(1, StandInControl.rmjSent().size());
        assertEquals("ananya.iyer@mail.example", StandInControl.rmjSent().get(0).getAsJsonObject().get("to").getAsString());
    }

    /** The shown clickable view of the id (0: any) whose tag (under the key) is the value, once there. */
    private static View shown(Activity a, int id, int key, String value) {
        View[] found = {null};
        AppHost.waitFor(() -> (found[0] = SearchJobsTest.view(a.getWindow().getDecorView(), v -> (id == 0 || v.getId() == id)
                && value.equals(String.valueOf(v.getTag(key))) && v.hasOnClickListeners() && v.isShown()
                && v.getGlobalVisibleRect(new Rect()))) != null, 15000);
        assertTrue(id + " " + value + " in " + AppHost.texts(a), found[0] != null);
        return found[0];
    }

    @Test
    @Config(qualifiers = "w400dp-h2400dp") // the inbox's rows all laid out
    public void requirementStatusIsChangedFromTheDrawerRow() {
        drawer.finish();
        // Application 7003 (requirement 301, Shortlisted), as its inbox holds it. The app hides both of
        // its drawer buttons for requirement profiles (the inbox row's, the CSM CV's save icon), so
        // the row goes in through the call those buttons make, once the inbox has loaded it.
        Activity reqs = HomeNav.openFromDrawer(home, R.id.nav_all_requirements);
        shown(reqs, 0, R.id.item_requirement, "301").performClick();
        Activity inbox = AppHost.follow(reqs);
        AppHost.waitFor(() -> AppHost.texts(inbox).contains("Aditya Banerjee"), 20000);
        ((androidx.viewpager.widget.ViewPager) inbox.findViewById(R.id.viewPager_requirement_inbox)).setCurrentItem(1, false);
        shown(inbox, R.id.item_requirement_inbox, R.string.cv_id, "7003");
        new com.bribetro.recruiterapp.search.service.SearchDrawerManager(inbox, true).addToDrawer("7003",
                com.bribetro.recruiterapp.search.service.SearchDrawerManager.DrawerSource.REQUIREMENT_INBOX, null, "301");
        assertTrue(AppHost.waitFor(() -> {
            try (android.database.Cursor c = inbox.getContentResolver().query(RecruiterProviderUris.drawerList, null, "_id = ?", new String[]{"7003"}, null)) {
                return c.getCount() == 1;
            }
        }, 10000));
        inbox.finish();
        reqs.finish();
        // the drawer row shows its requirement status; its popup moves it to On Hold
        Activity list = HomeNav.openFromDrawer(home, R.id.nav_drawer);
        View status = shown(list, R.id.tv_requirement_status, R.string.cv_id, "7003");
        assertEquals("Shortlisted", ((android.widget.TextView) status).getText().toString());
        status.performClick();
        android.widget.PopupWindow statuses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View[] onHold = {null};
        AppHost.waitFor(() -> (onHold[0] = SearchJobsTest.view(statuses.getContentView(), v -> v.getId() == R.id.ll_item_status
                && "5".equals(v.getTag(R.string.status_id)))) != null, 10000);
        onHold[0].performClick();
        assertTrue(AppHost.waitFor(() -> "5".equals(StandInControl.csm("applications", "7003").get("statusId").getAsString()), 10000));
    }
}
