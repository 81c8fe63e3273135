/*
 * Background service that, on each start, requests the settings with task code 65. On success it
 * hands the response's settings object to PullBlockerHelper.takeAction; on success or error it
 * then stops itself.
 */
package com.bribetro.settings;

import android.content.Intent;
import android.os.IBinder;

import app.notify.service.ForegroundService;

import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;

public class PullBlockerService extends ForegroundService implements ServiceListener {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RequestFactory.createRequest(this,65,PullBlockerService.this).send();
        // START_STICKY lets the system restart the service after it is killed, which sends the
        // request again.
        return START_STICKY;
    }

    @Override
    public void onServiceBegin(int callerID) {

    }

    @Override
    public void onRequestError(ErrorResult errorResult, int callerID) {
        stopSelf();
    }

    @Override
    public void onServiceEnd(Object data, int callerID, Object... args) {
        // The result is cast to SettingsVO, the class SettingsManager asks Gson to produce for
        // code 65.
        PullBlockerVO pullBlockerVO = ((SettingsVO)data).getSettings();
        PullBlockerHelper.takeAction(pullBlockerVO,getApplicationContext());
        stopSelf();

    }
}
