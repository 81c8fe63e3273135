// Stand-in for firebase-messaging's com.google.firebase.messaging.FirebaseMessagingService
// (firebase-messaging is not served by Maven here). Only the members the app calls: the two
// callbacks a subclass overrides. Nothing is delivered from a push server; a caller hands a
// RemoteMessage to onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
