package com.bribetro.soapbox.service;

import android.content.Intent;

import app.notify.Logger;
import app.notify.service.ForegroundIntentService;
import notification.storage.NotificationDao;

/**
 * Run about once a day by the alarm PushNotificationManager sets: clears the stored notification
 * payloads, so paging an old carousel or slider afterwards finds no bean and dismisses it.
 */
public class NotificationDeleteService extends ForegroundIntentService {

    public NotificationDeleteService() {
        super("NotificationDeleteService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            NotificationDao.getInstance(getApplicationContext()).deleteAllNotifications();
        } catch (Exception e) {
            Logger.logError("Notifications error msg", e.getMessage());
        }
    }
}
