package com.bribetro.recruiterapp.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.dashboard.view.HomeNav;
import com.bribetro.recruiterapp.folder.view.FolderContainerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.StandInControl;

/** Job A8, the Resdex seat: taken elsewhere (183), the user takes it back [74] and the call goes again. */
@RunWith(AppTestRunner.class)
public class SubUserResetJobTest {

    @Before
    public void seed() {
        StandInControl.reset();
    }

    private static boolean appSessionHoldsTheSeat() {
        for (JsonElement e : StandInControl.sessions("asha.rao")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("accessTokens").getAsInt() > 0) return s.get("holdsResdexSeat").getAsBoolean();
        }
        return false;
    }

    @Test
    public void seatTakenElsewhereIsResetFromTheDialog() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        StandInControl.takeResdexSeat("asha.rao", "10.0.0.9");
        Activity folders = HomeNav.openFromDrawer(home, R.id.nav_folders);
        assertTrue(folders instanceof FolderContainerActivity);
        assertTrue(AppHost.waitFor(() -> HomeNav.dialog(folders) instanceof ResetSubUserDialog, 15000));
        HomeNav.dialogView(folders, R.id.reset_subuser_action).performClick();
        assertTrue(AppHost.waitFor(() -> "Resdex user has been reset successfully.".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertTrue(AppHost.waitFor(SubUserResetJobTest::appSessionHoldsTheSeat, 10000));
    }
}
