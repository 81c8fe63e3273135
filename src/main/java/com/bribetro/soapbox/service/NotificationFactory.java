/*
 * Builds one auto-cancelling notification on the first call and returns that same object on every
 * later call, together with a fixed id for posting it.
 */
package com.bribetro.soapbox.service;

import android.app.Notification;
import android.content.Context;
import androidx.core.app.NotificationCompat;

import app.res.ui.DrawableResources;

public class NotificationFactory {

    private static final int NOTIFICATION_ID=1094;

    private static Notification cachedNotification = null;

    public static Notification buildNotification(Context ctx,String channelId){
        // After the first call, ctx and channelId are ignored, so the channel passed first is
        // kept.
        if(cachedNotification==null) {
            cachedNotification = new NotificationCompat.Builder(ctx,channelId)
                    .setContentTitle("HiringDesk.example")
                    .setContentText("Fetching new application for you")
                    .setSmallIcon(DrawableResources.notif_logo)
                    .setAutoCancel(true)
                    .build();
        }
        return cachedNotification;
    }

    public static int getNotificationId(){
        return NOTIFICATION_ID;
    }
}
