/*
 * Holds the login helpers that other tests reuse, plus the tests for password login, OTP login,
 * password reset by mailed link, a late reset answer, and an expired password. Each step of a
 * login is a fragment in layout_container, so waitForScreen polls for the fragment type the flow
 * should reach. When a flow moves to another activity, AppHost.follow is polled until Home or the
 * target screen appears. Server-side facts, such as live sessions, sent OTPs and reset links, are
 * read from StandInControl.
 */
package com.bribetro.recruiterapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.dashboard.view.HomeContainer;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.settings.SettingsPreference;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInControl;

/** Jobs A2-A5: password login, OTP login, forgot password by the mailed link, expired password. */
@RunWith(AppTestRunner.class)
public class LoginJobsTest {

    @Before
    public void seed() {
        StandInControl.reset();
    }

    public static Fragment shown(Activity a) {
        // Returns the fragment in layout_container; the cast fails if the activity is not a
        // FragmentActivity.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.layout_container);
    }

    public static <T extends Fragment> T waitForScreen(Activity a, Class<T> type) {
        // Waits up to 15 seconds, then asserts rather than returning null, with the shown fragment
        // and the screen's text as the failure message.
        AppHost.waitFor(() -> type.isInstance(shown(a)), 15000);
        assertTrue("shown: " + shown(a) + " " + AppHost.texts(a), type.isInstance(shown(a)));
        return type.cast(shown(a));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Starts the app, types the credentials and presses Login; returns the login screen. */
    public static Activity submitLogin(String user, String password) {
        // Clearing the first-time flag before launch is what lets the credentials be typed
        // straight onto the login screen.
        SettingsPreference.setIsFirstTimeUser(RuntimeEnvironment.getApplication(), false);
        return submitLogin(AppHost.launch(), user, password);
    }

    /** Types the credentials on the login screen shown and presses Login. */
    public static Activity submitLogin(Activity login, String user, String password) {
        type(login, R.id.et_username, user);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.button_login).performClick();
        AppHost.idle();
        return login;
    }

    /** Follows the app until the login screen itself shows, in its snackbar, that the password was changed. */
    static boolean passwordChangedShownOn(Activity login) {
        String done = login.getString(R.string.pwd_changed_successfully);
        return AppHost.waitFor(() -> {
            // The snackbar is read only while follow still returns the login activity itself,
            // meaning the app has not moved to another screen.
            TextView shown = AppHost.follow(login) == login ? login.findViewById(com.google.android.material.R.id.snackbar_text) : null;
            // contentEquals compares against the snackbar's CharSequence without turning it into a
            // String first.
            return shown != null && done.contentEquals(shown.getText());
        }, 15000);
    }

    /** Signs in a user whose login asks for the OTP sent by text, and follows the app to Home. */
    public static Activity signInWithOtp(String user, String password) {
        return signInWithOtp(submitLogin(user, password), user);
    }

    /** Enters the OTP sent to the user on the login screen that asked for it; returns Home. */
    public static Activity signInWithOtp(Activity login, String user) {
        waitForScreen(login, LoginOTPView.class);
        AppHost.awaitBackgroundWork(); // the screen has loaded the account's email
        // The code typed is the last OTP that StandInControl recorded as sent to this user.
        type(login, R.id.et_otp, StandInControl.lastOtp(user));
        login.findViewById(R.id.button_verify_otp).performClick();
        Activity[] home = {login};
        // The array lets the lambda follow the app screen by screen, and the assertion fails if
        // Home is not reached within 15 seconds.
        assertTrue(AppHost.waitFor(() -> (home[0] = AppHost.follow(home[0])) instanceof HomeContainer, 15000));
        return home[0];
    }

    public static boolean live(String user) {
        // True as soon as any session of the user is marked live; a user with no sessions gives
        // false.
        for (JsonElement s : StandInControl.sessions(user)) {
            if (s.getAsJsonObject().get("live").getAsBoolean()) return true;
        }
        return false;
    }

    @Test
    public void passwordLoginOpensHome() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        assertTrue(home instanceof HomeContainer);
        assertTrue(AppHost.texts(home).contains("Home"));
        assertTrue(live("asha.rao"));
        assertTrue(LoginPrefernce.isUserLoggedIn(home));
    }

    @Test
    public void otpLoginWithTheCodeSentByText() {
        Activity login = submitLogin("vikram.singh", "Vikram2024");
        waitForScreen(login, LoginOTPView.class);
        // The OTP screen shows the account's email, which is loaded in the background.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(login).contains("vikram.singh@acme.example"), 10000));
        assertFalse(login.isFinishing() || LoginPrefernce.isUserLoggedIn(login)); // not signed in before the OTP
        type(login, R.id.et_otp, StandInControl.lastOtp("vikram.singh"));
        login.findViewById(R.id.button_verify_otp).performClick();
        Activity[] screen = {login};
        AppHost.waitFor(() -> (screen[0] = AppHost.follow(screen[0])) instanceof HomeContainer, 15000);
        assertTrue(screen[0] instanceof HomeContainer);
        assertTrue(live("vikram.singh"));
    }

    @Test
    public void forgotPasswordThroughTheMailedLink() {
        // Empty credentials fail the local checks, which leaves the login screen open for the
        // forgot-password link.
        Activity login = submitLogin("", "");
        login.findViewById(R.id.tv_forgot_password).performClick();
        waitForScreen(login, ForgotPasswordEmail.class);
        type(login, R.id.et_forgot_password_email, "neha.shah@bluepeak.example");
        login.findViewById(R.id.button_forgot_password).performClick();
        // The confirmation dialog's text must include "Email Sent".
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && com.bribetro.recruiterapp.cvview.view.CvJobsTest
                .all(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Email Sent"), 10000));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(StandInControl.lastResetLink("neha.shah")));
        // The mailed link is sent explicitly to LoginDeeplinkActivity, and the app is followed to
        // the screen that the link opens.
        link.setClass(login, LoginDeeplinkActivity.class);
        Activity reset = AppHost.follow(AppHost.start(link));
        waitForScreen(reset, ForgotPasswordView.class);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(reset).contains("neha.shah@bluepeak.example"), 10000));
        type(reset, R.id.et_new_password, "Bluepeak2025");
        type(reset, R.id.et_confirm_password, "Bluepeak2025");
        reset.findViewById(R.id.btn_save_password).performClick();
        assertTrue(passwordChangedShownOn(reset));
        // A reset token was recorded, as well as the reset link.
        assertNotNull(StandInControl.lastResetToken("neha.shah"));
        Activity otp = submitLogin("neha.shah", "Bluepeak2025");
        waitForScreen(otp, LoginOTPView.class); // the new password is accepted; email OTP follows
    }

    @Test
    public void aResetAnswerAfterTheScreenWasLeftIsIgnored() {
        Activity login = submitLogin("", "");
        login.findViewById(R.id.tv_forgot_password).performClick();
        ForgotPasswordEmail forgot = waitForScreen(login, ForgotPasswordEmail.class);
        type(login, R.id.et_forgot_password_email, "neha.shah@bluepeak.example");
        login.findViewById(R.id.button_forgot_password).performClick();
        // Going back right after submitting leaves the screen before the answer arrives; the
        // background work then finishes, and its answer must not bring the reset screen back.
        login.onBackPressed();
        AppHost.awaitBackgroundWork();
        AppHost.idle();
        assertFalse(forgot.isAdded());
        assertTrue(shown(login) instanceof LoginView);
        assertNotNull(StandInControl.lastResetLink("neha.shah")); // the request was answered
    }

    @Test
    public void expiredPasswordIsChangedThenUsed() {
        Activity login = submitLogin("meera.das", "Meera2020");
        // An expired password leads to the change-password screen in the same activity, not to
        // Home.
        waitForScreen(login, ResetPasswordScreen.class);
        type(login, R.id.et_old_password, "Meera2020");
        type(login, R.id.et_new_password, "Meera2025x");
        type(login, R.id.et_confirm_password, "Meera2025x");
        login.findViewById(R.id.btn_save_password).performClick();
        assertTrue(passwordChangedShownOn(login));
        // The new password now signs in straight to Home.
        Activity home = AppHost.signIn("meera.das", "Meera2025x");
        assertEquals(HomeContainer.class, home.getClass());
    }
}
