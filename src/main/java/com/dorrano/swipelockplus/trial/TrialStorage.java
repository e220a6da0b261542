/*
 * Reads and writes one long, the trial expiry, in a private preferences file.
 */
package com.dorrano.swipelockplus.trial;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the trial expiry in the "advertising" preferences file, the file AppBackupAgent backs up,
 * so a reinstall restores it.
 */
public class TrialStorage {
    private static final String PREFS_NAME = "advertising";
    private static final String KEY_TIME = "trial_expiry";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns -1 while no time is stored.
     */
    public static long getStoredTime(Context context) {
        return getPrefs(context).getLong(KEY_TIME, -1);
    }

    public static void storeTime(Context context, long time) {
        // commit writes synchronously, so the value is on disk when this returns, unlike apply.
        getPrefs(context).edit().putLong(KEY_TIME, time).commit();
    }
}
