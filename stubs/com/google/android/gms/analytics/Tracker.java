// Stand-in for play-services-analytics' com.google.android.gms.analytics.Tracker (its
// implementation is not served by Maven here). Only the members the app calls; hits are not sent
// anywhere, the last ones are kept in memory.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final int MAX_KEPT_HITS = 20;

    private final int configResId;
    private final List<Map<String, String>> lastHits = new ArrayList<>();
    private String screenName;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        synchronized (lastHits) {
            lastHits.add(hit);
            if (lastHits.size() > MAX_KEPT_HITS) {
                lastHits.remove(0);
            }
        }
    }
}
