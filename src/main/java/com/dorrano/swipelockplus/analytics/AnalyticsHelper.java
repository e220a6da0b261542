/*
 * Turns app events into analytics calls through a process-wide singleton. Nearly every method
 * builds a small parameter map and hands it to AnalyticsTracker, which forwards it to
 * FirebaseTracker. trackScreen and part of trackPowerOff go to GoogleAnalyticsTracker instead. The
 * same object also observes activity lifecycles, opening a screen session on start and closing it
 * on stop under the activity's class name. getOrCreateInstance must run in the process before
 * getInstance or registerLifecycle is used, since both read the static field as it stands.
 */
package com.dorrano.swipelockplus.analytics;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v7.app.AppCompatActivity;

import com.zendavex.tracking.GoogleAnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper implements LifecycleObserver {

    /**
     * Volatile so that a thread calling the unsynchronized getInstance sees the object published
     * by getOrCreateInstance.
     */
    private static volatile AnalyticsHelper instance;

    /**
     * Returns null until getOrCreateInstance has run in this process, so it is only usable after
     * application start-up has created the singleton.
     */
    public static AnalyticsHelper getInstance()
    {
        return instance;
    }

    /**
     * Synchronized on the class so that two threads racing here create only one object; every
     * later call returns that same object.
     */
    public synchronized static AnalyticsHelper getOrCreateInstance()
    {
        if ( instance == null )
        {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    /**
     * Goes to GoogleAnalyticsTracker rather than AnalyticsTracker like the other event methods, so
     * screen views land in a different backend.
     */
    public void trackScreen(String name){
        GoogleAnalyticsTracker.sendScreen(name);
    }

    public void trackRating(int stars)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("stars", stars);
        AnalyticsTracker.sendEventWithParams("rate", params);
    }

    /**
     * errorCode is the code the rewarded video ad gave when it failed to load.
     */
    public void trackAdRewardedLoadFailed(int errorCode)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode", errorCode);
        AnalyticsTracker.sendEventWithParams("ad-rewarded_failed-to-load", params);
    }

    /**
     * Like the other no-argument track methods, sends one fixed event name with no parameters.
     */
    public void trackEmail() {
        AnalyticsTracker.trackEvent("email");
    }

    public void trackIntroCompleted() {
        AnalyticsTracker.trackEvent("intro_completed");
    }

    public void trackIntroDemoCompleted() {
        AnalyticsTracker.trackEvent("intro_demo-completed");
    }

    public void trackIntroSetupSkipped() {
        AnalyticsTracker.trackEvent("intro_setup-skipped");
    }

    public void trackIntroStarted() {
        AnalyticsTracker.trackEvent("intro_started");
    }

    public void trackLeaveFeedback()
    {
        AnalyticsTracker.trackEvent("leave-feedback");
    }

    public void trackNoEmailClient()
    {
        AnalyticsTracker.trackEvent("no-email-client");
    }

    public void trackOpenPlay() {
        AnalyticsTracker.trackEvent("open-play");
    }

    public void trackOpenPrivacyPolicy() {
        AnalyticsTracker.trackEvent("open-privacy_policy");
    }

    public void trackOpenSettingsFromNotification() {
        AnalyticsTracker.trackEvent("open-settings-from-notification");
    }

    /**
     * Removes this singleton from the destroyed owner's registry, so each registerLifecycle call
     * is undone when that activity ends, and a re-created activity must register again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroyed(LifecycleOwner owner)
    {
        owner.getLifecycle().removeObserver(this);
    }

    /**
     * The session key is the owner's runtime class name, so onStopped closes the same session; two
     * instances of one activity class share that key.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStarted(LifecycleOwner owner)
    {
        AnalyticsTracker.startScreen(owner.getClass().getName());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStopped(LifecycleOwner owner)
    {
        AnalyticsTracker.endScreen(owner.getClass().getName());
    }

    public void trackOpenUninstall() {
        AnalyticsTracker.trackEvent("open-uninstall");
    }

    public void trackPinShortcut() {
        AnalyticsTracker.trackEvent("pin-shortcut");
    }

    public void trackPromptedFingerprintWorkaround() {
        AnalyticsTracker.trackEvent("prompted-fingerprint-workaround");
    }

    public void trackShortcutRequested() {
        AnalyticsTracker.trackEvent("put-shortcut");
    }

    public void trackAdRewardedLeftApplication()
    {
        AnalyticsTracker.trackEvent("ad-rewarded_left-application");
    }

    public void trackAdRewardedLoaded()
    {
        AnalyticsTracker.trackEvent("ad-rewarded_loaded");
    }

    public void trackAdRewardedOpened()
    {
        AnalyticsTracker.trackEvent("ad-rewarded_opened");
    }

    public void trackTrialBackPressed()
    {
        AnalyticsTracker.trackEvent("trial_back-pressed");
    }

    public void trackTrialViewed()
    {
        AnalyticsTracker.trackEvent("trial_viewed");
    }

    public void trackUninstall() {
        AnalyticsTracker.trackEvent("uninstall");
    }

    public void trackCancelPurchase() {
        AnalyticsTracker.trackEvent("cancel-purchase");
    }

    /**
     * Precondition: getOrCreateInstance has already run, because the static instance is what gets
     * added as the observer.
     */
    public void registerLifecycle(AppCompatActivity activity)
    {
        activity.getLifecycle().addObserver(instance);
    }

    public void trackBillingNotSupported() {
        AnalyticsTracker.trackEvent("billing-not-supported");
    }

    public void trackServiceState(int state) {

        Map<String, Object> params = new HashMap<>();
        params.put("state", state);
        AnalyticsTracker.sendEventWithParams("service", params);
    }

    /**
     * Sends two params: the SKU string, and an Integer under the key "open-from" for the place the
     * purchase screen was opened from.
     */
    public void trackPurchaseOpen(String sku, int openedFrom)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("sku", sku);
        params.put("open-from", openedFrom);
        AnalyticsTracker.sendEventWithParams("open-purchase", params);
    }

    /**
     * Maps the type to a name: 0 gives "lock", 1 gives "drawOver", and any other value gives an
     * empty string; for example, type 1 sends permission=drawOver.
     */
    public void trackPermissionGranted(int type)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("permission", (type==0) ? "lock" : (type==1) ? "drawOver" : "");
        AnalyticsTracker.sendEventWithParams("permission_granted", params);
    }

    /**
     * Uses the same sku and orderId keys as trackPurchaseConsumed.
     */
    public void trackPurchase(String sku, String orderId)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("sku", sku);
        params.put("orderId", orderId);
        AnalyticsTracker.sendEventWithParams("purchase", params);
    }

    /**
     * Shares the event name "warning" with trackOverlayWarning; only warningCode tells them apart,
     * 0 here and 1 there.
     */
    public void trackDeviceAdminWarning()
    {
        Map<String, Object> params = new HashMap<>();
        params.put("warningCode", 0);
        AnalyticsTracker.sendEventWithParams("warning", params);
    }

    public void trackOverlayWarning()
    {
        Map<String, Object> params = new HashMap<>();
        params.put("warningCode", 1);
        AnalyticsTracker.sendEventWithParams("warning", params);
    }

    public void trackPurchaseConsumed(String sku, String orderId)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("sku", sku);
        params.put("orderId", orderId);
        AnalyticsTracker.sendEventWithParams("purchase_consumed", params);
    }

    /**
     * trackBillingError and trackBillingErrorMessage both send "billing-error"; the numeric form
     * puts an Integer under "code" and the text form puts a String under "string".
     */
    public void trackBillingError(int code)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        AnalyticsTracker.sendEventWithParams("billing-error", params);
    }

    public void trackBillingErrorMessage(String message)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("string", message);
        AnalyticsTracker.sendEventWithParams("billing-error", params);
    }

    /**
     * Callers pass id 0 for the main page's ad and 1 for the other ads.
     */
    public void trackAdLoaded(int type, int id)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        AnalyticsTracker.sendEventWithParams("ad_loaded", params);
    }
    public void trackAdLeftApplication(int type, int id)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        AnalyticsTracker.sendEventWithParams("ad_left-application", params);
    }

    /**
     * The item name goes under the key "type", not "item", with the amount boxed as an Integer.
     */
    public void trackAdRewarded(String item, int amount)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("type", item);
        params.put("amount", amount);
        AnalyticsTracker.sendEventWithParams("ad-rewarded_rewarded", params);
    }

    /**
     * errorCode is the code the ad gave when it failed to load.
     */
    public void trackAdFailedToLoad(int type, int id, int errorCode)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        params.put("errorCode", errorCode);
        AnalyticsTracker.sendEventWithParams("ad_failed-to-load", params);
    }

    /**
     * Free-text diagnostic sent as the event "log" with the message under "msg";
     * HideControlBarTask uses it to report a failed channel deletion.
     */
    public void trackLog(String msg)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("msg", msg);
        AnalyticsTracker.sendEventWithParams("log", params);
    }

    /**
     * Reports one lock to both trackers. Types 0 to 3 give the labels button, swipe, notification
     * and shortcut; any other type gives an empty label. For example, type 3, duration 1500,
     * screenLockedFlag true sends label "shortcut" and params by=3, t2l=1500, lfls=1.
     */
    public void trackPowerOff(int type, long duration, boolean screenLockedFlag)
    {
        String label = "";

        switch ( type )
        {
            case 1:
                label = "swipe";
                break;
            case 0:
                label = "button";
                break;
            case 2:
                label = "notification";
                break;
            case 3:
                label = "shortcut";
                break;
        }

        // The Google Analytics event carries only the label, while the Firebase event below
        // carries the raw type, so an unknown type is still visible there.
        GoogleAnalyticsTracker.sendEvent("Service", "Lock", label);

        Map<String, Object> params = new HashMap<>();
        params.put("by", type);
        params.put("t2l", duration);
        params.put("lfls",screenLockedFlag?1:0);
        AnalyticsTracker.sendEventWithParams("power-off", params);
    }

    /**
     * The flag is reported as ubf, 1 for true and 0 for false; ServiceApplication passes its
     * keyguard-locked state here.
     */
    public void trackDeviceUnlocked(boolean fingerprint)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("ubf", fingerprint ? 1 : 0);
        AnalyticsTracker.sendEventWithParams("device-unlocked", params);
    }

    /**
     * Sends the stop reason under the key "t"; ServiceApplication sends 0 when a due rating stops
     * the service.
     */
    public void trackAutoStop(int type)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("t", type);
        AnalyticsTracker.sendEventWithParams("auto_stop", params);
    }

    public void trackExpiredDateTransition(long expiredDate)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("expired-date", expiredDate);
        AnalyticsTracker.sendEventWithParams("expired-date_transition", params);
    }
}
