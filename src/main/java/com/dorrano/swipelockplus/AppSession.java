/*
 * Holds process-wide session state for one of two roles, main or service, fixed by the first
 * getOrCreate call: a trial timer, a cached effect choice, a flag bit set kept in
 * AppVariablesDatabase, and a count of failed attempts. Trial changes are announced to the other
 * role over a BroadcastBridge with flag 1. The service side re-checks the trial through
 * ServiceFlagListener, and flag 2 tells the main side that the effect was reset. Observers follow
 * expiry and unlock events through the two LiveData fields. getInstance returns null until
 * getOrCreate has run.
 */
package com.dorrano.swipelockplus;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.dorrano.swipelockplus.appvars.AppVariablesDatabase;
import com.dorrano.swipelockplus.backup.AppBackupAgent;

public class AppSession {
    private static volatile AppSession instance;

    Context appContext;
    TrialTimer trialTimer;
    BroadcastBridge messenger;
    private FlagBits flagBits;
    private EffectSetting effectSetting;

    private final BroadcastBridge.FlagListener serviceListener =
            new ServiceFlagListener(this);

    /**
     * Main role only: flag 2 means the service side reset the effect, so the main copy also drops
     * to effect 0 and posts true to unlockLive.
     */
    private final BroadcastBridge.FlagListener mainListener =
            flags -> {
                if ((flags & 2) != 0) {
                    setEffect(0);
                    getUnlockLive().setValue(true);
                }
            };

    private MutableLiveData<Boolean> expiredLive;
    private MutableLiveData<Boolean> unlockLive;
    /**
     * Counts consecutive flag-0 events that did not succeed; any other event resets it to 0.
     */
    private int attemptCount = 0;

    /**
     * The bridge and its listener are set up first. trialTimer and effectSetting must exist before
     * the service-side broadcastFlags call, because ServiceFlagListener reads both.
     */
    AppSession(Context context, boolean isMain) {
        appContext = context;

        messenger = new BroadcastBridge(appContext, isMain ? "MAIN" : "SERVICE");
        if (isMain) {
            messenger.setListener(mainListener);
            // Initialize swipe count
            if (!AppVariablesDatabase.hasSwipesCount())
                AppVariablesDatabase.setSwipesCount(0);
        } else
            messenger.setListener(serviceListener);
        trialTimer = new TrialTimer(appContext, isMain);
        flagBits = new FlagBits(isMain);
        effectSetting = new EffectSetting();

        // The service role evaluates the trial once at start by running its own listener directly,
        // without sending a broadcast.
        if (!isMain)
            broadcastFlags();
    }

    public static AppSession getInstance() {
        return instance;
    }

    /**
     * Calls the service listener in-process; the bridge would drop a broadcast coming back to its
     * own sender anyway.
     */
    private void broadcastFlags() {
        serviceListener.onFlags(1);
    }

    public MutableLiveData<Boolean> getExpiredLive() {
        if (expiredLive == null)
            expiredLive = new MutableLiveData<>();
        return expiredLive;
    }

    /**
     * True once the trial has expired and at least 20 failed flag-0 events have come in a row, as
     * counted by recordFlagEvent.
     */
    public boolean isRatingDue() {
        return trialTimer.isExpired() && attemptCount >= 20;
    }

    public boolean isExpired() {
        return trialTimer.isExpired();
    }

    public void refreshFlags() {
        broadcastFlags();
    }

    /**
     * An expired trial restarts from now, while a running one is lengthened from its current
     * expiry: an expiry one month ahead becomes thirteen months ahead. Among the extension methods
     * only this one requests a backup, and sendFlags(1) lets the other role re-check.
     */
    public void extendTrialYear() {
        if (trialTimer.isExpired())
            trialTimer.setYearsFromNow(1);
        else
            trialTimer.extendYears(1);
        AppBackupAgent.requestBackup(appContext);
        messenger.sendFlags(1);
    }

    /**
     * Same rule in minutes: 720 added to an expiry two hours away gives fourteen hours, and an
     * expired trial gets now plus twelve hours.
     */
    public void extendTrialTwelveHours() {
        if (trialTimer.isExpired())
            trialTimer.setMinutesFromNow(720);
        else
            trialTimer.extendMinutes(720);
        messenger.sendFlags(1);
    }

    public void extendTrialOneDay() {
        if (trialTimer.isExpired())
            trialTimer.setMinutesFromNow(1440);
        else
            trialTimer.extendMinutes(1440);
        messenger.sendFlags(1);
    }

    public void extendTrialOneHour() {
        if (trialTimer.isExpired())
            trialTimer.setMinutesFromNow(60);
        else
            trialTimer.extendMinutes(60);
        messenger.sendFlags(1);
    }

    /**
     * Synchronized so that concurrent first calls build one session; the first caller fixes the
     * role and later isMain values are ignored. Any other context is swapped for its application
     * context.
     */
    public static synchronized AppSession getOrCreate(Context context, boolean isMain) {
        if (instance == null) {
            Context ctx = context instanceof Application ? context :
                    context.getApplicationContext();
            instance = new AppSession(ctx, isMain);
        }
        return instance;
    }

    public void setFlag(int flag) {
        flagBits.setBit(flag);
    }

    public MutableLiveData<Boolean> getUnlockLive() {
        if (unlockLive == null)
            unlockLive = new MutableLiveData<>();
        return unlockLive;
    }

    public long getTrialExpiry() {
        return trialTimer.getExpiry();
    }

    public int getEffect() {
        return effectSetting.effect;
    }

    public void setEffect(int effect) {
        effectSetting.setEffect(effect);
    }

    /**
     * With the trial expired, twenty recordFlagEvent(0, false) calls in a row make isRatingDue
     * true, and a single recordFlagEvent(0, true) resets the count. Flag 1 also adds one swipe,
     * and every call then re-runs the service listener locally.
     */
    public void recordFlagEvent(int flag, boolean succeeded) {
        if (flag == 0 && !succeeded)
            attemptCount++;
        else
            attemptCount = 0;

        if (flag == 1)
            AppVariablesDatabase.incrementSwipesCount();

        broadcastFlags();
    }

    /**
     * Needs flags 1, 2 and 3 (stored masks 1, 2 and 4) all clear and more than ten recorded
     * swipes, so a count of 11 is the first that qualifies.
     */
    public boolean isEligible() {
        return !flagBits.isBitSet(1) && !flagBits.isBitSet(2) && !flagBits.isBitSet(3)
                && AppVariablesDatabase.getSwipesCount() > 10;
    }

    /**
     * Writes the exact time to both stores, requests a backup and tells the other role to
     * re-check.
     */
    public void setTrialExpiry(long time) {
        trialTimer.saveExpiry(appContext, time);
        AppBackupAgent.requestBackup(appContext);
        messenger.sendFlags(1);
    }

    /**
     * Caches the effect read once from AppPrefs; getEffect returns this copy, so a change written
     * to the "effect" preference by other code after construction is not seen here.
     */
    private class EffectSetting {
        private int effect;

        EffectSetting() {
            effect = AppPrefs.getInstance(appContext).getEffect();
        }

        public void setEffect(int effect) {
            this.effect = effect;
            AppPrefs.getInstance(appContext).setEffect(effect);
        }
    }

    /**
     * Packs five flags into the integer stored as rating stars: flag n in 1..5 maps to bit 1 << (n
     * - 1). The main role seeds the stored value with 0 when it is absent.
     */
    private class FlagBits {
        FlagBits(boolean isMain) {
            if (isMain && !AppVariablesDatabase.hasRatingStars())
                AppVariablesDatabase.setRatingStars(0);
        }

        boolean isBitSet(int flag) {
            int raw = AppVariablesDatabase.getRatingStars();
            switch (flag) {
                case 1:
                    return (raw & 1) > 0;
                case 2:
                    return (raw & 2) > 0;
                case 3:
                    return (raw & 4) > 0;
                case 4:
                    return (raw & 8) > 0;
                case 5:
                    return (raw & 16) > 0;
                default:
                    return false;
            }
        }

        /**
         * Read-modify-write of the stored value: with raw 1, setBit(3) stores 5. A number outside
         * 1..5 writes the value back unchanged.
         */
        void setBit(int which) {
            int newValue = AppVariablesDatabase.getRatingStars();
            switch (which) {
                case 1:
                    newValue |= 1;
                    break;
                case 2:
                    newValue |= 2;
                    break;
                case 3:
                    newValue |= 4;
                    break;
                case 4:
                    newValue |= 8;
                    break;
                case 5:
                    newValue |= 16;
                    break;
            }
            AppVariablesDatabase.setRatingStars(newValue);
        }
    }
}
