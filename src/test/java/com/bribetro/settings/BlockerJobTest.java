/*
 * Runs the blocker flow end to end. StandInControl is told to answer the settings pull with the
 * logout-and-webview flag, and PullBlockerService is run as scheduled. The flag is then awaited in
 * SettingsPreference. Only after that is the app launched, and its first screen must be
 * BlockerWebViewActivity with BLOCKER_WEBVIEW_URL loaded.
 */
package com.bribetro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.StandInControl;

/** I5: the daily settings pull [65] blocks the app, which then opens the blocker's web page. */
@RunWith(AppTestRunner.class)
public class BlockerJobTest {

    @Before
    public void setUp() {
        // Runs before each test, so the blocker answer set below is the one the pull sees.
        StandInControl.reset();
    }

    @Test
    public void blockingAnswerSendsTheNextStartToTheWebPage() {
        StandInControl.setBlocker(1, 1, PullBlockerHelper.FLAG_FOR_LOGOUT_AND_SHOW_WEBVIEW, "Please update");
        AppHost.runScheduled(PullBlockerService.class);
        // The flag is polled for up to 10000 ms instead of read once, because the pull may still
        // be running after runScheduled returns.
        assertTrue(AppHost.waitFor(() -> SettingsPreference.getBlockerFlag("blocker_api_flag",
                RuntimeEnvironment.getApplication()) == PullBlockerHelper.FLAG_FOR_LOGOUT_AND_SHOW_WEBVIEW, 10000));

        // Set before launch so that the first-time-user state does not choose the start screen and
        // the stored blocker flag does.
        SettingsPreference.setIsFirstTimeUser(RuntimeEnvironment.getApplication(), false);
        Activity screen = AppHost.launch();
        assertTrue(screen.getClass().getName(), screen instanceof BlockerWebViewActivity);
        WebView web = screen.findViewById(R.id.webview);
        assertEquals(PullBlockerHelper.BLOCKER_WEBVIEW_URL, shadowOf(web).getLastLoadedUrl());
    }
}
