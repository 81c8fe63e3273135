package com.bribetro.recruiterapp.util;

import android.app.Application;

import com.bribetro.recruiterapp.startup.AppInitializer;

/**
 * Start-of-process work that AppController runs last, once every component is set up.
 */
public class AppStartupHelper {

    /**
     * Starts behaviour tracking when no upload has happened yet or the last one is older than
     * the shorter window.
     */
    public static void init(Application application) {
        AppInitializer.checkForceUba(application, false);
    }
}
