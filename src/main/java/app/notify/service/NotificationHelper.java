/*
 * Registers the app's notification channels and supplies the single notification used by both
 * foreground services. Constructing an instance creates every channel at once. The static members
 * need no instance, so buildNotification only names a channel and does not create it. The
 * notification manager is looked up lazily and kept per instance, while the built notification is
 * shared across the process.
 */
package app.notify.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public class NotificationHelper extends ContextWrapper {
    /**
     * Parallel to channelIds: the name at index i is the user-visible label for the id at the same
     * index, so both arrays must keep the same length and order.
     */
    String[] channelNames = {"Call From App", "Sync Data", "Search Updates", "Jobs Updates", "General Updates", "Chat Updates"};
    String[] channelIds = {"FCM_CALL_FROM_APP", "FOREGROUND_SERVICE_CHANNEL", "NOTIFICATION_SAVED_SEARCH_ID_NAME", "NOTIFICATION_JOBS_UPDATE_ID", "NOTIFICATION_GENERAL_UPDATE_ID", "JS_CHANNEL"};

    private NotificationManager notificationManager;
    private static Notification cachedNotification;

    public NotificationHelper(Context base) {
        super(base);
        createChannels();
    }

    /**
     * Creates one channel per id; the foreground service channel is quiet, the others are public on the lock screen.
     */
    public void createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (int i = 0; i < channelIds.length; i++) {
                // Matched by id text, so only the foreground channel gets low importance with no
                // lights, vibration or sound, and the other five are created at default
                // importance.
                if (channelIds[i].equals("FOREGROUND_SERVICE_CHANNEL")) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelIds[i], channelNames[i], NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.enableLights(false);
                    notificationChannel.enableVibration(false);
                    notificationChannel.setSound(null, null);
                    getNotificationManager().createNotificationChannel(notificationChannel);
                } else {
                    NotificationChannel notificationChannel = new NotificationChannel(channelIds[i], channelNames[i], NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    getNotificationManager().createNotificationChannel(notificationChannel);
                }
            }
        }
    }

    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public static int getForegroundNotificationId() {
        return 1004;
    }

    /**
     * Returns the shared foreground notification, built once on Android O and later; null on older versions.
     */
    public static Notification buildNotification(Context context, String channelId) {
        // The first call's context and channel id win, and later calls return that same object
        // whatever arguments they pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null == cachedNotification) {
            cachedNotification = new Notification.Builder(context, channelId)
                    .setContentTitle("RecruiterApp")
                    .setContentText("Fetching new application for you")
                    .setSmallIcon(AppIconResources.appicon)
                    .setAutoCancel(true)
                    .build();
        }
        return cachedNotification;
    }

}
