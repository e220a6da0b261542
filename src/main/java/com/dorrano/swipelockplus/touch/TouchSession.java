/*
 * Holds the current swipe mode and applies it by locking the screen, either at once through
 * PermissionHelper or after one second through AppUtils, and times delayed locks from when they
 * were scheduled.
 */
package com.dorrano.swipelockplus.touch;

import android.content.Context;

import com.dorrano.swipelockplus.AppUtils;
import com.zendavex.permission.PermissionHelper;

/**
 * Swipe state ctrl
  */
public class TouchSession {
    private int mode = 0;
    private long startTime;								//system clock, when the delayed lock was scheduled

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public int getMode()
    {
        return mode;
    }

    public void applyMode(Context context, int mode, boolean delayed)
    {
        this.mode = mode;

        if (delayed)
        {
            startTime = System.currentTimeMillis();
            AppUtils.scheduleLock(context, 1000L);
        }
        else
        {
            PermissionHelper.lockScreen(context);
        }
    }

    public long getElapsedMillis()
    {
        // Before any delayed applyMode, startTime is 0, so this returns the whole current epoch
        // time in milliseconds.
        return System.currentTimeMillis() - startTime;
    }
}
