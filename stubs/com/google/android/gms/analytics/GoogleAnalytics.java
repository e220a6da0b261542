// Stand-in for Google Analytics, which no registry here serves. Written from
// GoogleAnalyticsTracker's calls: getInstance(context), newTracker(trackingId),
// setLocalDispatchPeriod(period) and dispatchLocalHits(). Hits are kept in memory and sent nowhere.
// Read-back for tests: getHits() (every hit sent, oldest first).
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Map<String, String>> hits = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /**
     * Ignores the period; the real one sets how many seconds pass between automatic dispatches of
     * stored hits.
     */
    public void setLocalDispatchPeriod(int dispatchPeriod) {
    }

    /**
     * Hands on every hit sent so far; there is no server, so they stay in getHits().
     */
    public void dispatchLocalHits() {
    }

    synchronized void addHit(Map<String, String> hit) {
        hits.add(hit);
    }

    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }
}
