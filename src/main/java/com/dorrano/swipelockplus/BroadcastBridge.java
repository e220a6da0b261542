/*
 * Sends and receives flag bitmasks between the main and service AppSession roles over one
 * app-internal broadcast action, with each side tagged by its instance name. The receiver is
 * registered as soon as the bridge is built, so setListener must be called before any broadcast
 * arrives, because BridgeReceiver calls the listener directly.
 */
package com.dorrano.swipelockplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class BroadcastBridge {
    private final BroadcastReceiver receiver =
            new BridgeReceiver(this);

    FlagListener listener;
    String instanceName;
    private Context context;

    public BroadcastBridge(Context context, String name) {
        this.context = context;
        instanceName = name;
        IntentFilter filter = new IntentFilter("com.dorrano.swipelockplus.brige");
        // From API 33 the receiver is registered as not exported, and before that it takes only
        // holders of this app's permission, so only this app can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            this.context.registerReceiver(receiver, filter, AppUtils.BROADCAST_PERMISSION, null);
    }

    public void setListener(FlagListener listener) {
        this.listener = listener;
    }

    public void sendFlags(int flags) {
        Intent flagsIntent = new Intent("com.dorrano.swipelockplus.brige");
        // Restricting delivery to this package keeps the broadcast inside the app, matching the
        // not-exported or permission-guarded receiver.
        flagsIntent.setPackage(context.getPackageName());
        flagsIntent.putExtra("INSTANCE_NAME", instanceName);
        flagsIntent.putExtra("FLAGS", flags);
        context.sendBroadcast(flagsIntent);
    }

    public interface FlagListener {
        void onFlags(int flags);
    }
}
