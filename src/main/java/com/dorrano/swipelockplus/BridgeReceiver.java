/*
 * Passes bridge broadcasts to its BroadcastBridge's listener and skips those whose INSTANCE_NAME
 * is the bridge's own, so a sender never handles its own flags. A missing FLAGS extra becomes 0,
 * which both listeners ignore.
 */
package com.dorrano.swipelockplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BridgeReceiver extends BroadcastReceiver {
    final BroadcastBridge bridge;

    BridgeReceiver(BroadcastBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!bridge.instanceName.equals(intent.getStringExtra("INSTANCE_NAME")) &&
                "com.dorrano.swipelockplus.brige".equals(intent.getAction()))
            bridge.listener.onFlags(intent.getIntExtra("FLAGS", 0));
    }
}
