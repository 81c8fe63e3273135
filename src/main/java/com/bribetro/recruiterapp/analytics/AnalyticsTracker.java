/*
 * Sends app analytics to two backends: Google Analytics hits, gated by a remote-config flag, and
 * Firebase Analytics events. Every method is static and reaches both trackers through fields on
 * the AppController application object, so those fields must be set before any call. Firebase
 * events are named Click_Android, View_Android, Set_Android or a name the caller supplies. Each
 * one carries a single "eventValue" string, built as "category || detail" or as just the category.
 */
package com.bribetro.recruiterapp.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bribetro.firebase.RemoteConfigHelper;
import com.bribetro.recruiterapp.AppController;

public class AnalyticsTracker {

    /**
     * Google Analytics gets the hit whenever the flag is on, even when screenName is null.
     * Firebase is told only when a name is given.
     */
    public static void logScreenView(String screenName, Activity activity) {
        if (RemoteConfigHelper.getInstance().isGAEnabled()) {
            Tracker tracker = ((AppController) AppController.getAppContext()).analyticsTracker;
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        if (screenName != null) {
            getFirebaseAnalytics().setCurrentScreen(activity, screenName, null /* class override */);
        }
    }

    /**
     * Sends category, action and label unchanged to Google Analytics. Firebase gets only a
     * Click_Android or View_Android event derived from them.
     */
    public static void logUserEvent(String category, String action, String label) {
        if (RemoteConfigHelper.getInstance().isGAEnabled()) {
            Tracker tracker = ((AppController) AppController.getAppContext()).analyticsTracker;
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory(category);
            builder.setAction(action);
            builder.setLabel(label);

            tracker.send(builder.build());
        }
        // An empty category still reaches Google Analytics above, but it ends the Firebase path
        // here.
        if (TextUtils.isEmpty(category)) {
            return;
        }
        // Any action other than "click", compared without case, stays View_Android. For example,
        // "Visited" and "open" both log View_Android.
        String firebaseAction = "View_Android";
        if (action.equalsIgnoreCase("click")) {
            firebaseAction = "Click_Android";
        } else if (action.equalsIgnoreCase("visited")) {
            firebaseAction = "View_Android";
        }
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            // With category "Jobs" and label "Apply" the value is "Jobs || Apply". With an empty
            // label it is just "Jobs".
            params.putString("eventValue", !TextUtils.isEmpty(label) ? category + " || " + label : category);
            firebaseAnalytics.logEvent(firebaseAction, params);
            Log.e("firebaselog", firebaseAction + " " + (!TextUtils.isEmpty(label) ? category + " || " + label : category));
        }
    }

    /**
     * Counts a click under the fixed Google Analytics category "Count" with value 0. Firebase gets
     * it as Click_Android with "Count || label", but only when the label is not empty.
     */
    public static void logClickCount(String label) {
        if (RemoteConfigHelper.getInstance().isGAEnabled()) {
            Tracker tracker = ((AppController) AppController.getAppContext()).analyticsTracker;
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory("Count");
            builder.setAction("click");
            builder.setLabel(label);
            builder.setValue(0L);

            tracker.send(builder.build());
            Log.e("gatracker", "click Count " + label);
        }
        if (!TextUtils.isEmpty(label)) {
            FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
            if (firebaseAnalytics != null) {
                String firebaseAction = "Click_Android";
                Bundle params = new Bundle();
                params.putString("eventValue", "Count || " + label);
                firebaseAnalytics.logEvent(firebaseAction, params);
                Log.e("firebaselog", firebaseAction + " " + "Count || " + label);
            }
        }
    }

    /**
     * Sends to Firebase only; nothing goes to Google Analytics here. An empty value logs nothing
     * at all.
     */
    public static void logAnalyticsEvent(String category, String value, String details) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        String firebaseAction;
        if ("click".equalsIgnoreCase(value)) {
            firebaseAction = "Click_Android";
        } else if ("view".equalsIgnoreCase(value)) {
            firebaseAction = "View_Android";
        } else if ("Set".equalsIgnoreCase(value)) {
            firebaseAction = "Set_Android";
        } else {
            // Unmatched values pass through unchanged as the event name. So "share" logs an event
            // named "share", while "SET" logs Set_Android.
            firebaseAction = value;
        }

        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            String eventValue;
            if (!TextUtils.isEmpty(details)) {
                eventValue = category + " || " + details;
            } else {
                eventValue = category;
            }
            params.putString("eventValue", eventValue);
            firebaseAnalytics.logEvent(firebaseAction, params);
        }
    }

    /**
     * Returns the field as the application object holds it. It may be null, and the event methods
     * check for that before use.
     */
    private static FirebaseAnalytics getFirebaseAnalytics() {
        return ((AppController) AppController.getAppContext()).firebaseAnalytics;
    }
}
