package com.dorrano.swipelockplus.analytics;

import com.zendavex.tracking.FirebaseTracker;

import java.util.Map;

/***
 * Central analytics class.
 *
 */
public class AnalyticsTracker {

    /**
     * Ends the screen session for the given activity class.
     * @param activityClass - activity class name.
     */
    public static void endScreen(String activityClass) {
        FirebaseTracker.endSession(activityClass);
    }

    /**
     * Used to trace simple event.
     * @param event - name of the event.
     */
    public static void trackEvent(String event) {
        FirebaseTracker.trackEvent(event);
    }

    /**
     * Opens a session named after the activity class. endScreen must receive the same name to
     * close it.
     */
    public static void startScreen(String activityClass) {
        FirebaseTracker.startSession(activityClass);
    }


    /**
     * Used to track event with some parameter.
     * @param event - name of the event.
     * @param params - parameters in key, value format.
     */
    public static void sendEventWithParams(String event, Map<String, Object> params) {
        FirebaseTracker.logEvent(event, params);
    }
}
