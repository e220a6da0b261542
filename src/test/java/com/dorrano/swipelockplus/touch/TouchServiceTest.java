/*
 * Runs TouchService as its own process would under Robolectric. The shadow window manager holds
 * the overlay, and shadow device-policy and keyguard services take the lock. The static helpers
 * idle, overlay and swipe are shared with the other touch and capture tests; swipe feeds a down, a
 * move and an up, then idles a second so the effect plays out. @Before grants both permissions,
 * and each test starts the service through create and startCommand, then sends broadcasts and
 * touches and reads back locks, started activities and notifications.
 */
package com.dorrano.swipelockplus.touch;

import static com.dorrano.swipelockplus.TrialTest.lastData;
import static com.dorrano.swipelockplus.main.SettingsTest.grantAdmin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.AppStart;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.appvars.AppVariablesDatabase;
import com.dorrano.swipelockplus.application.ServiceApplication;
import com.dorrano.swipelockplus.main.BackgroundActivity;
import com.dorrano.swipelockplus.main.MainActivity;
import com.dorrano.swipelockplus.main.PermissionsActivity;
import com.dorrano.swipelockplus.main.SleepActivity;
import com.dorrano.swipelockplus.screencapture.ScreenCaptureRequestActivity;
import com.zendavex.permission.AppDeviceAdminReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** Jobs 7 and 8: the touch service in its own process, its overlay, the swipe, the lock and the notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.TouchServiceProcess.class)
public class TouchServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
	private final KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
	private final ComponentName admin = new ComponentName(app, AppDeviceAdminReceiver.class);
	/**
	 * Screen width in pixels; swipes start 5 px inside the right edge, where the default strip
	 * sits.
	 */
	private final int w = app.getResources().getDisplayMetrics().widthPixels;

	@Before
	public void grant() {
		ShadowSettings.setCanDrawOverlays(true);
		grantAdmin(app);
		// The main process has run first on a phone: it stores the swipe count the service raises.
		AppVariablesDatabase.setSwipesCount(0);
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms and runs everything due in that time, so delayed
		// posts fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The overlay window the service shows, or null. */
	public static HighlightOverlay overlay(Context app) {
		// Searches every view the shadow window manager holds, so a removed overlay gives null.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (v instanceof HighlightOverlay) return (HighlightOverlay) v;
		}
		return null;
	}

	/** A finger from fromX to toX at height y on the overlay, then the effect plays out. */
	public static void swipe(View v, float fromX, float toX, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// The 50 ms pause between down and move lets work posted on the down run before the finger
		// moves.
		idle(50);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, toX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, toX, y, 0));
		// A second for the effect to play out and report its end before the caller checks the
		// lock.
		idle(1000);
	}

	private TouchService start() {
		// startCommand with flags 0 and start id 1.
		return Robolectric.buildService(TouchService.class, new Intent(app, TouchService.class)).create().startCommand(0, 1).get();
	}

	private Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void swipeOnTheEdgeLocksAndScreenEventsRunTheStateMachine() {
		// The service goes to the foreground with notification id 1.
		assertEquals(1, shadowOf(start()).getLastForegroundNotificationId());

		// Default settings: right edge, middle, half the height, 20 dp thick.
		HighlightOverlay view = overlay(app);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
		// The strip sits flush on the right: x plus width equals the screen width.
		assertEquals(w - lp.width, lp.x);
		// Half the screen height, allowing 1 px for rounding.
		assertEquals(app.getResources().getDisplayMetrics().heightPixels / 2, lp.height, 1);

		// From 5 px inside the right edge to 60 % of the width, about 40 % across, enough to lock;
		// the next test's swipe to 80 % is not.
		swipe(view, w - 5, w * 0.6f, 200);
		assertTrue(keyguard.isKeyguardLocked());

		// Screen off: the lock is reported as a swipe (no delay to measure), the overlay goes away.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// 1.6 s lets the delayed handling after screen off run.
		idle(1600);
		// The last power-off event recorded through TrialTest must give by as 1 and t2l as 0.
		assertEquals(1, lastData("power-off").get("by"));
		assertEquals(0L, lastData("power-off").get("t2l"));
		assertNull(overlay(app));
		// Screen on, then unlocked: the overlay comes back.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle(10);
		assertNotNull(overlay(app));
	}

	@Test
	public void shortSwipeGoesBackToTheStripAndAQuickUnlockOffersTheWorkaroundOnce() {
		start();
		HighlightOverlay view = overlay(app);
		int strip = view.getLayoutParams().width;
		swipe(view, w - 5, w * 0.8f, 200);
		assertFalse(keyguard.isKeyguardLocked());
		// After a swipe short of the trigger, the overlay returns to the strip's own width.
		assertEquals(strip, view.getLayoutParams().width);
		// Unlocked within a second of screen on (a fingerprint): the workaround is offered, once.
		for (int i = 0; i < 2; i++) {
			// The three broadcasts go out with no idle between them, so the unlock falls within a
			// second of screen on.
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
			app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
			idle(10);
		}
		assertEquals("PROMPT FINGERPRINT WORKAROUND", nextActivity().getAction());
		// The second quick unlock starts nothing, because the prompt is offered only once.
		assertNull(nextActivity());
	}

	@Test
	public void fingerprintWorkaroundLocksLaterFromBackgroundActivity() {
		start();
		// Lock mode, the fingerprint workaround, is turned on before the swipe.
		ServiceApplication.broadcastLockMode(app, true);
		idle(10);
		swipe(overlay(app), w - 5, w * 0.5f, 200);
		assertFalse(keyguard.isKeyguardLocked());
		// In lock mode the swipe does not lock at once: it sets a one-second maximum time to lock
		// and opens BackgroundActivity.
		assertEquals(1000, dpm.getMaximumTimeToLock(admin));
		Intent background = nextActivity();
		assertEquals(BackgroundActivity.class.getName(), background.getComponent().getClassName());
		// Leaving the black screen cancels the delayed lock.
		Robolectric.buildActivity(BackgroundActivity.class, background).setup().get().onBackPressed();
		idle(10);
		// Leaving with back sets the maximum time to lock to 0 again.
		assertEquals(0, dpm.getMaximumTimeToLock(admin));
	}

	@Test
	public void missingAdminOrOverlayPermissionOpensPermissionsAndStops() {
		ShadowSettings.setCanDrawOverlays(false);
		TouchService service = start();
		// Without the overlay permission, the service opens PermissionsActivity and stops itself
		// at start.
		assertEquals(PermissionsActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(shadowOf(service).isStoppedBySelf());

		ShadowSettings.setCanDrawOverlays(true);
		dpm.removeActiveAdmin(admin);
		// With admin removed, the service still starts and shows its overlay; the missing
		// permission shows only when a swipe tries to lock.
		service = start();
		swipe(overlay(app), w - 5, w * 0.5f, 200);
		assertFalse(keyguard.isKeyguardLocked());
		assertEquals(PermissionsActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void notificationLockButtonLocksThroughTheService() {
		Notification n = shadowOf(start()).getLastForegroundNotification();
		// The notification's RemoteViews are inflated into a throwaway parent so its lock button
		// can be clicked.
		n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.button_power_off_notify).performClick();
		idle(10);
		assertTrue(keyguard.isKeyguardLocked());
		// In lock mode (the fingerprint workaround) the lock button starts SleepActivity.
		View content = NotificationHelper.buildNotification(app, TouchService.foregroundMode, true).contentView.apply(app, new FrameLayout(app));
		// The lock button's container is visible in lock mode.
		assertEquals(View.VISIBLE, content.findViewById(R.id.container_power_off_notify).getVisibility());
		content.findViewById(R.id.button_power_off_notify).performClick();
		assertEquals(SleepActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void aCaptureEffectChosenWhileTheWindowIsClosedAsksForCaptureOnTheNextSwipe() {
		start();
		// The effect is changed while the window is closed; restoring the window must still pick
		// it up, so the next swipe asks for capture instead of locking.
		OverlayController.sendCloseWindow(app);
		OverlayController.sendChangeEffect(app, 3);
		OverlayController.sendRestoreWindow(app);
		idle(10);
		swipe(overlay(app), w - 5, w * 0.5f, 200);
		assertFalse(keyguard.isKeyguardLocked());
		assertEquals(ScreenCaptureRequestActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	@Config(application = AppStart.NewProcess.class)
	public void notificationOpensSettingsAndShares() {
		// Sets up the billing service and the intro flag as SettingsTest.start does, so
		// MainActivity can open at the end.
		AppStart.installBillingService(app);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("intro", true).commit();
		// The share button shows only with five days or less of the trial left.
		AppSession.getInstance().setTrialExpiry(System.currentTimeMillis() + 86400000L);
		View content = NotificationHelper.buildNotification(app, TouchService.foregroundMode, false)
				.contentView.apply(app, new FrameLayout(app));

		content.findViewById(R.id.button_share_notify).performClick();
		Intent chooser = nextActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getText(R.string.share_text), share.getCharSequenceExtra(Intent.EXTRA_TEXT));

		content.findViewById(R.id.button_open_settings_notify).performClick();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextActivity()).setup().get();
		// The settings button opens MainActivity on page index 2 of its pager.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
	}
}
