package com.bribetro.recruiterapp.postlogin;

import android.app.Activity;

import com.bribetro.recruiterapp.util.AppUtils;

/**
 * Work that follows a password login, before the login screen closes.
 */
public class PostLoginHelper {

    /**
     * Ties the stored push device id to the user who just logged in (request 55), as the OTP
     * login does. The application context is used because the activity finishes right after.
     */
    public static void onLoggedIn(Activity activity) {
        AppUtils.unregisterGcmDevice(activity.getApplicationContext());
    }
}
