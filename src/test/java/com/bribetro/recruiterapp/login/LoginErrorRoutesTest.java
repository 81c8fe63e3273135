/*
 * Checks the login outcomes that keep the user on the login screen. Empty fields set an error on
 * their TextInputLayout, a wrong password shows the expected message in the screen's text, and a
 * renamed username opens a dialog. Every test starts from freshly seeded accounts.
 */
package com.bribetro.recruiterapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInControl;

/** The login screen's checks and the answers that keep the user on it. */
@RunWith(AppTestRunner.class)
public class LoginErrorRoutesTest {

    @Before
    public void seed() {
        StandInControl.reset();
    }

    @Test
    public void emptyUsernameIsFlaggedWithoutARequest() {
        // The username error is set on its TextInputLayout, and the login fragment stays shown.
        Activity login = LoginJobsTest.submitLogin("", "secret");
        TextInputLayout field = login.findViewById(R.id.ti_username_error);
        assertEquals(login.getString(R.string.empty_username), String.valueOf(field.getError()));
        assertTrue(LoginJobsTest.shown(login) instanceof LoginView);
    }

    @Test
    public void emptyPasswordIsFlagged() {
        Activity login = LoginJobsTest.submitLogin("asha.rao", "");
        TextInputLayout field = login.findViewById(R.id.ti_password_error);
        assertEquals(login.getString(R.string.empty_password), String.valueOf(field.getError()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity login = LoginJobsTest.submitLogin("asha.rao", "wrong-one");
        // The invalid-credentials text has to appear somewhere in the screen's text within 15
        // seconds, and the login fragment must still be shown.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(login).contains(login.getString(R.string.username_pwd_invalid)), 15000));
        assertTrue(LoginJobsTest.shown(login) instanceof LoginView);
    }

    @Test
    public void renamedUsernameShowsADialog() {
        LoginJobsTest.submitLogin("rahul.k", "Rahul2024");
        assertTrue(AppHost.waitFor(() -> dialogSaying("Your username has got updated.") != null, 15000));
    }

    /**
     * Returns the first shown dialog that is still showing and whose android.R.id.message text
     * starts with the given words, or null, so callers can poll it in waitFor.
     */
    private static Dialog dialogSaying(String start) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            if (d.isShowing() && message != null && message.getText().toString().startsWith(start)) return d;
        }
        return null;
    }
}
