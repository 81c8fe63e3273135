package com.bribetro.recruiterapp.network;

import android.content.Intent;

import app.notify.service.ForegroundIntentService;

/**
 * Started by the repeating alarm SuggestHelper.schedulePrefetch sets; each run refreshes the
 * cached suggestion data.
 */
public class PrefetchService extends ForegroundIntentService {

    public PrefetchService() {
        super("PrefetchService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SuggestHelper.requestPrefetch(getApplicationContext());
    }
}
