/*
 * Turns a work config into a WorkManager request with a required-network constraint and enqueues
 * it. Periodic work is enqueued by unique name, so scheduling again under the same name either
 * keeps the existing job or replaces it. One-time work is enqueued without a name, so each call
 * adds another run. A null config or context returns at once. Any exception ends the call with
 * only a printed stack trace.
 */
package com.bribetro.userbehaviourtracker.work;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class WorkScheduler {

    public  static void scheduleRepeating(RepeatingWorkConfig config, Context context) {
        if (config == null || context == null) return;
        try {
            NetworkType networkType = config.getConstraints();
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            constraintsBuilder.setRequiredNetworkType(networkType);

            // The interval is read as milliseconds. WorkManager enforces a minimum period, so a
            // 60000 ms interval, for example, is raised to 15 minutes.
            PeriodicWorkRequest.Builder workBuilder = new PeriodicWorkRequest.Builder(config.getWorkerClass(),
                    config.getInterval(), TimeUnit.MILLISECONDS)
                    .setConstraints(constraintsBuilder.build());

            WorkManager.getInstance(context).enqueueUniquePeriodicWork(config.getUniqueName(),
                    config.isKeepExisting() ? ExistingPeriodicWorkPolicy.KEEP : ExistingPeriodicWorkPolicy.REPLACE,
                    workBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public  static void scheduleOneTime(OneTimeWorkConfig config, Context context) {
        if (config == null || context == null) return;
        try {
            NetworkType networkType = config.getConstraints();
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            constraintsBuilder.setRequiredNetworkType(networkType);

            OneTimeWorkRequest simpleWokRequest = new OneTimeWorkRequest.Builder(config.getWorkerClass())
                    .setConstraints(constraintsBuilder.build())
                    .build();

            WorkManager.getInstance(context).enqueue(simpleWokRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
