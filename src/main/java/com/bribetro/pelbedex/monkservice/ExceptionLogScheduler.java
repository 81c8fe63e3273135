/*
 * Registers SendExceptionLog as a repeating service through AppUtils, passing time through
 * unchanged.
 */
package com.bribetro.pelbedex.monkservice;

import android.content.Context;

import app.util.AppUtils;

public class ExceptionLogScheduler {

    public static void schedule(Context context, long time) {
        AppUtils.scheduleRepeatingService(context, SendExceptionLog.class, time);
    }
}
