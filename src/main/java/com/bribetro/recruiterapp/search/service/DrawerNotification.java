/*
 * Runs as a foreground intent service named "drawer" and, for each intent it handles, runs
 * clearSrpCache and then clearCvCaches on a CacheExpiryManager, ignoring the intent's contents.
 */
package com.bribetro.recruiterapp.search.service;

import android.content.Intent;

import app.notify.service.ForegroundIntentService;

import com.bribetro.recruiterapp.database.CacheExpiryManager;

public class DrawerNotification extends ForegroundIntentService {

    public DrawerNotification() {
        super("drawer");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CacheExpiryManager cacheExpiryManager = new CacheExpiryManager(this);
        cacheExpiryManager.clearSrpCache();
        cacheExpiryManager.clearCvCaches();
    }
}
