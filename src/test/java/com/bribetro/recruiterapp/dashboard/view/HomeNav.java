package com.bribetro.recruiterapp.dashboard.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a user does on the home screen in these tests: the drawer and the logout dialog. */
public final class HomeNav {
    private HomeNav() {
    }

    /** Runs the services of the given class that the app has asked to start, as the host would. */
    public static void runStartedServices(Class<? extends Service> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
        }
    }

    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the navigation drawer, taps the item and lets the drawer close. */
    public static void tapDrawerItem(Activity home, int itemId) {
        DrawerLayout drawer = ((BaseActivity) home).getDrawerLayout();
        drawer.openDrawer(GravityCompat.START, false);
        run(100);
        View item = home.findViewById(itemId);
        assertNotNull("drawer item " + itemId, item);
        item.performClick();
        run(500);
        drawer.closeDrawer(GravityCompat.START, false); // the close animation's end
        run(100);
    }

    /** Taps the drawer item and starts the screen it asked for. */
    public static Activity openFromDrawer(Activity home, int itemId) {
        tapDrawerItem(home, itemId);
        return AppHost.follow(home);
    }

    public static Fragment dialog(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("dailogfrag");
    }

    /** From the home screen: Settings in the drawer, then Logout; returns the settings screen. */
    public static Activity openLogoutDialog(Activity home) {
        Activity settings = openFromDrawer(home, R.id.nav_settings);
        settings.findViewById(R.id.tv_logout).performClick();
        AppHost.idle();
        assertNotNull(dialog(settings));
        return settings;
    }

    public static View dialogView(Activity a, int id) {
        return dialog(a).getView().findViewById(id);
    }
}
