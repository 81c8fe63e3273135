/*
 * Application subclass whose onCreate wires up process-wide services at startup. It resets session
 * flags, registers the notification click receivers and schedules background work. It also
 * initializes analytics, crash and error reporting, the database, chat and behaviour tracking. The
 * application context is kept in a static field so other code can reach it without a Context, and
 * the analytics trackers are exposed as public fields.
 */
package com.bribetro.recruiterapp;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.chat.ChatSession;
import app.notify.service.NotificationHelper;
import app.tracer.AppTracer;
import pelbedex.config.ReportConfig;
import crash.report.Pelbedex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bribetro.receiver.NotificationClickBroadcast;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.chat.ChatNotificationConfig;
import com.bribetro.recruiterapp.database.RecruiterDatabaseHelper;
import com.bribetro.recruiterapp.network.SuggestHelper;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.startup.AppInitializer;
import com.bribetro.recruiterapp.util.AppStartupHelper;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.workmanager.LocationWorkScheduler;

/**
 * interval is 3600 * 1000 = 3,600,000 ms, one hour; appId is the same "14" that initErrorLogger
 * passes to AppTracer.
 */
@ReportConfig(appId = "14" // your application identifier
        , debug = true, interval = 3600 * 1000, uri = "https://www.logging.example/logger/errLogger.php")
public class AppController extends MultiDexApplication {

    /**
     * Null until onCreate assigns it.
     */
    private static Context appContext;
    public static boolean isForeground;
    public static boolean isVisible;
    public Tracker analyticsTracker;
    public FirebaseAnalytics firebaseAnalytics;

    public static Context getAppContext() {
       return appContext;
    }

    private void initErrorLogger() {
        // The 86400000L argument is 24 hours in milliseconds.
        AppTracer.getInstance().init(getApplicationContext(), "14", "https://www.logging.example/logger/boomAppsLogger.php", 86400000L, true, 40);
    }

    private void initCrashLogger() {
        // Any failure here is printed and swallowed, so startup continues without the crash
        // reporter.
        try {
            Pelbedex.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCoreSettings() {

        AppUtils.scheduleDrawerNotification(AppController.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both running flags are reset at every process start, before the other setup runs.
        LoginPrefernce.setATRunning(this, false);
        LoginPrefernce.setIsInSessionRunning(this, false);

        NotificationClickBroadcast.registerReceivers(getApplicationContext());
        // Prefetch is scheduled only for a logged-in user.
        if (LoginPrefernce.isUserLoggedIn(getApplicationContext()))
            SuggestHelper.schedulePrefetch(getApplicationContext());

        new AppInitializer(this).initFontsAsync();

        // Assigned before the chat, tracking and location setup below, which all receive
        // appContext.
        appContext = getApplicationContext();

        AppUtils.resetSessionState();
        initCoreSettings();

        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance((Context) this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The tracker is configured from the R.xml.analytics resource.
        analyticsTracker = googleAnalytics.newTracker(R.xml.analytics);
        initCrashLogger();
        initErrorLogger();
        AppUtils.schedulePullBlockerService(this);
        RecruiterDatabaseHelper.getInstance(this);
        new NotificationHelper(this);

        ChatSession.getInstance().init(appContext, ChatNotificationConfig.getInstance());
        UserBehaviourTracker.getInstance(appContext);
        LocationWorkScheduler.scheduleLocationWork(appContext);

        AppStartupHelper.init(this);
    }
}
