package com.bribetro.recruiterapp.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvview.view.CvJobsTest;
import com.bribetro.recruiterapp.dashboard.view.HomeNav;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.folder.view.FolderContainerActivity;
import com.bribetro.recruiterapp.folder.view.FolderJobsTest;
import com.bribetro.recruiterapp.rmj.view.RMJContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.StandInControl;

/** C5: the drawer (saved profiles), opened from the navigation drawer, and its actions. */
@RunWith(AppTestRunner.class)
public class DrawerJobsTest {

    private Activity drawer;

    /** The app's database outlives a test in this JVM, and drawer rows survive even a sign-out:
     *  each test starts and ends with an empty drawer, as on a new install. */
    @After
    public void emptyTheDrawer() {
        RuntimeEnvironment.getApplication().getContentResolver().delete(RecruiterProviderUris.drawerList, null, null);
    }

    /** Ananya Iyer's CV saved to the drawer from the CV, then the drawer opened from home. */
    @Before
    public void setUp() {
        StandInControl.reset();
        emptyTheDrawer();
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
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
        // the app keeps the last 10 characters of the number the CV gave (+91 99000 00001)
        assertTrue(sms.getDataString(), sms.getDataString().endsWith("00001"));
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
        Activity rmj = AppHost.follow(drawer);
        assertTrue(String.valueOf(rmj), rmj instanceof RMJContainerActivity);
        AppHost.waitFor(() -> CvJobsTest.all(rmj).contains("Java opening|"), 10000);
        FolderJobsTest.clickRow(rmj.findViewById(R.id.rv_rmj_template), "Java opening");
        AppHost.waitFor(() -> CvJobsTest.all(rmj).contains("Java Developer role at Acme Staffing"), 10000);
        rmj.findViewById(R.id.tv_job_details).performClick(); // the template's job details, as given
        AppHost.idle();
        rmj.findViewById(R.id.button_add_job_details).performClick();
        AppHost.idle();
        rmj.findViewById(R.id.button_preview_mail).performClick();
        AppHost.waitFor(() -> CvJobsTest.all(rmj).contains("Mail will be sent to: 1|"), 10000);
        rmj.findViewById(R.id.button_send_mail).performClick();
        AppHost.waitFor(rmj::isFinishing, 10000);
        assertEquals(1, StandInControl.rmjSent().size());
        assertEquals("ananya.iyer@mail.example", StandInControl.rmjSent().get(0).getAsJsonObject().get("to").getAsString());
    }
}
