/*
 * Uploads stored exception records as one report, and empties the store only when the sender's
 * response counts as accepted. Each handled intent fetches the records from the repository that
 * ComponentFactory creates. buildExceptionLog wraps them with user, app, OS and device details,
 * and the factory's sender sends the result. On Android O and later, onCreate puts the service in
 * the foreground with the PelbedexNotification notification, and onDestroy or onTaskRemoved takes
 * it out. ExceptionLogScheduler registers this class for repeated runs.
 */
package com.bribetro.pelbedex.monkservice;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import crash.report.Pelbedex;
import pelbedex.factory.ComponentFactory;
import pelbedex.log.PelbedexLog;
import pelbedex.model.AppInfo;
import pelbedex.model.DeviceBuildInfo;
import pelbedex.model.DeviceInfo;
import pelbedex.model.ExceptionList;
import pelbedex.model.ExceptionReport;
import pelbedex.model.OsInfo;
import pelbedex.network.Report;
import pelbedex.storage.ExceptionRepository;
import app.util.AppUtils;

public class SendExceptionLog extends IntentService {

    /**
     * IntentService uses this string as the name of its worker thread.
     */
    public SendExceptionLog() {
        super("service");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On O and later the service is put in the foreground at creation, before any intent is
        // handled.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int notificationId = PelbedexNotification.getNotificationId();
            Notification notification = PelbedexNotification.getNotification(getApplicationContext(),
                    "FOREGROUND_SERVICE_CHANNEL");

            startForeground(notificationId, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try{
            // A null list, a null array or an empty array skips sending and only logs a warning.
            ExceptionRepository exceptionRepository = ComponentFactory.createRepository();
            ExceptionList exceptionList = exceptionRepository.fetch();

            if (exceptionList != null && exceptionList.exceptions != null &&
                    exceptionList.exceptions.length > 0) {
                PelbedexLog.logInfo("Web service hit");

                Report report = buildExceptionLog(exceptionList);

                // AppUtils.isAcceptedStatus judges the sender's result; if it is not accepted, the
                // records stay stored for a later run.
                boolean isSuccess = AppUtils.isAcceptedStatus(ComponentFactory.createSender().send(report));

                if (isSuccess) {
                    exceptionRepository.clear();
                }
            } else {
                PelbedexLog.logWarning("No Exception in db, Web service cancel");
            }
        } catch(Exception e) {
            PelbedexLog.logError("Exception : ", e);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Drops the foreground notification when the app's task is removed, before the default
        // handling runs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }

        super.onDestroy();
    }

    /**
     * Throws NameNotFoundException if the package manager cannot find this app's own package;
     * onHandleIntent catches it.
     */
    private Report buildExceptionLog(ExceptionList exceptionList) throws PackageManager.NameNotFoundException {

        Report report = new Report();
        report.source = "app";
        // User and app ids pass through AppUtils.trimToEmpty before being set.
        report.uId = AppUtils.trimToEmpty(Pelbedex.getConfig().getUserId());
        report.appId = AppUtils.trimToEmpty(Pelbedex.getConfig().appId);

        ExceptionReport exceptionReport = new ExceptionReport();

        OsInfo osInfo = new OsInfo();
        osInfo.name = "android";
        osInfo.version = DeviceBuildInfo.sdkInt;

        AppInfo appInfo = new AppInfo();
        // The app version is the numeric versionCode turned into a string, so versionCode 42
        // becomes "42".
        appInfo.version = String.valueOf(Pelbedex.getAppContext().getPackageManager().
                getPackageInfo(Pelbedex.getAppContext().getPackageName(), 0).versionCode);

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.name = DeviceBuildInfo.model;

        exceptionReport.app = appInfo;
        exceptionReport.os = osInfo;
        exceptionReport.device = deviceInfo;

        report.environment = exceptionReport;
        // The fetched list is attached whole, so every fetched record goes out in this one report.
        report.exceptions = exceptionList;

        return report;
    }
}
