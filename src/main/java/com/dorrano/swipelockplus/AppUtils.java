/*
 * Static helpers shared across the app: trial-time and full-screen checks, store, share and
 * service launches, device-admin lock timing, and the edge filter. The filter decides which screen
 * edges an effect may run on, from the API level and whether the display is full screen.
 */
package com.dorrano.swipelockplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.zendavex.permission.PermissionHelper;

public class AppUtils {
    /**
     * The signature permission of the manifest: receivers registered with it take broadcasts only
     * from this app (and the system), and broadcasts sent with it reach only this app.
     */
    public static final String BROADCAST_PERMISSION = "com.dorrano.swipelockplus.permission.BROADCAST";

    /**
     * Needs AppSession.getOrCreate to have run, since getInstance is null before that. True when
     * the expiry lies more than 432000000 ms, that is 120 hours, ahead.
     */
    public static boolean hasLongTrialLeft() {
        return AppSession.getInstance().getTrialExpiry() - System.currentTimeMillis() > 432000000;
    }

    /**
     * getMetrics reports the usable height without system bars, while getRealSize reports the
     * whole display; equal heights mean no bar takes vertical space.
     */
    public static boolean isFullScreen(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int heightPixels = metrics.heightPixels;

        // includes window decorations (statusbar bar/menu bar)
        Point realSize = new Point();
        display.getRealSize(realSize);

        return realSize.y == heightPixels;
    }

    /**
     * The click is tracked before the launch. No new-task flag is set, so the context needs to be
     * an Activity.
     */
    public static void openPlayStore(Context context) {
        AnalyticsHelper.getInstance().trackOpenPlay();

        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        String url = context.getString(R.string.play_store_app_url);
        webIntent.setData(Uri.parse(url));
        context.startActivity(webIntent);
    }

    /**
     * Only builds the send intent; the caller decides how to start it.
     */
    public static Intent createShareIntent(Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources()
                .getText(R.string.share_title));
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources()
                .getText(R.string.share_text));
        sendIntent.setType("text/plain");
        return sendIntent;
    }

    /**
     * Does nothing unless this app is an active device admin.
     */
    public static void scheduleLock(Context context, long time) {
        if (PermissionHelper.isDeviceAdminActive(context))
            PermissionHelper.setMaximumTimeToLock(context, time);
    }

    /**
     * Edge bits: 1 is edge 0, 2 is edge 1, 4 is edge 2, 8 is edge 3. On API 26 and up, edgeMask
     * 15 stays 7 in full screen and drops to 6 otherwise.
     */
    public static int filterEffectFlags(Context context, EffectInfo effectInfo) {
        int flags = effectInfo.edgeMask;
        boolean isFullScreen = AppUtils.isFullScreen(context);
        // From API 26, bit 8 (edge 3) is always removed, and bit 1 is also removed outside full
        // screen. Below that level only bit 1 is removed outside full screen, so mask 6 passes
        // unchanged in every case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isFullScreen)
                flags &= ~8;
            else
                flags &= ~9;
        } else {
            if (!isFullScreen)
                flags &= ~1;
        }

        return flags;
    }

    /**
     * Edges 0 to 3 test bits 1, 2, 4 and 8 of the filtered mask, and any other edge gives false;
     * from API 26 edge 3 is therefore never enabled.
     */
    public static boolean isEffectEnabled(Context context, EffectInfo effectInfo, int edge) {
        int flags = filterEffectFlags(context, effectInfo);
        if (edge == 1)
            return (flags & 2) > 0;
        if (edge == 2)
            return (flags & 4) > 0;
        if (edge == 0)
            return (flags & 1) > 0;
        if (edge == 3)
            return (flags & 8) > 0;

        return false;
    }

    /**
     * From API 26 this uses startForegroundService, and the started service must then call
     * startForeground promptly or the system stops it.
     */
    public static void startServiceCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(intent);
        else
            context.startService(intent);
    }
}
