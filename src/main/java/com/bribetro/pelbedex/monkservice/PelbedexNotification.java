/*
 * Supplies the notification and id that SendExceptionLog hands to startForeground on Android O and
 * later. The notification is built on the first call and cached in a static field.
 */
package com.bribetro.pelbedex.monkservice;

import android.app.Notification;
import android.content.Context;
import androidx.core.app.NotificationCompat;

import app.res.base.NotificationDrawableResources;

public class PelbedexNotification {

    /**
     * Stays null until the first getNotification call, then is shared by all later calls.
     */
    private static Notification notification;

    /**
     * A channelId given after the first call is ignored because the cached notification is
     * returned.
     */
    public static Notification getNotification(Context context, String channelId) {
        if (notification == null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setContentTitle("HiringDesk.example");
            builder.setContentText("Fetching new application for you");
            builder.setSmallIcon(NotificationDrawableResources.notif_logo);
            builder.setAutoCancel(true);

            notification = builder.build();
        }
        return notification;
    }

    /**
     * Fixed id that SendExceptionLog pairs with the cached notification in startForeground.
     */
    public static int getNotificationId() {
        return 2094;
    }
}
