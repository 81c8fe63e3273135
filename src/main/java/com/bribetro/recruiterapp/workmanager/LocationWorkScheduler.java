/*
 * Enqueues the location refresh every 86,400,000 ms (one day) and keeps any existing schedule.
 */
package com.bribetro.recruiterapp.workmanager;

import android.content.Context;

public class LocationWorkScheduler {

    public static void scheduleLocationWork(Context context) {
        PeriodicWorkConfig workerConfig = new LocationWorkConfig(1 * 24 * 60 * 60 * 1000, true);
        WorkScheduler.schedule(workerConfig, context);
    }
}
