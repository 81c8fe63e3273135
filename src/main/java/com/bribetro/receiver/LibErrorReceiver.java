package com.bribetro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppUtils;
import pelbedex.factory.ComponentFactory;
import pelbedex.log.PelbedexLog;
import pelbedex.model.ErrorReport;

/**
 * Receives the errors the tracker libraries send by explicit broadcast ("exception" holds the
 * Throwable, "tag" names the sender) and stores each one with the crash reports, so the hourly
 * crash upload sends it too.
 */
public class LibErrorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Throwable exception = (Throwable) intent.getSerializableExtra("exception");
            if (exception != null) {
                ErrorReport report = AppUtils.buildErrorReport(exception, intent.getStringExtra("tag"));
                ComponentFactory.createRepository().save(report);
            }
        } catch (Exception e) {
            PelbedexLog.logError("Exception : ", e);
        }
    }
}
