/*
 * Drives the app's boot, update, screen-off and pin-shortcut broadcasts and its shortcut and sleep
 * activities under Robolectric, then checks what each one started or locked. A boot or
 * package-replaced broadcast is judged by the service it starts. The shortcut and sleep activities
 * are judged by the keyguard state once the main looper has idled. The screen-off and pin-shortcut
 * paths are judged by the analytics events read back through TrialTest's count and lastData. Every
 * send or activity start is followed by idling the main looper, because Robolectric delivers
 * broadcasts and posted work there and nothing runs until that queue is drained.
 */
package com.dorrano.swipelockplus;

import static com.dorrano.swipelockplus.TrialTest.count;
import static com.dorrano.swipelockplus.TrialTest.lastData;
import static com.dorrano.swipelockplus.main.SettingsTest.grantAdmin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.preference.PreferenceManager;

import com.dorrano.swipelockplus.application.ServiceApplication;
import com.dorrano.swipelockplus.main.ShortcutActivity;
import com.dorrano.swipelockplus.main.SleepActivity;
import com.dorrano.swipelockplus.touch.TouchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/** Jobs 9 and 10: boot and update restart the service; shortcut and sleep lock through it; pinned shortcuts are tracked. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Clears the record of started services first, so a null result means this broadcast started
	 * nothing. Idling delivers the broadcast before the next started service is read.
	 */
	private Intent broadcast(String action) {
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void bootAndUpdateRestartTheServiceOnlyWhenSwitchedOnWithOverlayPermission() {
		// Each action runs the same three cases: switch off with overlay permission, switch on
		// without it, and both set. Only the last case may start TouchService; the first two must
		// start no service at all.
		for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED}) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_switch", false).commit();
			ShadowSettings.setCanDrawOverlays(true);
			assertNull(action, broadcast(action));
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_switch", true).commit();
			ShadowSettings.setCanDrawOverlays(false);
			assertNull(action, broadcast(action));
			ShadowSettings.setCanDrawOverlays(true);
			// If nothing was started, broadcast returns null and this line fails with a
			// NullPointerException rather than an assertion message.
			assertEquals(action, TouchService.class.getName(), broadcast(action).getComponent().getClassName());
		}
	}

	@Test
	@Config(application = AppStart.TouchServiceProcess.class)
	public void shortcutAndSleepLockThroughTheService() {
		// The app is made device admin first, since the keyguard state is the only proof of a lock
		// here.
		grantAdmin(app);
		KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
		for (Class<? extends Activity> cls : new Class[]{ShortcutActivity.class, SleepActivity.class}) {
			// The keyguard is unlocked again before each class, so the later assertTrue proves
			// that this class locked it.
			shadowOf(keyguard).setKeyguardLocked(false);
			// Reopened from recents: no lock.
			Intent recents = new Intent(app, cls).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			// Both launches finish during create; only the launched-from-history flag decides
			// whether a lock follows.
			assertTrue(Robolectric.buildActivity(cls, recents).create().get().isFinishing());
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(cls.getName(), keyguard.isKeyguardLocked());

			assertTrue(Robolectric.buildActivity(cls, new Intent(app, cls)).create().get().isFinishing());
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(cls.getName(), keyguard.isKeyguardLocked());
		}
		// In the fingerprint workaround's lock mode a shortcut lock is delayed; its time to lock is reported at screen off.
		ServiceApplication.broadcastLockMode(app, true);
		Robolectric.buildActivity(ShortcutActivity.class, new Intent(app, ShortcutActivity.class)).create();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1000, app.getSystemService(DevicePolicyManager.class).getMaximumTimeToLock(null));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// A by value of 3 is the shortcut: AnalyticsTest shows trackPowerOff(3, ...) reported as
		// "Lock shortcut".
		assertEquals(3, lastData("power-off").get("by"));
		// t2l is read as a Long and must lie between 0 and 59999 ms.
		long t2l = (Long) lastData("power-off").get("t2l");
		assertTrue(t2l >= 0 && t2l < 60000);
	}

	@Test
	public void pinnedShortcutIsTracked() {
		// The launcher sends the success intent once the user has pinned the shortcut.
		Intent success = PinnedShortcutReceiver.createSuccessIntent(app);
		// A copy of the success intent with the action "other" must be ignored, so the count stays
		// 0 until the real intent arrives.
		app.sendBroadcast(new Intent(success).setAction("other"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, count("pin-shortcut"));
		app.sendBroadcast(success);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count("pin-shortcut"));
	}
}
