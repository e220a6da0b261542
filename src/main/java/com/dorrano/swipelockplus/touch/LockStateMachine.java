/*
 * Tracks whether the device is unlocked, locked, on the lock screen or between these, driven by
 * screen off, screen on and user present events. The three public event methods feed one
 * transition function. It returns true for transitions out of UNLOCKED, LOCK_SCREEN and NONE, and
 * false for those out of LOCKED and for events not allowed in the current state. Disallowed events
 * are logged and leave the state unchanged.
 */
package com.dorrano.swipelockplus.touch;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.dorrano.swipelockplus.analytics.AnalyticsHelper;

/**
 * Finite State machine for detect real screen state.
 */
public class LockStateMachine {
    private LockState state;
    /**
     * screenLockedFlag becomes true when the screen goes off again from the lock screen without an
     * unlock. keyguardLocked is set at screen off from KeyguardManager, then overwritten at unlock
     * with whether the unlock came within a second of screen on.
     */
    private boolean keyguardLocked, screenLockedFlag;
    /**
     * Wall-clock time of the last SCREEN_ON received while LOCKED.
     */
    private long lockScreenStartTime;

    public LockStateMachine(Context context)
    {
        // A display that is on means UNLOCKED and anything else means LOCKED, so the first event
        // must fit this starting state or it is rejected.
        state = ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getState() == Display.STATE_ON ? LockState.UNLOCKED : LockState.LOCKED;
    }

    public boolean onScreenOff(Context context)
    {
        return process(context, ScreenEvent.SCREEN_OFF);
    }

    public boolean onScreenOn(Context context)
    {
        return process(context, ScreenEvent.SCREEN_ON);
    }

    public boolean onUserPresent(Context context)
    {
        return process(context, ScreenEvent.USER_PRESENT);
    }

    public enum LockState
    {
        UNLOCKED,
        LOCKED,

        LOCK_SCREEN,

        /**
         * Reached when USER_PRESENT arrives while LOCKED with no SCREEN_ON before it; the next
         * SCREEN_ON returns to UNLOCKED.
         */
        NONE
    }

    private enum ScreenEvent
    {
        SCREEN_OFF,
        SCREEN_ON,
        USER_PRESENT
    }

    public LockState getState()
    {
        return state;
    }
    public boolean getScreenLockedFlag()
    {
        return screenLockedFlag;
    }
    public boolean getKeyguardLocked()
    {
        return keyguardLocked;
    }



    private boolean process(Context context, ScreenEvent screenEvent)
    {
        switch (state)
        {
            case UNLOCKED:
                if (screenEvent == ScreenEvent.SCREEN_OFF)
                {
                    screenLockedFlag = false;
                    keyguardLocked = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
                    state = LockState.LOCKED;
                }
                else
                {
                    AnalyticsHelper.getInstance().trackLog(LockStateMachine.class.getName() + ".process():UNLOCKED; Illegal event " + screenEvent);
                    return false;
                }
                return true;

            case LOCKED:
                if (screenEvent == ScreenEvent.SCREEN_ON)
                {
                    lockScreenStartTime = System.currentTimeMillis();
                    state = LockState.LOCK_SCREEN;

                    return false;
                }
                else if (screenEvent == ScreenEvent.USER_PRESENT)
                {
                    state = LockState.NONE;
                    return false;
                }
                else
                {
                    AnalyticsHelper.getInstance().trackLog(LockStateMachine.class.getName() + ".process():UNLOCKED; Illegal event " + screenEvent);
                    return false;
                }

            case LOCK_SCREEN:
                if (screenEvent == ScreenEvent.SCREEN_OFF)
                {
                    screenLockedFlag = true;
                    state = LockState.LOCKED;
                }
                else if (screenEvent == ScreenEvent.USER_PRESENT)
                {
                    // Example: screen on at 5000 ms and user present at 5600 ms give 600 < 1000,
                    // so keyguardLocked becomes true; at 6500 ms it would be false.
                    keyguardLocked = System.currentTimeMillis() - lockScreenStartTime < 1000;
                    state = LockState.UNLOCKED;
                }
                else
                {
                    AnalyticsHelper.getInstance().trackLog(LockStateMachine.class.getName() + ".process():UNLOCKED; Illegal event " + screenEvent);
                    return false;
                }

                return true;

            case NONE:
                if (screenEvent == ScreenEvent.SCREEN_ON)
                    state = LockState.UNLOCKED;
                else
                {
                    AnalyticsHelper.getInstance().trackLog(LockStateMachine.class.getName() + ".process():UNLOCKED; Illegal event " + screenEvent);
                    return false;
                }
                return true;
        }
        // Not reached for any current LockState, since every case above returns.
        return false;
    }
}
