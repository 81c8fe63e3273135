// Stand-in for play-services-analytics' com.google.android.gms.analytics.GoogleAnalytics (its
// implementation, play-services-analytics-impl, is not served by Maven here). Only the members the
// app calls; it sends nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The configuration resource (tracking id etc.) is only kept: no hit leaves the device.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
