/*
 * Receives broadcasts, but its onReceive does nothing, so a delivered broadcast has no effect.
 */
package com.dratetra.naukri.chat.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationSwipeBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
