/*
 * Sets up app-wide font injection through a ViewPump Calligraphy interceptor on its own thread. It
 * also offers a static check that starts tracking through TrackerUtils.onAppStart, based on the
 * stored time of the last successful push.
 */
package com.bribetro.recruiterapp.startup;

import android.app.Application;
import android.content.Context;

import tracker.util.TrackerUtils;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.util.SharedPrefsHelper;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class AppInitializer {

    private Application application;

    public AppInitializer(Application application)
    {
        this.application = application;
    }

    /**
     * The default font path comes from the roboto_regular string resource, and views can override
     * it with the fontPath attribute.
     */
    private void initCalligraphy() {
        ViewPump.Builder builder = ViewPump.builder();
        CalligraphyInterceptor interceptor = new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath(application.getResources().getString(R.string.roboto_regular))
                        .setFontAttrId(R.attr.fontPath)
                        .build());
        builder.addInterceptor(interceptor);
        ViewPump.init(builder.build());
    }

    public void initFontsAsync() {
        // Returns at once because ViewPump is initialised on a new thread, and callers get no
        // signal when that finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initCalligraphy();
            }
        }).start();
    }

    // Starts UBA tracking when no push time is stored yet, or when the stored one is older than the window
    public static void checkForceUba(Context context, boolean useLongerWindow) {
        SharedPrefsHelper sPrefsHelper = SharedPrefsHelper.getInstance(context.getApplicationContext());
        // A stored value of 0 or less is treated like no value and takes the first-time branch.
        if (sPrefsHelper.contains(SharedPrefsHelper.successPushKey) && sPrefsHelper.getLong(SharedPrefsHelper.successPushKey, 0L) > 0) {
            // The window is 15 minutes when useLongerWindow is true and 10 minutes otherwise, so a
            // push 12 minutes ago triggers tracking only with the shorter window.
            if (System.currentTimeMillis() - sPrefsHelper.getLong(SharedPrefsHelper.successPushKey, 0L) >= (useLongerWindow ? 900000L : 600000L)) {
                AnalyticsTracker.logAnalyticsEvent("forceUBA", "View", "30MINUTES");
                TrackerUtils.onAppStart(context.getApplicationContext());
            }
        } else {
            AnalyticsTracker.logAnalyticsEvent("forceUBA", "View", "FIRSTTIME");
            TrackerUtils.onAppStart(context.getApplicationContext());
        }
    }

}
