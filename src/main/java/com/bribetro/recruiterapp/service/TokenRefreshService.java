/*
 * Refreshes the stored auth tokens in the background. Each handled intent clears the Volley and
 * app caches, sends request 75 through RequestFactory, and then marks the last-update time expired
 * in LoginPrefernce. The nested callback keeps the "AT running" preference true while the request
 * is in flight and sets it false when the request ends or fails. On a non-null response it copies
 * the accesstoken and refreshtoken headers into LoginPrefernce and sends the local broadcast
 * AT_REFRESH_NOTIFY_INTENT, so listeners can pick up the new tokens.
 */
package com.bribetro.recruiterapp.service;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.notify.service.ForegroundIntentService;

import com.bribetro.recruiterapp.AppController;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.volley.NaukriVolley;
import com.bribetro.volley.ResponseWithHeaders;

public class TokenRefreshService extends ForegroundIntentService {

    public TokenRefreshService() {
        super("TokenRefreshService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //Fresh request no caches
        NaukriVolley.getInstance(AppController.getAppContext()).clearCache();
        AppUtils.clearAppCache(AppController.getAppContext());
        RequestFactory.createRequest(AppController.getAppContext(), 75, new TokenRefreshCallback()).send();
        // This is called directly after send(), outside the callback, so it runs on every handled
        // intent whatever the request's outcome.
        LoginPrefernce.setLastUpdatedAtExpired(AppController.getAppContext());
    }
    private class TokenRefreshCallback implements ServiceListener{

        @Override
        public void onRequestError(ErrorResult error, int requestId) {
            LoginPrefernce.setATRunning(AppController.getAppContext(), false);
        }

        @Override
        public void onServiceBegin(int requestId) {
            LoginPrefernce.setATRunning(AppController.getAppContext(), true);
        }

        @Override
        public void onServiceEnd(Object response, int requestId, Object... args) {
            LoginPrefernce.setATRunning(AppController.getAppContext(), false);
            if(response!=null) {
                // The cast requires this request's response to be a ResponseWithHeaders. Both
                // tokens are read from its header map under the exact keys shown, and the
                // broadcast goes out only after both are stored.
                ResponseWithHeaders responseWithHeaders = (ResponseWithHeaders) response;
                LoginPrefernce.setAuthToken(AppController.getAppContext(), responseWithHeaders.responseHeadersMap.get("accesstoken").toString());
                LoginPrefernce.setRefreshToken(AppController.getAppContext(), responseWithHeaders.responseHeadersMap.get("refreshtoken").toString());
                Intent nameIntent = new Intent("AT_REFRESH_NOTIFY_INTENT");
                LocalBroadcastManager.getInstance(AppController.getAppContext()).sendBroadcast(nameIntent);
            }
        }
    }
}
