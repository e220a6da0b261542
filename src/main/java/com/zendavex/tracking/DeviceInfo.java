/*
 * Collects device, display and app-package facts for the tracking code. The constructor reads
 * display metrics, real screen size, orientation, and the package's version and installer once
 * into fields. The getters return those cached values or read Build and Locale at call time, while
 * getTotalRam queries ActivityManager on each call. The static helpers getAndroidId and
 * getAppVersionCode work without an instance, so FirebaseTracker uses them before building one.
 */
package com.zendavex.tracking;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

public class DeviceInfo {

    private final Context context;
    private String packageName;
    private float xdpi;
    private float ydpi;
    private int densityDpi;
    private int heightPx;
    private int widthPx;
    private String versionName;
    private int versionCode;
    private String installerPackageName;

    DeviceInfo(Context context) {

        this.context = context;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        densityDpi = displayMetrics.densityDpi;
        xdpi = displayMetrics.xdpi;
        ydpi = displayMetrics.ydpi;

        Point size = new Point();
        // getRealSize gives the full display size, without subtracting the areas taken by system
        // bars.
        display.getRealSize(size);

        // Orientation decides which side is which. UNDEFINED or SQUARE matches neither branch,
        // leaving heightPx and widthPx at 0 and the resolution at "0x0".
        int orientation = context.getResources().getConfiguration().orientation;

        // heightPx always gets the shorter side, widthPx the longer one
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            heightPx = size.y;
            widthPx = size.x;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            heightPx = size.x;
            widthPx = size.y;
        }

        PackageManager packageManager = context.getPackageManager();

        packageName = context.getPackageName();

        // If the lookup fails, versionName stays null and versionCode stays 0.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // This is null when no installer is recorded, for example for a sideloaded app.
        installerPackageName = packageManager.getInstallerPackageName(packageName);
    }

    @SuppressLint("HardwareIds")
    static String getAndroidId(Context context) {
        // ANDROID_ID is read through the application context's content resolver, so any Context
        // will do.
        return Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    final int getVersionCode() {
        return versionCode;
    }

    final String getBoard() {
        return Build.BOARD;
    }

    final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    final int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    final int getDensityDpi() {
        return densityDpi;
    }

    public final String getDevice() {
        return Build.DEVICE;
    }

    final String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    final String getManufacturer() {
        return Build.MANUFACTURER;
    }

    final String getModel() {
        return Build.MODEL;
    }

    final String getPackageName() {
        return packageName;
    }

    /**
     * The longer side comes first: a 1080x1920 screen gives "1920x1080" in either orientation.
     */
    final String getResolution() {
        return widthPx + "x" + heightPx;
    }

    final String getInstallerPackageName() {
        return installerPackageName;
    }

    /**
     * Returns null below API 21. Otherwise the ABIs are joined with "_", so
     * {"armeabi-v7a","armeabi"} gives "armeabi-v7a_armeabi".
     */
    final String get32BitAbis() {

        String abis = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            String[] supportedAbis32Bit = Build.SUPPORTED_32_BIT_ABIS;

            StringBuilder result = new StringBuilder();
            if (supportedAbis32Bit.length > 0) {

                for (String abi : supportedAbis32Bit) {
                    result.append(abi);
                    result.append("_");
                }

                // Delete last separator character
                result.deleteCharAt(result.lastIndexOf("_"));
            }
            else {
                // An empty ABI array gives "", which stays distinct from the null returned below
                // API 21.
                result.append("");
            }

            abis = result.toString();
        }

        return abis;
    }

    /**
     * This works like get32BitAbis. {"x86_64"} gives "x86_64", because only the trailing separator
     * is the last "_" removed.
     */
    final String get64BitAbis() {

        String abis = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            String[] supportedAbis64Bit = Build.SUPPORTED_64_BIT_ABIS;

            StringBuilder result = new StringBuilder();
            if (supportedAbis64Bit.length > 0) {

                for (String abi : supportedAbis64Bit) {
                    result.append(abi);
                    result.append("_");
                }

                // Delete last separator character
                result.deleteCharAt(result.lastIndexOf("_"));
            }
            else {
                result.append("");
            }

            abis = result.toString();
        }

        return abis;
    }

    final long getTotalRam() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // totalMem is in bytes.
        return memoryInfo.totalMem;
    }

    /**
     * Returns -1 when the package lookup fails, and checkFirstOpen treats -1 as unknown.
     */
    static int getAppVersionCode(Context context) {
        int result = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    final String getVersionName() {
        return versionName;
    }
}
