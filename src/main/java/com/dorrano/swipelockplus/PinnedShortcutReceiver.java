/*
 * Tracks a successful shortcut pin: createSuccessIntent builds an explicit intent for this
 * receiver, and onReceive logs the event only when that action arrives.
 */
package com.dorrano.swipelockplus;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dorrano.swipelockplus.analytics.AnalyticsHelper;

public class PinnedShortcutReceiver extends BroadcastReceiver {
    public static Intent createSuccessIntent(Context context) {
        Intent intent = new Intent("com.dorrano.swipelockplus.PINNED_SHORTCUT_SUCCESS");
        // Setting the component makes the intent explicit, so it is delivered to this receiver
        // directly.
        intent.setComponent(new ComponentName(context, PinnedShortcutReceiver.class));
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.dorrano.swipelockplus.PINNED_SHORTCUT_SUCCESS".equals(intent.getAction()))
            AnalyticsHelper.getInstance().trackPinShortcut();
    }

}
