/*
 * Walks the first-start intro in IntroActivity: the swipe demo on IntroStartFragment, the
 * quick-setup dialog chain on QuickSetupFragment, and the admin and overlay permission steps on
 * PermissionsFragment. It then follows the hand-off to MainActivity. One ActivityController kept
 * in fields builds the activity, so start must run before page, choose or returnResult, and after
 * recreate the intro field must be reread. Dialogs are found by tag with SettingsTest.dialog and
 * pressed with click, and the main looper is idled after each step because fragment changes and
 * dialog results are posted there. AppPrefs and the intro_completed event are read back to see
 * what each path stored.
 */
package com.dorrano.swipelockplus.intro;

import static com.dorrano.swipelockplus.TrialTest.count;
import static com.dorrano.swipelockplus.main.SettingsTest.click;
import static com.dorrano.swipelockplus.main.SettingsTest.dialog;
import static com.dorrano.swipelockplus.main.SettingsTest.find;
import static com.dorrano.swipelockplus.main.SettingsTest.grantAdmin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorrano.swipelockplus.AppPrefs;
import com.dorrano.swipelockplus.AppStart;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** Jobs 1 and 2: the first start runs the intro (demo, quick setup, permissions), then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {
	/**
	 * Tags of the intro's dialogs, in the order the flow shows them: side, length and fingerprint,
	 * then the lock and overlay permissions.
	 */
	private static final String SIDE = "SETUP SIDE DIALOG", LENGTH = "SETUP LENGTH DIALOG",
			FINGERPRINT = "SETUP FINGERPRINT DIALOG", LOCK = "PERMISSION LOCK DIALOG", DRAWOVER = "PERMISSION DRAWOVER DIALOG";

	private Application app;
	private ActivityController<IntroActivity> controller;
	private IntroActivity intro;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The billing service is installed before any test, since the intro ends by starting
		// MainActivity.
		AppStart.installBillingService(app);
	}

	@Test
	public void firstStartOpensIntroThenLauncherOpensMain() {
		// Both permissions are granted beforehand, so the permission step has nothing left to ask.
		grantAdmin(app);
		ShadowSettings.setCanDrawOverlays(true);
		// With the intro not yet done, the launcher start of MainActivity finishes at once and
		// starts IntroActivity instead.
		Activity first = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
		assertTrue(first.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());

		start(next);
		assertTrue(page() instanceof IntroStartFragment);
		finishDemo();
		// Skip leaves quick setup with nothing chosen.
		intro.findViewById(R.id.button_skip).performClick();
		idle();
		// Everything is granted already, so the permission step ends the intro at once.
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, count("intro_completed")); // the host hears it once
		assertTrue(intro.isFinishing());
		AppPrefs prefs = AppPrefs.getInstance(app);
		assertTrue(prefs.isIntro());
		assertEquals(1, prefs.getEdgeList());          // skipped: the defaults stay
		assertEquals(30, prefs.getTriggerLengthList());

		shadowOf(app).clearNextStartedActivities();
		// With the intro marked done, the launcher start stays in MainActivity and starts nothing.
		Activity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
		assertFalse(main.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void introRunsDemoQuickSetupAndPermissionsThenMain() {
		start(new Intent(app, IntroActivity.class));
		finishDemo();
		assertTrue(page() instanceof QuickSetupFragment);

		intro.findViewById(R.id.button_quicksetup).performClick();
		choose(SIDE, 1);         // Left edge
		choose(LENGTH, 2);       // Short (30%)
		click(dialog(intro, FINGERPRINT), DialogInterface.BUTTON_POSITIVE); // Yes
		AppPrefs prefs = AppPrefs.getInstance(app);
		// The stored values are not the list positions: side choice 1 is stored as edge 2, and
		// length choice 2 as 30.
		assertEquals(2, prefs.getEdgeList());
		assertEquals(30, prefs.getTriggerLengthList());
		assertTrue(prefs.isFingerprintWorkaroundCheck());
		assertTrue(page() instanceof PermissionsFragment);

		intro.findViewById(R.id.button_grant_permissions).performClick();
		click(dialog(intro, LOCK), DialogInterface.BUTTON_POSITIVE);
		// The lock dialog's positive button asks for device admin through an activity-for-result
		// request.
		IntentForResult request = shadowOf(intro).getNextStartedActivityForResult();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
		// Admin is granted before the result returns, as the system screen would have granted it.
		grantAdmin(app);
		returnResult(request, Activity.RESULT_OK);

		// The admin grant leads on to the overlay dialog.
		click(dialog(intro, DRAWOVER), DialogInterface.BUTTON_POSITIVE);
		request = shadowOf(intro).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
		ShadowSettings.setCanDrawOverlays(true);
		// The overlay result is CANCELED, yet the intro ends, because canDrawOverlays is now true.
		returnResult(request, Activity.RESULT_CANCELED);

		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// MainActivity is started with the action "END INTRO", and the completion event is logged
		// once.
		assertEquals("END INTRO", main.getAction());
		assertEquals(1, count("intro_completed"));
		assertTrue(prefs.isIntro());
	}

	// ---- the rules the intro rests on ----

	@Test
	public void demoSwipeMustStartAndEndPastTheRightFifth() {
		start(new Intent(app, IntroActivity.class));
		View root = page().getView();
		// Positions are fractions of the screen width, so the swipe lands the same way on any
		// display size.
		int w = root.getResources().getDisplayMetrics().widthPixels;
		// Starting at half the width is outside the right fifth, so no swipe begins and only the
		// hint view remains.
		swipe(root, 0.5f * w, 0.1f * w);   // starts off the edge: no swipe
		assertEquals(1, ((ViewGroup) root).getChildCount()); // the hint only
		// The swipe from 0.9 to 0.85 of the width starts on the edge but ends there. After 3 s the
		// page is back to its single child and still the start page.
		swipe(root, 0.9f * w, 0.85f * w);  // let go at the edge: the screen opens again
		idleFor(3000);
		assertEquals(1, ((ViewGroup) root).getChildCount());
		assertTrue(page() instanceof IntroStartFragment);
		finishDemo();                       // a second swipe may start, and this one completes
		assertTrue(page() instanceof QuickSetupFragment);
	}

	@Test
	public void nextButtonsKeepThePreselectedSideAndLength() {
		toQuickSetup();
		intro.findViewById(R.id.button_quicksetup).performClick();
		// The side list opens on position 0.
		assertEquals(0, list(SIDE).getCheckedItemPosition());
		click(dialog(intro, SIDE), DialogInterface.BUTTON_POSITIVE);
		// The length list opens on position 1.
		assertEquals(1, list(LENGTH).getCheckedItemPosition());
		click(dialog(intro, LENGTH), DialogInterface.BUTTON_POSITIVE);
		click(dialog(intro, FINGERPRINT), DialogInterface.BUTTON_NEGATIVE); // No
		AppPrefs prefs = AppPrefs.getInstance(app);
		// Accepting the preselected positions stores edge 1 and trigger length 40, so length
		// position 1 maps to 40.
		assertEquals(1, prefs.getEdgeList());
		assertEquals(40, prefs.getTriggerLengthList());
		assertFalse(prefs.isFingerprintWorkaroundCheck());
		assertTrue(page() instanceof PermissionsFragment);
	}

	@Test
	public void theOtherLengthChoicesMapToTheirTriggerLengths() {
		// Together with 1 to 40 and 2 to 30 from the other tests, length positions 0 to 3 map to
		// 50, 40, 30 and 20.
		for (int[] c : new int[][]{{0, 50}, {3, 20}}) { // {choice, trigger length}
			// Each round builds a new activity through start, so no dialog from the previous round
			// is reused.
			toQuickSetup();
			intro.findViewById(R.id.button_quicksetup).performClick();
			// A side is chosen first in each round, so the length dialog follows.
			choose(SIDE, 0);
			choose(LENGTH, c[0]);
			click(dialog(intro, FINGERPRINT), DialogInterface.BUTTON_NEGATIVE);
			assertEquals(c[1], AppPrefs.getInstance(app).getTriggerLengthList());
		}
	}

	@Test
	public void cancelEndsTheSetupChainWithNothingStored() {
		toQuickSetup();
		intro.findViewById(R.id.button_quicksetup).performClick();
		// Cancelling the side dialog ends the chain, so no length dialog is shown.
		click(dialog(intro, SIDE), DialogInterface.BUTTON_NEGATIVE);
		assertNull(dialog(intro, LENGTH));
		intro.findViewById(R.id.button_quicksetup).performClick();
		choose(SIDE, 1);
		click(dialog(intro, LENGTH), DialogInterface.BUTTON_NEGATIVE);
		assertNull(dialog(intro, FINGERPRINT));
		assertTrue(page() instanceof QuickSetupFragment);
		// The side chosen before the length was cancelled is not stored; edge keeps its default 1,
		// not the 2 that choice 1 would store.
		assertEquals(1, AppPrefs.getInstance(app).getEdgeList());
	}

	@Test
	public void permissionDialogsCancelAndDenialsKeepTheIntro() {
		toQuickSetup();
		// Skip goes straight to the permissions page.
		intro.findViewById(R.id.button_skip).performClick();
		idle();
		View grant = intro.findViewById(R.id.button_grant_permissions);
		grant.performClick();
		click(dialog(intro, LOCK), DialogInterface.BUTTON_NEGATIVE);
		// Negative on the lock dialog sends no request.
		assertNull(shadowOf(intro).getNextStartedActivityForResult());

		grant.performClick();
		click(dialog(intro, LOCK), DialogInterface.BUTTON_POSITIVE);
		IntentForResult request = shadowOf(intro).getNextStartedActivityForResult();
		// Request code 2 is the admin request; the overlay request below uses 1.
		assertEquals(2, request.requestCode);
		returnResult(request, Activity.RESULT_CANCELED);
		// A refused admin grant shows the lock snackbar and does not go on to the overlay dialog.
		assertNotNull(find(intro, R.string.snackbar_notification_lock_not_allowed));
		assertNull(dialog(intro, DRAWOVER));

		// Once admin is granted, the grant button opens the overlay dialog directly, without the
		// lock dialog.
		grantAdmin(app);
		grant.performClick();
		click(dialog(intro, DRAWOVER), DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(intro).getNextStartedActivityForResult());
		grant.performClick();
		click(dialog(intro, DRAWOVER), DialogInterface.BUTTON_POSITIVE);
		request = shadowOf(intro).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		returnResult(request, Activity.RESULT_OK); // the result code is not trusted
		// canDrawOverlays is still false here. Despite RESULT_OK, the overlap snackbar shows and
		// the intro stays open and is not marked done.
		assertNotNull(find(intro, R.string.snackbar_notification_overlap));
		assertFalse(intro.isFinishing());
		assertFalse(AppPrefs.getInstance(app).isIntro());
	}

	@Test
	public void afterATurnOnThePermissionsStepTheAdminGrantStillLeadsOnToTheOverlayDialog() {
		toQuickSetup();
		intro.findViewById(R.id.button_skip).performClick();
		controller.recreate(); // turned: the intro starts again
		intro = controller.get();
		// The recreated intro is back on its demo page, so the demo and skip are run again before
		// the permission step.
		assertTrue(page() instanceof IntroStartFragment);
		finishDemo();
		intro.findViewById(R.id.button_skip).performClick();
		idle();
		intro.findViewById(R.id.button_grant_permissions).performClick();
		click(dialog(intro, LOCK), DialogInterface.BUTTON_POSITIVE);
		IntentForResult request = shadowOf(intro).getNextStartedActivityForResult();
		grantAdmin(app);
		returnResult(request, Activity.RESULT_OK);
		// The admin result must still lead to the overlay dialog in the recreated activity.
		assertNotNull(dialog(intro, DRAWOVER));
	}

	// ---- helpers ----

	private void start(Intent intent) {
		// setup runs create, start and resume. The controller and the activity are kept for page,
		// returnResult and recreate.
		controller = Robolectric.buildActivity(IntroActivity.class, intent).setup();
		intro = controller.get();
		idle();
	}

	private void toQuickSetup() {
		start(new Intent(app, IntroActivity.class));
		finishDemo();
	}

	/** A swipe from the right edge to the far left: the screen goes dark and the demo ends. */
	private void finishDemo() {
		View root = page().getView();
		int w = root.getResources().getDisplayMetrics().widthPixels;
		// Starting at 0.95 of the width is inside the right fifth, and ending at 0.1 is far left.
		// The 3 s idle lets the demo's delayed steps reach quick setup.
		swipe(root, 0.95f * w, 0.1f * w);
		idleFor(3000);
	}

	private static void swipe(View root, float fromX, float toX) {
		// All three events share the down time t, with event times 16 ms apart, so they form one
		// gesture.
		long t = SystemClock.uptimeMillis();
		float y = root.getResources().getDisplayMetrics().heightPixels / 2f;
		// Down at fromX, one move at the midpoint, up at toX, all at half the screen height; with
		// w = 1000, a finishDemo swipe goes 950, 525, 100.
		float[] xs = {fromX, (fromX + toX) / 2, toX};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			MotionEvent event = MotionEvent.obtain(t, t + i * 16, actions[i], xs[i], y, 0);
			root.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	private Fragment page() {
		// Idles first, so a pending fragment transaction has committed before the container is
		// read.
		idle();
		return intro.getSupportFragmentManager().findFragmentById(R.id.containerView);
	}

	/** The list of the shown dialog with this tag. */
	private ListView list(String tag) {
		DialogFragment shown = dialog(intro, tag);
		// If no dialog has this tag, shown is null and this fails with a NullPointerException
		// rather than the tag message.
		assertTrue(tag, shown.getDialog().isShowing());
		return ((AlertDialog) shown.getDialog()).getListView();
	}

	private void choose(String tag, int item) {
		ListView list = list(tag);
		// Clicks the item through performItemClick with a view from the list's adapter, passing
		// the position as the id too. The idle lets the next dialog appear.
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
		idle();
	}

	/** The host's part: the intro is covered by the system screen, then comes back with its result. */
	private void returnResult(IntentForResult request, int resultCode) {
		// Pause, stop and restart stand for the intro being covered and coming back. The result is
		// delivered before resume, as it would be on a device.
		controller.pause().stop().restart();
		shadowOf(intro).receiveResult(request.intent, resultCode, null);
		controller.resume();
		idle();
	}

	private Intent launcher() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Resolves the launcher activity from the manifest instead of naming a class, so the
		// intent matches what the launcher would start.
		return launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Advances the looper's clock by ms and runs what falls due in that time, such as the demo's
	 * delayed steps.
	 */
	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
