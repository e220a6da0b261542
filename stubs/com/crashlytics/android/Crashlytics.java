// Stand-in for Crashlytics (crash reporting), which no registry here serves. Written from the
// app's calls: a kit made with new Crashlytics() and handed to Fabric.with, and log(String).
// It collects no crash and sends nothing: each message goes to the Android log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    /**
     * Writes the message to logcat at info level, where the real kit's log(String) only adds it to
     * the next crash report.
     */
    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
