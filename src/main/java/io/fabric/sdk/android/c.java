package io.fabric.sdk.android;

import android.util.Log;

public class c implements Logger {
    /**
     * Minimum level that is always logged. It defaults to 4, the Log.i level used below.
     */
    private int a;

    public c() {
        this.a = 4;
    }

    public c(int minimumLoggingLevel) {
        this.a = minimumLoggingLevel;
    }

    @Override
    public boolean a(String tag, int level) {
        // A message passes if it meets the minimum, or if Log.isLoggable allows it for the tag.
        // With the default 4, a level 3 debug call logs only if the tag is enabled for debug.
        return this.a <= level || Log.isLoggable(tag, level);
    }

    @Override
    public void a(String tag, String text, Throwable throwable) {
        if (a(tag, 6)) {
            Log.e(tag, text, throwable);
        }
    }

    @Override
    public void a(String tag, String text) {
        b(tag, text, null);
    }

    @Override
    public void b(String tag, String text, Throwable throwable) {
        if (a(tag, 5)) {
            Log.w(tag, text, throwable);
        }
    }

    @Override
    public void b(String tag, String text) {
        a(tag, text, null);
    }

    @Override
    public void a(int priority, String tag, String text) {
        a(priority, tag, text, false);
    }

    @Override
    public void a(int priority, String tag, String msg, boolean forceLog) {
        // forceLog bypasses both level checks.
        if (forceLog || a(tag, priority)) {
            Log.println(priority, tag, msg);
        }
    }

    @Override
    public void c(String tag, String text, Throwable throwable) {
        if (a(tag, 3)) {
            Log.d(tag, text, throwable);
        }
    }

    @Override
    public void c(String tag, String text) {
        c(tag, text, null);
    }

    public void d(String tag, String text, Throwable throwable) {
        if (a(tag, 4)) {
            Log.i(tag, text, throwable);
        }
    }

    @Override
    public void d(String tag, String text) {
        e(tag, text, null);
    }

    public void e(String tag, String text, Throwable throwable) {
        if (a(tag, 2)) {
            Log.v(tag, text, throwable);
        }
    }

    @Override
    public void e(String tag, String text) {
        d(tag, text, null);
    }
}
