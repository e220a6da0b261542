/*
 * Routes each broadcast it receives to the matching ServiceApplication method by action string,
 * and ignores any action it does not list. The action set mirrors the filter that
 * ServiceApplication registers, including the Android 8.0 gate on the hide-control-bar action.
 */
package com.dorrano.swipelockplus.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

class ScreenEventReceiver extends BroadcastReceiver {
	final ServiceApplication service;

	ScreenEventReceiver(ServiceApplication service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// A switch on a String calls equals on the action, so an intent without an action would
		// throw NullPointerException here; the registered filter only delivers intents whose
		// action it lists.
		switch (intent.getAction()) {

			case Intent.ACTION_SCREEN_OFF:
				service.onScreenOff();
				break;

			case Intent.ACTION_SCREEN_ON:
				service.onScreenOn();
				break;

			case Intent.ACTION_USER_PRESENT:
				service.onUserPresent();
				break;

			case "com.dorrano.swipelockplus.change_hide_control_bar":
				// At this time the feature to hide_control_bar is available only on android 8.0 and up.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					service.handleHideControlBarChange(intent);
				}
				break;

			case "com.dorrano.swipelockplus.change_lock_screen_show":
				service.onLockScreenShowChanged(intent);
				break;

			case "com.dorrano.swipelockplus.change_lock_mode":
				service.handleLockModeChange(intent);
				break;

			case "com.dorrano.swipelockplus.cancel_lock":
				service.onCancelLock();
				break;

			case "com.dorrano.swipelockplus.lock_from_shortcut":
				service.lockFromShortcut();
				break;

			case "com.dorrano.swipelockplus.stop_service":
				service.onStopService();
				break;

			case "com.dorrano.swipelockplus.NOTIFICATION_BUTTONS_ACTION":
				service.onNotificationAction(intent);
				break;
		}
	}
}
