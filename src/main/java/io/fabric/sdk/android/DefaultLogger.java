/*
 * Logger that writes to Android's Log, filtering each call first. Each level method passes its
 * fixed Log priority to isLoggable. The two-argument forms delegate with a null throwable. log
 * takes a priority from the caller and can skip filtering with forceLog.
 */
package io.fabric.sdk.android;

import android.util.Log;

public class DefaultLogger implements Logger {
    /**
     * Minimum level that is always logged. It defaults to 4, the Log.i level used below.
     */
    private int minimumLoggingLevel;

    public DefaultLogger() {
        this.minimumLoggingLevel = Log.INFO;
    }

    /**
     * Any Log priority works. For example, Log.ERROR (6) silences info and lower levels unless a
     * tag enables them.
     */
    public DefaultLogger(int minimumLoggingLevel) {
        this.minimumLoggingLevel = minimumLoggingLevel;
    }

    @Override
    public boolean isLoggable(String tag, int level) {
        // A message passes if it meets the minimum, or if Log.isLoggable allows it for the tag.
        // With the default 4, a level 3 debug call logs only if the tag is enabled for debug.
        return this.minimumLoggingLevel <= level || Log.isLoggable(tag, level);
    }

    @Override
    public void e(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, text, throwable);
        }
    }

    @Override
    public void w(String tag, String text) {
        // A null throwable logs only the text.
        w(tag, text, null);
    }

    @Override
    public void w(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, text, throwable);
        }
    }

    @Override
    public void e(String tag, String text) {
        e(tag, text, null);
    }

    @Override
    public void log(int priority, String tag, String text) {
        log(priority, tag, text, false);
    }

    @Override
    public void log(int priority, String tag, String msg, boolean forceLog) {
        // forceLog bypasses both level checks.
        if (forceLog || isLoggable(tag, priority)) {
            // println takes the priority as given and has no throwable parameter.
            Log.println(priority, tag, msg);
        }
    }

    @Override
    public void d(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, text, throwable);
        }
    }

    @Override
    public void d(String tag, String text) {
        d(tag, text, null);
    }

    public void i(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, text, throwable);
        }
    }

    @Override
    public void v(String tag, String text) {
        v(tag, text, null);
    }

    public void v(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, text, throwable);
        }
    }

    @Override
    public void i(String tag, String text) {
        i(tag, text, null);
    }
}
