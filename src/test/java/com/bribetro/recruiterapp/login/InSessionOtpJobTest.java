/*
 * Checks the in-session OTP loop for a user whose session requires one. The resdex logout is
 * answered with 11033, which queues RequestInSessionOtpService; the test runs that service,
 * follows the app to InSessionOtpContainer, and enters the OTP matched to the screen's tempToken.
 * Verifying it must let the logout go through, and it clears the session's inSessionOtpRequired
 * flag.
 */
package com.bribetro.recruiterapp.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.dashboard.view.HomeNav;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.StandInControl;

/** Job A6: a call answered 11033 asks for an OTP, then goes out again once it is verified. */
@RunWith(AppTestRunner.class)
public class InSessionOtpJobTest {

    @Before
    public void seed() {
        StandInControl.reset();
    }

    /**
     * Scans the user's outbox in order, skips messages without a token, and returns the OTP of the
     * first message with this token; it fails the test if there is none.
     */
    private static String otpSentFor(String token) {
        for (JsonElement e : StandInControl.outbox("kiran.patel")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("token") && m.get("token").getAsString().equals(token)) return m.get("otp").getAsString();
        }
        throw new AssertionError("no OTP sent for " + token);
    }

    @Test
    public void otpIsAskedThenTheResdexLogoutIsSentAgain() {
        Activity home = AppHost.signIn("kiran.patel", "Kiran2024");
        Activity settings = HomeNav.openLogoutDialog(home);
        HomeNav.dialogView(settings, R.id.logout_resdex).performClick();
        // The condition is never true, so this keeps waiting until its 3000 ms limit, giving the
        // call time to be answered.
        AppHost.waitFor(() -> false, 3000); // the answer 11033 starts the OTP request service
        // Started services do not run by themselves under the test runner, so the queued OTP
        // request is run here.
        HomeNav.runStartedServices(RequestInSessionOtpService.class);
        Activity[] screen = {settings};
        // The array lets the lambda follow the app screen by screen until the OTP container opens.
        AppHost.waitFor(() -> (screen[0] = AppHost.follow(screen[0])) instanceof InSessionOtpContainer, 15000);
        Activity otp = screen[0];
        LoginOTPView view = LoginJobsTest.waitForScreen(otp, LoginOTPView.class);
        // The OTP screen's tempToken identifies which sent message holds the code to type.
        LoginJobsTest.type(otp, R.id.et_otp, otpSentFor(view.tempToken));
        otp.findViewById(R.id.button_verify_otp).performClick();
        String done = settings.getString(R.string.resdex_logout_success);
        assertTrue(AppHost.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 15000));
        // After verification, the server no longer requires an OTP for this session.
        assertFalse(StandInControl.sessions("kiran.patel").get(0).getAsJsonObject().get("inSessionOtpRequired").getAsBoolean());
    }
}
