/*
 * Receives the app's window-control broadcasts and hands each one to the OverlayController it was
 * built with. The action string is first mapped to an index from 0 to 5, and that index then picks
 * the controller method, passing the intent along wherever that method reads extras.
 */
package com.dorrano.swipelockplus.touch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver {
    final OverlayController controller;

    ActionReceiver(OverlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Stays -1 for any action not listed, so the second switch matches no case and the
        // broadcast is ignored.
        int id = -1;
        switch (action) {
            case "com.dorrano.swipelockplus.reconfig_window":
                id = 0;
                break;
            case "com.dorrano.swipelockplus.change_trigger_length":
                id = 1;
                break;
            case "com.dorrano.swipelockplus.change_effect":
                id = 2;
                break;
            case "com.dorrano.swipelockplus.close_window":
                id = 3;
                break;
            case "com.dorrano.swipelockplus.restore_window":
                id = 4;
                break;
            case "com.dorrano.swipelockplus.media_projection_data":
                id = 5;
                break;
        }

        switch (id) {
            case 0:
                controller.onReconfigWindow(intent);
                break;
            case 1:
                controller.onTriggerLengthChanged(intent);
                break;
            case 2:
                controller.onEffectChanged(intent);
                break;
            // Close and restore read no extras, so the intent is not passed to them.
            case 3:
                controller.closeWindow();
                break;
            case 4:
                controller.restoreWindow();
                break;
            case 5:
                controller.onMediaProjectionData(intent);
                break;
        }
    }
}
