/*
 * Runs an IntentService in the foreground on Android O and later, showing the shared notification
 * from NotificationHelper under a fixed id while the service lives. Both onCreate and each
 * onStartCommand post it, and onDestroy and onTaskRemoved take it down before handing off to the
 * base class.
 */
package app.notify.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

public class ForegroundIntentService extends IntentService {
    @Override
    protected void onHandleIntent(Intent intent) {
        throw new AbstractMethodError();
    }

    /**
     * The name is passed to IntentService, which uses it to name its worker thread.
     */
    public ForegroundIntentService(String name) {
        super(name);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NotificationHelper.getForegroundNotificationId(), NotificationHelper.buildNotification(getApplicationContext(), "FOREGROUND_SERVICE_CHANNEL"));
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling again with the same id and the cached notification object replaces the
            // existing foreground notification rather than stacking another one.
            startForeground(NotificationHelper.getForegroundNotificationId(), NotificationHelper.buildNotification(getApplicationContext(), "FOREGROUND_SERVICE_CHANNEL"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onTaskRemoved(rootIntent);
    }

}
