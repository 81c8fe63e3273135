/*
 * Checks that an access token is refreshed in two ways. In the first test, StandInControl expires
 * the tokens, so the next authenticated call, a resdex logout, gets an expired-token answer; the
 * call only succeeds if the token is renewed and the call is sent again. In the second test, a
 * stored refresh time of zero and a relaunch start TokenRefreshService, which the test runs by
 * hand. Both tests compare the stored token with its value from before.
 */
package com.bribetro.recruiterapp.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.dashboard.view.HomeContainer;
import com.bribetro.recruiterapp.dashboard.view.HomeNav;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.service.TokenRefreshService;
import com.bribetro.recruiterapp.util.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.StandInControl;

/** Job A7: a new access token for the refresh token, on an expired-token answer and on schedule. */
@RunWith(AppTestRunner.class)
public class TokenRefreshJobTest {

    @Before
    public void seed() {
        // Every test starts from freshly seeded accounts and sessions.
        StandInControl.reset();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallSentAgain() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        String before = LoginPrefernce.getAuthToken(home);
        // Only the server side is expired here; the app still holds the old token and finds out
        // from the answer.
        StandInControl.expireAccessTokens("asha.rao");
        Activity settings = HomeNav.openLogoutDialog(home);
        HomeNav.dialogView(settings, R.id.logout_resdex).performClick();
        String done = settings.getString(R.string.resdex_logout_success);
        // The success toast can only appear if the call was retried after the refresh, and the
        // stored token must differ from the one held before.
        assertTrue(AppHost.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertNotEquals(before, LoginPrefernce.getAuthToken(home));
    }

    @Test
    public void laterStartRefreshesTheTokenInTheBackground() {
        Activity first = AppHost.signIn("asha.rao", "Welcome123");
        String before = LoginPrefernce.getAuthToken(first);
        // the last check was more than two hours ago
        SharedPrefsHelper.getInstance(first).putLong("TOKEN_REFRESH_TIME", 0L);
        Activity home = AppHost.launch(); // signed in: the launcher hands on to the home screen
        assertEquals(HomeContainer.class, home.getClass());
        // Started services do not run by themselves under the test runner, so the refresh service
        // is run here explicitly.
        HomeNav.runStartedServices(TokenRefreshService.class);
        assertTrue(AppHost.waitFor(() -> !before.equals(LoginPrefernce.getAuthToken(home)), 15000));
        // The session has issued two access tokens: one at sign-in and one from this refresh.
        assertEquals(2, StandInControl.sessions("asha.rao").get(0).getAsJsonObject().get("accessTokens").getAsInt());
    }
}
