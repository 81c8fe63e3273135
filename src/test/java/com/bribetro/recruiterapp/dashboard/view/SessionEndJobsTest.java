/*
 * Checks the two options of the logout dialog on the Settings screen, reached through
 * HomeNav.openLogoutDialog. Logging out of the app must land on the login screen, mark the server
 * session not live and clear the local logged-in flag. A second account signed in afterwards must
 * see only its own dashboard texts. The other option must give up the session's seat while keeping
 * it live, confirm with a toast, set a local flag and return to the home screen.
 */
package com.bribetro.recruiterapp.dashboard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.login.LoginContainer;
import com.bribetro.recruiterapp.login.LoginJobsTest;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.StandInControl;

/** Job A8: logging out of the app and out of Resdex from Settings. */
@RunWith(AppTestRunner.class)
public class SessionEndJobsTest {

    @Before
    public void seed() {
        StandInControl.reset();
    }

    /**
     * Returns the first session recorded for the user as a JSON object, which carries the boolean
     * flags these tests check.
     */
    static JsonObject session(String user) {
        return StandInControl.sessions(user).get(0).getAsJsonObject();
    }

    @Test
    public void logoutFromTheAppEndsTheSession() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        Activity settings = HomeNav.openLogoutDialog(home);
        HomeNav.dialogView(settings, R.id.logout_app).performClick();
        Activity[] screen = {settings};
        // Each poll follows whatever screen the current one started and stores it in screen[0],
        // until a LoginContainer comes up. The one-element array lets the lambda replace the
        // current screen.
        AppHost.waitFor(() -> (screen[0] = AppHost.follow(screen[0])) instanceof LoginContainer, 15000);
        assertTrue(screen[0] instanceof LoginContainer);
        assertFalse(session("asha.rao").get("live").getAsBoolean());
        assertFalse(LoginPrefernce.isUserLoggedIn(settings));
    }

    @Test
    public void anotherAccountSignedInAfterALogoutGetsItsOwnHome() {
        Activity home = AppHost.signIn("rahul.kumar", "Rahul2024");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(home).contains("Delivery Partner - Mumbai"), 15000));
        Activity settings = HomeNav.openLogoutDialog(home);
        HomeNav.dialogView(settings, R.id.logout_app).performClick();
        Activity[] screen = {settings};
        assertTrue(AppHost.waitFor(() -> (screen[0] = AppHost.follow(screen[0])) instanceof LoginContainer, 15000));
        // The earlier home screen must be destroyed, so it cannot go on showing the first
        // account's data.
        assertTrue(home.isDestroyed());

        // This sign-in needs an OTP step after the password, which signInWithOtp completes.
        Activity next = LoginJobsTest.signInWithOtp(LoginJobsTest.submitLogin(screen[0], "vikram.singh", "Vikram2024"), "vikram.singh");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(next).contains("Android Developer - Bengaluru"), 15000));
        // The first account's requirement must not appear on the second account's home screen.
        assertFalse(AppHost.texts(next).contains("Delivery Partner - Mumbai"));
    }

    @Test
    public void logoutFromResdexFreesTheSeat() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        Activity settings = HomeNav.openLogoutDialog(home);
        HomeNav.dialogView(settings, R.id.logout_resdex).performClick();
        String done = settings.getString(R.string.resdex_logout_success);
        // Compares against the string resource instead of a literal, polling until that text is
        // the latest toast.
        assertTrue(AppHost.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertFalse(session("asha.rao").get("holdsResdexSeat").getAsBoolean());
        assertTrue(session("asha.rao").get("live").getAsBoolean());
        assertTrue(LoginPrefernce.isLogoutResdex(settings));
        // After this logout the settings screen leads back to HomeContainer, not to the login
        // screen.
        assertEquals(HomeContainer.class, AppHost.follow(settings).getClass());
    }
}
