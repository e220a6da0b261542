/*
 * Keeps the touch service in the foreground with notification id 1, registers it with the
 * application on creation, and reports lifecycle events to analytics as numeric service states.
 * onStartCommand passes each start intent to the application and, for a non-null intent, tells
 * MainActivity whether overlay permission is granted. The static foregroundMode picks the
 * notification built in onCreate and, below Android O, decides which updates get shown.
 */
package com.dorrano.swipelockplus.touch;

import android.arch.lifecycle.LifecycleService;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;

import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.application.AppApplication;
import com.dorrano.swipelockplus.main.MainActivity;

public class TouchService extends LifecycleService {

	public static int defaultForegroundMode = 1;
    public static int foregroundMode;
	/**
	 * Set only by stopByUser, so onDestroy reports 3 instead of 1.
	 */
	private boolean stoppedByUser;

	public TouchService() {
	}

	public void stopByUser()
	{
		stoppedByUser = true;
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		super.onBind(intent);
		// Returns null, so no binding client gets an interface.
		return null;
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppApplication.getServiceApplication(this).applyOrientation(newConfig.orientation);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		AppApplication.getServiceApplication(this).attachTouchService(this);
		startForeground(1,
                NotificationHelper.buildNotification(this, foregroundMode, AppApplication.getServiceApplication(this).isLockMode()));

		AnalyticsHelper.getInstance().trackServiceState(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AnalyticsHelper.getInstance().trackServiceState(stoppedByUser ? 3 : 1);
	}

	@Override public void onLowMemory() {
		super.onLowMemory();
		AnalyticsHelper.getInstance().trackServiceState(2);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// checkOverlayIntent gets null when the system restarts this START_STICKY service.
		AppApplication.getServiceApplication(this).checkOverlayIntent(intent);

		if (intent != null)
			MainActivity.notifyScreenshotPermission(this, AppApplication.getServiceApplication(this).hasOverlayPermission());
		else
		{
			// Only the restart is reported here; MainActivity isn't notified.
			AnalyticsHelper.getInstance().trackServiceState(4);
		}

		return START_STICKY;
	}

	//change notification and start if need
	public void updateForeground(int notificationId, boolean isRequestPermissionStart, boolean isScreenshotNotification)
	{
		// From Android O every call shows the notification. Earlier versions show it only when the
		// id matches foregroundMode, or show the default mode's notification for a
		// permission-request start, and otherwise do nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			NotificationHelper.showNotification(TouchService.this, notificationId,
					isScreenshotNotification);
		}
		else if (notificationId == TouchService.foregroundMode)
		{
			NotificationHelper.showNotification(this, TouchService.foregroundMode,
					isScreenshotNotification);
		}
		else if (isRequestPermissionStart)
		{
			NotificationHelper.showNotification(this, TouchService.defaultForegroundMode,
					isScreenshotNotification);
		}
	}

	public void showForeground(int requestCode, boolean isScreenshotNotification)
	{
		// Uses the same id 1 as onCreate, so the new notification replaces the current foreground
		// one.
		startForeground(1,
				NotificationHelper.buildNotification(this, requestCode, isScreenshotNotification));
	}
}
