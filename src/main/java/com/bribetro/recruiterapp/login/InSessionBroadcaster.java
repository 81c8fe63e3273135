/*
 * Tells local receivers that an in-session OTP flow has ended, with its success flag, and clears
 * the stored running flag.
 */
package com.bribetro.recruiterapp.login;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;

public final class InSessionBroadcaster {

    public static void broadcastInSessionCompletion(Context context, boolean result) {
        Intent intent = new Intent("com.bribetro.recruiterapp.action.InSessionOtpProcessCompleted").putExtra("inSessionOtpRequestSuccessful", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // The flag is cleared whatever result is broadcast.
        LoginPrefernce.setIsInSessionRunning(context, false);
    }
}
