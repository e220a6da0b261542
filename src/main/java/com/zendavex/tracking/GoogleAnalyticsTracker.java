package com.zendavex.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.c;
import com.google.android.gms.analytics.e;

/**
 * initialize must run first. Until then, analytics and tracker are null and every other method
 * throws NullPointerException.
 */
public class GoogleAnalyticsTracker {

    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    public static void initialize(Context context, String id) {
        analytics = GoogleAnalytics.a(context);
        tracker = analytics.b(id);
    }

    public static void setDispatchPeriod(int dispatchPeriod) {
        analytics.a(dispatchPeriod);
    }

    public static void dispatch() {
        analytics.d();
    }

    public static void sendScreen(String screenName) {
        tracker.i(screenName);
        tracker.a(new e().a());
        // The null call after the hit keeps the screen name from carrying over to later hits.
        tracker.i(null);
    }

    public static void sendEvent(String category, String action, String label) {

        Tracker currentTracker = tracker;
        c eventBuilder = new c();
        eventBuilder.d(category);
        eventBuilder.b(action);
        eventBuilder.a(label);
        currentTracker.a(eventBuilder.a());

        tracker.i(null);
    }
}
