/*
 * Checks the home screen's navigation drawer, the Settings screen, and the help dialog reached
 * from the login screen. Drawer taps go through HomeNav.tapDrawerItem, and the screen each tap
 * asks for is read from Robolectric's shadow of the home activity without launching it. Settings
 * is actually started through openFromDrawer so its switches, clear-cache button and policy link
 * can be used. The assertions read back stored preferences, view visibility, the latest toast and
 * the URL the web view loaded.
 */
package com.bribetro.recruiterapp.dashboard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.bribetro.csm.requirements.view.RequirementsContainer;
import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.chat.ChatListingActivity;
import com.bribetro.recruiterapp.folder.view.FolderContainerActivity;
import com.bribetro.recruiterapp.helper.NeedHelpDialog;
import com.bribetro.recruiterapp.login.LoginJobsTest;
import com.bribetro.recruiterapp.preferencehelper.SettingsAppPreference;
import com.bribetro.recruiterapp.search.view.DrawerContainer;
import com.bribetro.recruiterapp.search.view.container.SearchContainer;
import com.bribetro.settings.BlockerWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.StandInControl;

/** Jobs B2 and B3: the navigation drawer's items, and Settings with the need-help dialog. */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {

    @Before
    public void seed() {
        StandInControl.reset();
    }

    /**
     * Returns the next intent the home activity started, or null if there is none. Each read takes
     * one intent off the shadow's queue, so every tap is paired with exactly one read.
     */
    private static Intent tap(Activity home, int itemId) {
        HomeNav.tapDrawerItem(home, itemId);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        // Pairs of drawer item id and the activity class its tap must start. Two items lead to
        // RequirementsContainer and two to SearchContainer, so the class alone does not tell them
        // apart; the saved-search extra is checked separately afterwards.
        Object[][] items = {
                {R.id.nav_new_applies, RequirementsContainer.class},
                {R.id.nav_all_requirements, RequirementsContainer.class},
                {R.id.nav_saved_search, SearchContainer.class},
                {R.id.nav_search_profiles, SearchContainer.class},
                {R.id.nav_drawer, DrawerContainer.class},
                {R.id.nav_folders, FolderContainerActivity.class},
                {R.id.parentChatRelativeLayout, ChatListingActivity.class},
                {R.id.nav_settings, SettingsContainer.class},
                {R.id.nav_faq, BlockerWebViewActivity.class},
        };
        for (Object[] item : items) {
            Intent next = tap(home, (Integer) item[0]);
            // If a tap started nothing, next is null and this line throws NullPointerException
            // instead of giving an assertion message.
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
        }
        // A fresh tap is needed because the loop already consumed its intent for this item.
        assertEquals("SAVED SEARCH ALL", tap(home, R.id.nav_saved_search).getStringExtra("fragment_to_open"));
    }

    @Test
    public void settingsTogglesCacheAndPages() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        Activity settings = HomeNav.openFromDrawer(home, R.id.nav_settings);
        assertTrue(settings instanceof SettingsContainer);

        ((Switch) settings.findViewById(R.id.switch_toggle_dnd)).setChecked(true);
        // Turning do-not-disturb on saves the toggle at once and fills the start-time field with
        // 21:00.
        assertTrue(SettingsAppPreference.getDNDToggle(settings));
        assertEquals("21:00", ((EditText) settings.findViewById(R.id.tv_time_from)).getText().toString());
        ((Switch) settings.findViewById(R.id.switch_toggle_notifications)).setChecked(false);
        assertFalse(SettingsAppPreference.getNotificationToggle(settings));
        // Turning notifications off both stores false and hides the whole do-not-disturb row.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_dnd).getVisibility());

        settings.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("Cache Cleared Successfully", ShadowToast.getTextOfLatestToast());
        // Runs the main-thread work queued by the cache clear before the next step.
        AppHost.idle();

        settings.findViewById(R.id.tv_private_policy).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlockerWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Privacy Policy", page.getStringExtra("WEBVIEW_TITLE"));
        // Starting the captured intent shows the title passed in WEBVIEW_TITLE, and the web view
        // loads the policy page with a query parameter that hides the navigation bar.
        Activity web = AppHost.start(page);
        assertTrue(AppHost.texts(web).toString(), AppHost.texts(web).contains("Privacy Policy"));
        assertEquals("https://www.jobsportal.example/privacypolicy?navBarVisibility=false",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void needHelpShowsTheSupportContacts() {
        // Empty credentials are submitted only to reach a login screen that has the help link.
        // Idle then lets the dialog fragment commit under the tag that HomeNav.dialog looks up.
        Activity login = LoginJobsTest.submitLogin("", "");
        login.findViewById(R.id.tv_need_help).performClick();
        AppHost.idle();
        assertTrue(HomeNav.dialog(login) instanceof NeedHelpDialog);
        View email = HomeNav.dialogView(login, R.id.tv_need_help_email);
        assertEquals(View.VISIBLE, email.getVisibility());
    }
}
