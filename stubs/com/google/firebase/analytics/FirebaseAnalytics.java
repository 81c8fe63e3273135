// Stand-in for firebase-analytics' com.google.firebase.analytics.FirebaseAnalytics
// (firebase-analytics is not served by Maven here). Only the members the app calls; nothing is
// sent anywhere: the current screen and the last logged event are kept in memory.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private String currentScreen;
    private String lastEventName;
    private Bundle lastEventParams;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
    }

    public void logEvent(String name, Bundle params) {
        lastEventName = name;
        lastEventParams = params;
    }
}
