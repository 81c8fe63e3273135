/*
 * Turns a PeriodicWorkConfig into a unique periodic WorkManager request with a network constraint.
 * A null config or context does nothing, and any exception is printed and swallowed.
 */
package com.bribetro.recruiterapp.workmanager;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.concurrent.TimeUnit;

public class WorkScheduler {
    public static void schedule(PeriodicWorkConfig workConfig, Context context) {
        if (workConfig != null && context != null) {
            try {
                NetworkType networkType = workConfig.getNetworkType();
                Constraints.Builder networkConstraintsBuilder = new Constraints.Builder();
                networkConstraintsBuilder.setRequiredNetworkType(networkType);

                // WorkManager raises intervals below its 15-minute minimum up to that minimum.
                WorkRequest.Builder<?,?> requestBuilder = new PeriodicWorkRequest.Builder(workConfig.getWorkerClass(), workConfig.getRepeatInterval(), TimeUnit.MILLISECONDS)
                        .setConstraints(networkConstraintsBuilder.build());

                // KEEP leaves an enqueued job of the same name untouched, while REPLACE cancels it
                // and enqueues this request, which restarts the interval.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork(workConfig.getUniqueName(),
                        workConfig.shouldKeepExisting() ? ExistingPeriodicWorkPolicy.KEEP : ExistingPeriodicWorkPolicy.REPLACE,
                        (PeriodicWorkRequest) requestBuilder.build());
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
