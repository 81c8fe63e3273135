/*
 * Queues a single background resend of unsent chat messages through WorkManager.
 * MessageResenderWorker runs it once the device has a network connection.
 */
package com.dratetra.naukri.chat.scheduler;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class MessageResendScheduler {

    /**
     * With the unique name MessageRetry and KEEP, a call made while earlier work with that name is
     * still pending does nothing, so only one resend job is queued at a time.
     */
    public static void schedule(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MessageResenderWorker.class)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.SECONDS)
                .build();

        WorkManager.getInstance(context).enqueueUniqueWork("MessageRetry",
                ExistingWorkPolicy.KEEP, request);
    }
}
