// Stand-in for a Google Analytics tracker, which no registry here serves. Written from
// GoogleAnalyticsTracker's calls: setScreenName(screenName) (null clears it) and send(hit).
// Each sent hit is the builder's map plus "&tid" (the tracking id) and, while one is set, "&cd"
// (the screen name); it is kept in GoogleAnalytics.getHits().
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Adds only &tid and &cd, where the real tracker also fills in other fields such as the client
     * id.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        analytics.addHit(hit);
    }
}
