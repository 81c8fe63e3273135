/*
 * Passes every broadcast it receives to ToastHelper.scheduleOnBoot with the receiving context,
 * without checking the intent's action.
 */
package com.bribetro.recruiterapp.baseView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bribetro.recruiterapp.helper.ToastHelper;

public class BootReceiever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ToastHelper.scheduleOnBoot(context);
    }
}
