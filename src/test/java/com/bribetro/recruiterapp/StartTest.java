/*
 * Drives the app's launches through AppHost and checks where each one lands. On a first run the
 * launcher shows the five-page onboarding pager, and a touch on its last page starts the login. A
 * full tap gesture there starts the login exactly once. When the first-run flag is cleared before
 * launch, the app goes straight to the login, runs the work enqueued for LocationManager and
 * leaves no exceptions in the crash repository.
 */
package com.bribetro.recruiterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.bribetro.recruiterapp.login.LoginContainer;
import com.bribetro.recruiterapp.onboarding.OnboardingActivity;
import com.bribetro.recruiterapp.workmanager.LocationManager;
import com.bribetro.settings.SettingsPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pelbedex.factory.ComponentFactory;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsTheFivePagesThenTheLogin() {
        Activity onboarding = AppHost.launch();
        assertTrue(onboarding instanceof OnboardingActivity);
        ViewPager pager = onboarding.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(AppHost.texts(onboarding).contains("Hiring on the move"));

        // Index 4 is the last of the five pages. Idling runs the pager's page-change work before
        // the touch, and follow then builds the login the touch asked for.
        pager.setCurrentItem(4);
        AppHost.idle();
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Activity login = AppHost.follow(onboarding);

        assertTrue(login instanceof LoginContainer);
        assertTrue(AppHost.texts(login).toString(), AppHost.texts(login).contains("Login"));
        assertTrue(AppHost.texts(login).contains("Username or email"));
    }

    @Test
    public void oneTapOnTheLastPageOpensTheLoginOnce() {
        Activity onboarding = AppHost.launch();
        ViewPager pager = onboarding.findViewById(R.id.viewPager);
        pager.setCurrentItem(4);
        AppHost.idle();
        long now = SystemClock.uptimeMillis();
        // Down, a 2 px move, then up make one tap gesture; any second start of the login from the
        // later events would show up as a second entry below.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 12, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 12, 10, 0));

        List<String> started = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the loop ends once every
        // started intent has been collected.
        for (Intent next; (next = shadowOf(onboarding).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertEquals(Collections.singletonList(LoginContainer.class.getName()), started);
    }

    @Test
    public void laterRunGoesStraightToTheLoginAndLogsNoCrash() throws Exception {
        // The flag is cleared before launch so the launcher skips onboarding, as on any run after
        // the first.
        SettingsPreference.setIsFirstTimeUser(RuntimeEnvironment.getApplication(), false);
        Activity screen = AppHost.launch();
        assertTrue(screen instanceof LoginContainer);
        assertTrue(AppHost.texts(screen).contains("Login"));
        // WorkManager has started and scheduled the start's work with the system, and run it.
        AppHost.runScheduledWork(LocationManager.class);
        // Because the condition never holds, this is a one-second wait with the main looper idled,
        // giving the work's tasks time to log an exception before the repository is read.
        AppHost.waitFor(() -> false, 1000);
        assertNull(ComponentFactory.createRepository().fetch().exceptions);
    }
}
