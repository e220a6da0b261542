/*
 * Wraps one GoogleAnalytics instance and one Tracker, both set by initialize. Every other method
 * uses these fields, so initialize must run first.
 */
package com.zendavex.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsTracker {

    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    public static void initialize(Context context, String id) {
        analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(id);
    }

    /**
     * The period is given in seconds.
     */
    public static void setDispatchPeriod(int dispatchPeriod) {
        analytics.setLocalDispatchPeriod(dispatchPeriod);
    }

    public static void dispatch() {
        analytics.dispatchLocalHits();
    }

    public static void sendScreen(String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The Tracker keeps fields it has been given for later hits, so clearing the screen name
        // keeps later event hits from carrying this screen.
        tracker.setScreenName(null);
    }

    public static void sendEvent(String category, String action, String label) {

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(category);
        eventBuilder.setAction(action);
        eventBuilder.setLabel(label);
        tracker.send(eventBuilder.build());
    }
}
