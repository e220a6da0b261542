/*
 * Records app events by pushing maps under /events in Firebase Realtime Database. createEventMap
 * stamps each map with a time, the static uid and an event name. initialize must run first with
 * the Application context: it starts FirebaseApp, then checkFirstOpen sets uid. On first launch
 * uid comes from ANDROID_ID, and later from SharedPreferences; checkFirstOpen also logs a
 * _first_open or _updated event. trackEvent, logEvent, startSession and endSession all read that
 * uid.
 */
package com.zendavex.tracking;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.util.ProcessUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class FirebaseTracker {

    /**
     * Every event map copies this value; it is null until checkFirstOpen runs.
     */
    private static String uid;

    public static String getUid() {
        return uid;
    }

    public static void trackEvent(String event) {
        // Unlike logEvent, this event carries no "data" key.
        getEventsReference().push().setValue(createEventMap(event));
    }

    public static void startSession(String className) {
        Map<String, Object> params = new HashMap<>();
        params.put("class", className);
        logEvent("_start_session", params);
    }

    @SuppressLint("ApplySharedPref")
    private static void checkFirstOpen(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("eventsflow", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // A missing key counts as a first run, so cleared app data logs _first_open again and
        // records a new install_time.
        boolean firstStart = prefs.getBoolean("first_open", true);

        if (firstStart) {
            editor.putBoolean("first_open", false);

            uid = DeviceInfo.getAndroidId(context);

            editor.putString("app_instance_id", uid);
            editor.putInt("app_version_code", DeviceInfo.getAppVersionCode(context));
            editor.putLong("install_time", System.currentTimeMillis());
            // commit writes synchronously, so the first_open flag is stored before logFirstOpen
            // pushes its event.
            editor.commit();

            logFirstOpen(context);
        }
        else {

            uid = prefs.getString("app_instance_id", "");

            int versionCode = DeviceInfo.getAppVersionCode(context);

            // -1 means the version lookup failed, so no update check is done.
            if (versionCode != -1) {

                // The default of -2 differs from any real code and from the -1 failure value. For
                // example, a stored 5 and a current 6 store 6 and log _updated with 6.
                int oldVersionCode = prefs.getInt("app_version_code", -2);

                if (versionCode != oldVersionCode) {

                    editor.putInt("app_version_code", versionCode);
                    editor.commit();

                    logAppUpdate(versionCode);
                }
            }
        }
    }

    /**
     * Must be called with the Application context.
     */
    public static void initialize(Context context) {

        // Only an Application instance passes; an Activity or other context throws.
        if (!(context instanceof Application)
        ) {
            throw new IllegalStateException("FirebaseTracker is not initialized in this process "
                    + ProcessUtils.getMyProcessName() + ". Make sure to call FirebaseTracker.addActivity(Context) witch Application Context.");
        }

        FirebaseApp.initializeApp(context);

        checkFirstOpen(context);
    }

    public static long getInstallTime(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("eventsflow", Context.MODE_PRIVATE);
        // Returns 0 if initialize has never stored an install time.
        return prefs.getLong("install_time", 0);
    }

    private static DatabaseReference getEventsReference() {
        return FirebaseDatabase.getInstance().getReference("/events");
    }

    private static void logFirstOpen(Context context) {

        DeviceInfo deviceInfo = new DeviceInfo(context);

        Map<String, Object> map = new HashMap<>();
        map.put("app_id", deviceInfo.getPackageName());
        map.put("app_version", deviceInfo.getVersionName());
        map.put("app_version_code", deviceInfo.getVersionCode());
        map.put("os_version", deviceInfo.getOsVersion());
        map.put("os_version_sdk", deviceInfo.getSdkVersion());
        map.put("app_store", deviceInfo.getInstallerPackageName());
        map.put("user_default_language", deviceInfo.getLanguage());
        map.put("device_manufacturer", deviceInfo.getManufacturer());
        map.put("device_model", deviceInfo.getModel());
        map.put("device_name", deviceInfo.getDevice());
        map.put("device_board", deviceInfo.getBoard());
        map.put("device_total_ram", deviceInfo.getTotalRam());
        map.put("device_ABIS_32", deviceInfo.get32BitAbis());
        map.put("device_ABIS_64", deviceInfo.get64BitAbis());
        map.put("device_display_resolution", deviceInfo.getResolution());
        map.put("device_screen_density", deviceInfo.getDensityDpi());

        // The first-open event adds protocol_version "1", with the device facts nested under
        // "data".
        Map<String, Object> event = createEventMap("_first_open");
        event.put("protocol_version", "1");
        event.put("data", map);

        getEventsReference().push().setValue(event);
    }

    public static void logEvent(String event, Map<String, Object> params) {
        Map<String, Object> map = createEventMap(event);
        map.put("data", params);
        getEventsReference().push().setValue(map);
    }

    public static void endSession(String className) {
        Map<String, Object> params = new HashMap<>();
        params.put("class", className);
        logEvent("_end_session", params);
    }

    private static void logAppUpdate(int versionCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("app_version_code", versionCode);

        Map<String, Object> event = createEventMap("_updated");
        event.put("protocol_version", "1");
        event.put("data", map);

        getEventsReference().push().setValue(event);
    }

    /**
     * Every event map built here has timestamp, uid and event keys.
     */
    private static HashMap<String, Object> createEventMap(String event) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("timestamp", System.currentTimeMillis());
        map.put("uid", uid);
        map.put("event", event);
        return map;
    }
}
