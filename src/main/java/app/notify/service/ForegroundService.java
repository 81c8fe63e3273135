/*
 * Plain Service that promotes itself to the foreground on Android O and later as soon as it is
 * created. It uses the notification id and cached notification from NotificationHelper, and drops
 * that foreground state on destroy or when its task is removed.
 */
package app.notify.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class ForegroundService extends Service {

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
            // Passing true also removes the notification from the shade.
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        throw null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw null;
    }
}
