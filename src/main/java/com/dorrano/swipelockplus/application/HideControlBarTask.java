/*
 * Deletes the "CONTROL" notification channel when run and logs any failure through
 * AnalyticsHelper. ServiceApplication posts it with a one-second delay and removes it in cleanup
 * on 8.0 and up.
 */
package com.dorrano.swipelockplus.application;

import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.touch.NotificationHelper;

class HideControlBarTask implements Runnable {
	final ServiceApplication service;

	HideControlBarTask(ServiceApplication service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			NotificationHelper.deleteNotificationChannel(service.context, "CONTROL");
		} catch (Exception exception) {
			exception.printStackTrace();
			AnalyticsHelper.getInstance().trackLog(service.getClass().getName() + ".hideControlBar(); deleteNotificationChannel() falls");
		}
	}
}
