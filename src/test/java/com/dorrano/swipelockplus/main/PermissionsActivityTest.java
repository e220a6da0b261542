/*
 * Walks PermissionsActivity through its two requests under Robolectric. Each step clicks the
 * positive button of a tagged dialog, checks the started request's action and request code, then
 * answers it with receiveResult and resumes the controller so the activity reacts as on return.
 * ShadowSettings and grantAdmin set what the activity's checks find after each result, which
 * decides whether it asks again, moves on or finishes.
 */
package com.dorrano.swipelockplus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dorrano.swipelockplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/** PermissionsActivity, which the service opens: device admin first, then the overlay. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Grant on the dialog with this tag starts this request; returns what it asked for. */
	private static Intent grant(ActivityController<PermissionsActivity> controller, String tag, String action, int request) {
		PermissionsActivity activity = controller.get();
		SettingsTest.click(SettingsTest.dialog(activity, tag), DialogInterface.BUTTON_POSITIVE);
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, asked.intent.getAction());
		assertEquals(request, asked.requestCode);
		// Pauses the controller as starting another activity would, so the caller's later resume
		// completes a pause-resume cycle; the returned intent is the one handed back with the
		// result.
		controller.pause();
		return asked.intent;
	}

	@Test
	public void asksForAdminThenOverlayAndFinishesOnceBothAreGranted() {
		// Overlay permission starts denied so the activity must ask for it after the admin.
		ShadowSettings.setCanDrawOverlays(false);
		ActivityController<PermissionsActivity> controller = Robolectric.buildActivity(PermissionsActivity.class).setup();

		Intent admin = grant(controller, "PERMISSION LOCK DIALOG", DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, 2);
		// Admin is granted before the result arrives, so the activity finds it active on resume
		// and moves on to the overlay dialog.
		SettingsTest.grantAdmin(app);
		shadowOf(controller.get()).receiveResult(admin, Activity.RESULT_OK, null);
		controller.resume();

		// The overlay request uses code 1, against 2 for the admin.
		Intent overlay = grant(controller, "PERMISSION DRAWOVER DIALOG", Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 1);
		ShadowSettings.setCanDrawOverlays(true);
		// The overlay screen answers RESULT_CANCELED: the permission itself counts.
		shadowOf(controller.get()).receiveResult(overlay, Activity.RESULT_CANCELED, null);
		controller.resume();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void aRefusedAdminRequestShowsItsMessageAndStays() {
		ActivityController<PermissionsActivity> controller = Robolectric.buildActivity(PermissionsActivity.class).setup();
		Intent admin = grant(controller, "PERMISSION LOCK DIALOG", DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, 2);
		// A cancelled admin request with admin still inactive must show the refusal snackbar,
		// neither ask for the overlay nor finish.
		shadowOf(controller.get()).receiveResult(admin, Activity.RESULT_CANCELED, null);
		controller.resume();
		// Idles so the snackbar is posted before it is searched for.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(SettingsTest.find(controller.get(), R.string.snackbar_notification_lock_not_allowed));
		assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("PERMISSION DRAWOVER DIALOG"));
		assertFalse(controller.get().isFinishing());
	}
}
