/*
 * Lazily builds the notification shown for foreground work and keeps it in a static field,
 * alongside a fixed id to post it under.
 */
package com.bribetro.apptracer.service;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import app.tracer.NotificationIds;

public class AppTracerNotification {
    /**
     * Null until the first getNotification call; every later call returns this same object.
     */
    private static Notification notification;

    /**
     * Only the first call's context and channelId are used; later calls return the cached
     * notification even if a different channel is passed.
     */
    public static Notification getNotification(Context context, String channelId) {
        if (notification == null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setContentTitle("JobFinder.example");
            builder.setContentText("Fetching new jobs for you");
            builder.setSmallIcon(NotificationIds.notif_logo);
            builder.setAutoCancel(true);

            notification = builder.build();
        }
        return notification;
    }

    public static int getNotificationId() {
        return 1094;
    }
}
