/*
 * Sends one background request with code 82 each time the service is started, reports the outcome
 * and stops itself. On success with an InSessionManagerResponse, it clears the in-session running
 * flag and sends that response in a local broadcast with action InSessionOtpOccurred. On error, it
 * clears the flag and reports failure through InSessionBroadcaster. A success object of any other
 * type only stops the service.
 */
package com.bribetro.recruiterapp.login;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.notify.service.ForegroundService;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;

public class RequestInSessionOtpService extends ForegroundService implements ServiceListener {

    @Override public void onCreate() {
        super.onCreate();
    }

    /**
     * Start-only service; binding returns no interface.
     */
    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {

        RequestSender request =
                RequestFactory.createRequest(getApplicationContext(), 82, this);
        request.send();
        // START_NOT_STICKY means the system does not restart the service to repeat the request if
        // the process is killed.
        return Service.START_NOT_STICKY;

    }

    @Override public void onRequestError(ErrorResult errorResult, int num) {
        LoginPrefernce.setIsInSessionRunning(getApplicationContext(),false);
        InSessionBroadcaster.broadcastInSessionCompletion(getApplicationContext(),false);
        stopSelf();
    }

    @Override public void onServiceBegin(int num) {

    }

    @Override public void onServiceEnd(Object object, int num, Object... params) {
        if (object instanceof InSessionManagerResponse) {
            LoginPrefernce.setIsInSessionRunning(getApplicationContext(), false);
            Intent i = new Intent("com.bribetro.recruiterapp.action.InSessionOtpOccurred")
                    .putExtra("inSessionOtpRequestResponse", (Parcelable) object);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
        }
        stopSelf();
   }

}
