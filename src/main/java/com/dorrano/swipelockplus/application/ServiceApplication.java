/*
 * Runs the lock service logic in the touch service process. A receiver registered in the
 * constructor turns screen and app broadcasts into calls here. Screen events go through
 * LockStateMachine; when it reports a change, onLockStateChanged tracks analytics, resets the lock
 * source and updates the foreground notification, overlay and permission screens. The
 * hideControlBar, lockScreenShow and lockMode flags start from AppPrefs and afterwards change only
 * through broadcasts, which the static broadcast helpers send. Calls on the foreground service are
 * skipped until attachTouchService supplies one, and again after that service is destroyed.
 */
package com.dorrano.swipelockplus.application;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.dorrano.swipelockplus.AppPrefs;
import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.appvars.AppVariablesDatabase;
import com.dorrano.swipelockplus.main.BackgroundActivity;
import com.dorrano.swipelockplus.main.MainActivity;
import com.dorrano.swipelockplus.main.PermissionsActivity;
import com.dorrano.swipelockplus.touch.LockStateMachine;
import com.dorrano.swipelockplus.touch.NotificationHelper;
import com.dorrano.swipelockplus.touch.OverlayController;
import com.dorrano.swipelockplus.touch.OverlayController.CompletionListener;
import com.dorrano.swipelockplus.touch.TouchService;
import com.dorrano.swipelockplus.touch.TouchSession;
import com.zendavex.permission.PermissionHelper;
import com.zendavex.tracking.FirebaseTracker;
import com.zendavex.tracking.GoogleAnalyticsTracker;

public class ServiceApplication implements LifecycleObserver, CompletionListener {

	private final BroadcastReceiver screenReceiver;

	private TouchService foregroundService;
	/**
	 * Holds the pending lock's source as the mode given to startLock: 1 from the overlay, 2 from
	 * the notification, 3 from a shortcut. setMode(0) resets it, and trackPowerOff reads the same
	 * value as its type.
	 */
	private TouchSession lockTimer;

	private OverlayController uiManager;
	private LockStateMachine stateManager;


	private boolean hideControlBar;
	private boolean lockScreenShow;
	private boolean lockMode;
	Context context;

	public ServiceApplication(Context context) {
		this.screenReceiver = new ScreenEventReceiver(this);

		this.hideControlBar = false;
		this.lockScreenShow = false;

		this.context = context;

		GoogleAnalyticsTracker.initialize(context, "UA-00000000-0");
		FirebaseTracker.initialize(context);

		AppVariablesDatabase.getInstance(context);
		AppSession.getOrCreate(context, false);
		AnalyticsHelper.getOrCreateInstance();

		// Preference values overwrite the false defaults set above, so the flags reflect stored
		// settings before the receiver can change them.
		AppPrefs prefs = AppPrefs.getInstance(this.context);
		this.hideControlBar = prefs.isHideControlBarCheck();
		this.lockScreenShow = prefs.isLockScreenCheck();
		this.lockMode = prefs.isFingerprintWorkaroundCheck();
		this.lockTimer = new TouchSession();
		this.uiManager = new OverlayController(this.context);
		this.uiManager.setListener(this);
		this.stateManager = new LockStateMachine(this.context);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// The hide-control-bar action is filtered only on 8.0 and up, matching the gates in
		// ScreenEventReceiver and scheduleHideControlBar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// At this time the feature to hide_control_bar is available only on android 8.0 and up.
			filter.addAction("com.dorrano.swipelockplus.change_hide_control_bar");
		}
		filter.addAction("com.dorrano.swipelockplus.change_lock_screen_show");
		filter.addAction("com.dorrano.swipelockplus.change_lock_mode");
		filter.addAction("com.dorrano.swipelockplus.cancel_lock");
		filter.addAction("com.dorrano.swipelockplus.lock_from_shortcut");
		filter.addAction("com.dorrano.swipelockplus.stop_service");
		filter.addAction("com.dorrano.swipelockplus.NOTIFICATION_BUTTONS_ACTION");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Not exported: only system broadcasts and broadcasts of this app are delivered.
			this.context.registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Before Android 13, the receiver takes only broadcasts whose sender holds
			// AppUtils.BROADCAST_PERMISSION; the null handler runs onReceive on the main thread.
			this.context.registerReceiver(screenReceiver, filter, AppUtils.BROADCAST_PERMISSION, null);
		}

		// observeForever has no lifecycle owner, so the observer stays registered for the life of
		// the process; if the LiveData already holds a value, it is delivered right away and sets
		// the overlay state at start-up.
		AppSession.getInstance().getExpiredLive().observeForever(expired -> applyOverlayState((boolean) expired));

	}

	/**
	 * Mode 3 becomes the "shortcut" label when the lock is reported.
	 */
	final void lockFromShortcut() {
		startLock(3);
	}

	final void onScreenOff() {
		AppUtils.scheduleLock(context, 0);

		if (this.stateManager.onScreenOff(context)) {
			this.onLockStateChanged();
		}
	}

	/**
	 * Resetting the mode first means that a LOCKED change reported from here is tracked as type 0
	 * with elapsed 0, since elapsed is measured only for a non-zero mode.
	 */
	final void onScreenOn() {
		this.lockTimer.setMode(0);
		if (this.stateManager.onScreenOn(context)) {
			this.onLockStateChanged();
		}
	}

	final void onStopService() {
		if (foregroundService != null) {
			foregroundService.stopByUser();
		}
	}

	final void onUserPresent() {
		if (this.stateManager.onUserPresent(context)) {
			this.onLockStateChanged();
		}
	}

	private void launchFingerprintWorkaround() {
		Intent appIntent = new Intent(this.context, MainActivity.class);
		appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		appIntent.setAction("PROMPT FINGERPRINT WORKAROUND");
		this.context.startActivity(appIntent);
	}

	private void launchPermissions() {
		Intent permissionsIntent = new Intent(this.context, PermissionsActivity.class);
		permissionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.context.startActivity(permissionsIntent);
	}

	private void launchBackground() {
		Intent backgroundIntent = new Intent(this.context, BackgroundActivity.class);
		backgroundIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.context.startActivity(backgroundIntent);
	}

	private void dismissNotification() {
		NotificationHelper.hideUnpurchasedNotification(this.context);
	}

	private void updateControlBar() {
		this.scheduleHideControlBar();
	}

	/**
	 * The hide task is removed only on 8.0 and up, matching scheduleHideControlBar, which posts it
	 * only there.
	 */
	private void cleanup() {
		AppUtils.scheduleLock(context, 0);

		this.uiManager.destroyWindow();
		this.dismissNotification();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			this.handler.removeCallbacks(hideControlBarTask);
		}
	}

	private void showNotification() {
		NotificationHelper.showUnpurchasedNotification(this.context);
	}

	/**
	 * foregroundService is cleared before cleanup, so later state changes skip service calls until
	 * attachTouchService runs again.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	void onDestroyed(LifecycleOwner owner) {
		owner.getLifecycle().removeObserver(this);
		this.foregroundService = null;
		this.cleanup();
	}

	final void onNotificationAction(Intent intent) {
		// Action 1 is the lock button of the notification.
		if (intent.getIntExtra("ACTIONS", -1) == 1) {
			this.startLock(2);
		}
	}


	/**
	 * Field initializers run before the constructor body, so the handler and the task exist
	 * although they are declared below it; the Handler binds to the looper of the thread building
	 * this object.
	 */
	private final Handler handler = new Handler();

	/**
	 * Each call posts another copy of the task, to run one second later on that handler.
	 */
	private void postHideControlBar() {
		handler.postDelayed(hideControlBarTask, 1000);
	}

	private final Runnable hideControlBarTask = new HideControlBarTask(this);

	/**
	 * Clears the lock source and sets the overlay active exactly when the session has expired.
	 */
	final void onCancelLock() {
		this.lockTimer.setMode(0);
		AppUtils.scheduleLock(context, 0);
		this.uiManager.setActive(AppSession.getInstance().isExpired());
	}

	final void onLockScreenShowChanged(Intent intent) {
		this.lockScreenShow = intent.getBooleanExtra("lock_screen_show", false);
	}

	/**
	 * Observing the service's lifecycle makes onDestroyed run when the service ends; the control
	 * bar is then scheduled for hiding if that setting is on.
	 */
	public void attachTouchService(TouchService service) {
		foregroundService = service;
		foregroundService.getLifecycle().addObserver(this);
		this.updateControlBar();
	}

	public boolean isLockMode() {
		return lockMode;
	}

	public boolean hasOverlayPermission() {
		return this.uiManager.hasProjectionIntent();
	}

	public static void broadcastLockScreenShow(Context context, boolean value) {
		Intent broadcastIntent = new Intent("com.dorrano.swipelockplus.change_lock_screen_show");
		broadcastIntent.putExtra("lock_screen_show", value);
		context.sendBroadcast(broadcastIntent);
	}

	/**
	 * A missing extra keeps the current value. The foreground is refreshed only when a service is
	 * attached; otherwise the new value is stored and used by the next update.
	 */
	void handleLockModeChange(Intent intent) {
		this.lockMode = intent.getBooleanExtra("lock_mode", this.lockMode);
		if (foregroundService != null) {
			foregroundService.updateForeground(TouchService.foregroundMode, lockScreenShow, lockMode);
			this.scheduleHideControlBar();
		}
	}

	private void scheduleHideControlBar() {
		// At this time the feature to hide_control_bar is available only on android 8.0 and up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hideControlBar) {
			this.postHideControlBar();
		}
	}

	// Reacts to a lock state change reported by the state machine.
	private void onLockStateChanged() {

		// Example: with lockMode on, source 1 after a swipe and a timer reading of 800, the call
		// is trackPowerOff(1, 800, flag) with label "swipe". With lockMode off, elapsed is always
		// 0.
		if (stateManager.getState() == LockStateMachine.LockState.LOCKED) {
			long elapsed = (lockMode && lockTimer.getMode() != 0) ? lockTimer.getElapsedMillis() : 0L;
			AnalyticsHelper.getInstance().trackPowerOff(lockTimer.getMode(), elapsed, stateManager.getScreenLockedFlag());
			AppSession.getInstance().recordFlagEvent(lockTimer.getMode(), stateManager.getScreenLockedFlag());
			// Reset after reporting and recording, so the next lock is not attributed to this
			// source.
			lockTimer.setMode(0);
			this.uiManager.hideAfterDelay();
			this.dismissNotification();

			// When a rating is due, the service is stopped and the stop is tracked as reason 0,
			// instead of returning to the default foreground state.
			if (AppSession.getInstance().isRatingDue()) {
				AnalyticsHelper.getInstance().trackAutoStop(0);

				if (foregroundService != null) {
					foregroundService.stopByUser();
				}
			} else {
				if (foregroundService != null) {
					foregroundService.showForeground(TouchService.defaultForegroundMode, lockMode);
				}
			}
		} else {
			// Any state other than LOCKED is handled as an unlock, and the keyguard flag is sent
			// as ubf.
			boolean keyguardLocked = stateManager.getKeyguardLocked();
			AnalyticsHelper.getInstance().trackDeviceUnlocked(keyguardLocked);
			AppSession.getInstance().refreshFlags();
			if (this.foregroundService != null) {
				// Passing null checks the overlay with no new result; if reconfigureWindow fails,
				// the permissions screen opens and the service stops.
				this.checkOverlayIntent(null);
				if (AppSession.getInstance().isExpired()) {
					this.showNotification();
				}
			}

			if (foregroundService != null) {
				foregroundService.updateForeground(TouchService.foregroundMode, lockScreenShow, lockMode);
				this.scheduleHideControlBar();
			}

			// The workaround prompt opens at most once: the preference is set before launching, so
			// later unlocks with a locked keyguard and lock mode off skip it.
			if (keyguardLocked && !lockMode) {
				AppPrefs prefs = AppPrefs.getInstance(context);
				if (!prefs.getOfferFingerprintWorkaround()) {
					prefs.setOfferFingerprintWorkaround(true);
					this.launchFingerprintWorkaround();
				}
			}
		}
	}

	public void checkOverlayIntent(Intent data) {
		if (!this.uiManager.reconfigureWindow(data)) {
			this.launchPermissions();
			if (foregroundService != null) {
				foregroundService.stopByUser();
			}
		}
	}

	/**
	 * The extra falls back to the current value, so a missing or null extra changes nothing.
	 * Switching on schedules the channel deletion, and switching off shows the foreground
	 * notification again.
	 */
	void handleHideControlBarChange(Intent intent) {
		boolean hide = intent.getBooleanExtra("hide_control_bar", hideControlBar);

		if (hide != hideControlBar) {
			hideControlBar = hide;
			if (hideControlBar) {
				this.scheduleHideControlBar();
			} else {
				if (foregroundService != null) {
					foregroundService.showForeground(TouchService.foregroundMode, lockMode);
				}
			}
		}
	}


	public static void broadcastStopService(Context context) {
		context.sendBroadcast(new Intent("com.dorrano.swipelockplus.stop_service"));
	}


	public void applyOrientation(int orientation) {
		this.uiManager.onOrientationChanged(orientation);
	}

	public static void broadcastLockMode(Context context, boolean value) {
		Intent broadcastIntent = new Intent("com.dorrano.swipelockplus.change_lock_mode");
		broadcastIntent.putExtra("lock_mode", value);
		context.sendBroadcast(broadcastIntent);
	}

	public static void broadcastCancelLock(Context context) {
		context.sendBroadcast(new Intent("com.dorrano.swipelockplus.cancel_lock"));
	}

	public static void broadcastLockFromShortcut(Context context) {
		context.sendBroadcast(new Intent("com.dorrano.swipelockplus.lock_from_shortcut"));
	}

	/**
	 * hide is a Boolean object, so putExtra stores it as a Serializable; getBooleanExtra still
	 * reads it, and a null hide leaves the receiver's value unchanged.
	 */
	public static void broadcastHideControlBar(Context context, Boolean hide) {
		Intent broadcastIntent = new Intent("com.dorrano.swipelockplus.change_hide_control_bar");
		broadcastIntent.putExtra("hide_control_bar", hide);
		context.sendBroadcast(broadcastIntent);
	}


	/**
	 * Without device admin, nothing is locked: a warning is tracked, the permissions screen opens
	 * and the service stops. With lock mode on, the background activity opens and the overlay is
	 * deactivated before the timer receives the source.
	 */
	private void startLock(int mode) {

		if (!PermissionHelper.isDeviceAdminActive(context)) {
			AnalyticsHelper.getInstance().trackDeviceAdminWarning();
			this.launchPermissions();
			if (foregroundService != null) {
				foregroundService.stopByUser();
			}
		} else {
			if (this.lockMode) {
				launchBackground();
				this.uiManager.setActive(false);
			}

			this.lockTimer.applyMode(context, mode, this.lockMode);
		}
	}

	/**
	 * An overlay completion counts as a swipe, source 1.
	 */
	@Override
	public void onCompleted() {
		this.startLock(1);
	}

	/**
	 * The notification is shown only when a service is attached, but it is dismissed either way;
	 * the capture state is refreshed last, after setActive.
	 */
	private void applyOverlayState(boolean active) {
		this.uiManager.setActive(active);
		if (active) {
			if (foregroundService != null) {
				this.showNotification();
			}
		} else {
			this.dismissNotification();
		}
		this.uiManager.refreshCaptureState();
	}

}
