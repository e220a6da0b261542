/*
 * Drives MainActivity's settings page under Robolectric and checks what each choice sends to the
 * touch service. The static helpers start the activity with chosen permissions and look up views,
 * fragments and dialogs. They also read back the broadcasts and service starts that the shadow
 * application recorded; grantAdmin is reused by the touch service tests. Every helper that reads
 * the UI idles the main looper first, so posted fragment commits and dialog shows have run. Tests
 * share the Robolectric application and may lower SDK_INT, which the @After method puts back.
 */
package com.dorrano.swipelockplus.main;

import static com.dorrano.swipelockplus.TrialTest.count;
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
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v14.preference.SwitchPreference;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrano.swipelockplus.AppPrefs;
import com.dorrano.swipelockplus.AppStart;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.application.MainApplication;
import com.dorrano.swipelockplus.touch.TouchService;
import com.zendavex.permission.AppDeviceAdminReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Job 4: the settings page in MainActivity, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Shared by every helper that reads recorded broadcasts and service starts; Robolectric gives
	 * each test a fresh application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Read when the instance is built, before any test body can change SDK_INT, so restoreSdk has
	 * the real level to put back.
	 */
	private final int sdk = Build.VERSION.SDK_INT;

	@After
	public void restoreSdk() {
		// Puts back the level read at construction, so the level 25 set by the pre-Oreo test does
		// not stay set for the tests after it.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
	}

	/** MainActivity started with this action once the intro is done. */
	public static ActivityController<MainActivity> start(Application app, boolean admin, boolean overlay, String action) {
		// Installed before the activity is built, so setup() runs with the billing service in
		// place.
		AppStart.installBillingService(app);
		// commit() writes synchronously, so the intro flag is stored before setup() reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("intro", true).commit();
		if (admin) grantAdmin(app);
		// A global shadow setting that stays for the rest of the test until set again; the
		// permissions test relies on this when it grants the overlay later.
		ShadowSettings.setCanDrawOverlays(overlay);
		// setup() runs create, start, post-create, resume and visible in order; a null action
		// leaves the Intent with no action.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(action).setClass(app, MainActivity.class)).setup();
		// Runs work posted during setup, such as fragment transactions, so page() can find the
		// fragments.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** MainActivity with both permissions granted. */
	public static MainActivity boot(Application app) {
		return start(app, true, true, null).get();
	}

	public static void grantAdmin(Application app) {
		// Marks the app's device-admin receiver as active in the shadow policy manager, which is
		// what an admin check for that component sees.
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin(new ComponentName(app, AppDeviceAdminReceiver.class));
	}

	public static void click(DialogFragment dialog, int button) {
		((AlertDialog) dialog.getDialog()).getButton(button).performClick();
		// Lets the click's follow-up work, such as showing the next dialog or starting an
		// activity, run before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view in the activity's window that shows this text, or null. */
	public static View find(Activity activity, int text) {
		// Idles first so views added by posted work, such as a snackbar, are already in the
		// window.
		shadowOf(Looper.getMainLooper()).idle();
		return find(activity.getWindow().getDecorView(), activity.getString(text));
	}

	private static View find(View view, String text) {
		// Only a TextView whose whole text equals the string matches; a text that merely contains
		// it does not.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		// The loop condition also ends at once for a leaf view, since only a ViewGroup has
		// children to walk.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			// Depth-first, in child order; the first match wins and the rest of the tree is not
			// searched.
			if (found != null) return found;
		}
		return null;
	}

	static <T> T page(MainActivity activity, Class<T> type) {
		// Only fragments held directly by the activity's support manager are searched, not child
		// fragments.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return type.cast(f);
		}
		// Fails the test instead of returning null, so callers can use the page directly.
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** The last broadcast whose action ends so. */
	static Intent sent(Application app, String action) {
		// Broadcasts are recorded in send order, so walking from the end finds the most recent
		// one.
		List<Intent> all = shadowOf(app).getBroadcastIntents();
		for (int i = all.size() - 1; i >= 0; i--) {
			// String.valueOf turns a null action into the text null, so broadcasts without an
			// action are skipped rather than throwing; the suffix match ignores any prefix on the
			// action.
			if (String.valueOf(all.get(i).getAction()).endsWith(action)) return all.get(i);
		}
		return null;
	}

	/** The service's strip as the last reconfig_window broadcast gives it: edge position length thickness. */
	private String window() {
		// Throws NullPointerException if no reconfig_window broadcast was sent, and a missing
		// extra reads as -1. Example: edge 2, position 0, length 75 and thickness 30 give "2 0 75
		// 30".
		Intent i = sent(app, "reconfig_window");
		return i.getIntExtra("edge", -1) + " " + i.getIntExtra("position", -1) + " " + i.getIntExtra("length", -1) + " " + i.getIntExtra("thickness", -1);
	}

	/** What the list dialog does with the user's choice. */
	private static void choose(AppSettingsFragment f, String key, String value) {
		ListPreference list = (ListPreference) f.findPreference(key);
		// callChangeListener runs the fragment's listener, which sends the broadcasts; the value
		// is stored only if the listener accepts it, as the real list dialog does.
		if (list.callChangeListener(value)) list.setValue(value);
	}

	public static DialogFragment dialog(FragmentActivity activity, String tag) {
		// A DialogFragment is added by a commit, so the looper must run before findFragmentByTag
		// sees it; the result is null when no dialog with that tag is shown.
		shadowOf(Looper.getMainLooper()).idle();
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The next start of TouchService, or null. */
	private Intent nextService() {
		// Each call removes one start from the shadow's queue, so starts of other services are
		// dropped, and a start returned here is never returned again.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(TouchService.class.getName())) return i;
		}
		return null;
	}

	@Test
	public void settingsReachTheService() throws Exception {
		// Stored before boot, so the fragment builds its summary from 10 and the service's first
		// start carries it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("thickness_list", "10").commit();
		AppSettingsFragment f = page(boot(app), AppSettingsFragment.class);
		assertEquals("Thin", f.findPreference("thickness_list").getSummary().toString());
		// the switch is on by default and both permissions are granted: the service starts
		assertEquals(10, nextService().getIntExtra("thickness", -1));

		// Every choice sends a reconfig_window with the whole strip, but only the last one, after
		// the thickness, is read, so it must carry all four new values.
		choose(f, "edge_list", "2");
		choose(f, "position_list", "0");
		choose(f, "length_list", "75");
		choose(f, "thickness_list", "30");
		assertEquals("2 0 75 30", window());
		// The edge is also stored in the app's preferences, read back through AppPrefs.
		assertEquals(2, AppPrefs.getInstance(app).getEdgeList());

		// The trigger length has its own broadcast, separate from the strip.
		choose(f, "trigger_length_list", "20");
		assertEquals(20, sent(app, "change_trigger_length").getIntExtra("trigger_length", -1));
		assertEquals("20% of the screen", f.findPreference("trigger_length_list").getSummary().toString());

		// performClick on a check preference toggles it and calls its listener, which broadcasts
		// the new value; a single click yielding true shows both checks start off.
		f.findPreference("hide_control_bar_check").performClick();
		assertTrue(sent(app, "change_hide_control_bar").getBooleanExtra("hide_control_bar", false));
		f.findPreference("fingerprint_workaround_check").performClick();
		assertTrue(sent(app, "change_lock_mode").getBooleanExtra("lock_mode", false));
		// from API 26 on the lock-screen option is not offered
		assertFalse(f.findPreference("lock_screen_check").isVisible());

		// The first click turns the switch off and sends stop_service; the second turns it on and,
		// with both permissions held, starts the service again.
		f.findPreference("enable_switch").performClick();
		assertNotNull(sent(app, "stop_service"));
		f.findPreference("enable_switch").performClick();
		assertNotNull(nextService());

		// The hidden lock-screen check above shows this runs at API 26 or later, where pinning
		// goes through ShortcutManager.
		ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
		f.findPreference("add_shortcut").performClick();
		// get(0) expects the click to have pinned a shortcut; with none pinned it throws.
		String pinned = shortcuts.getPinnedShortcuts().get(0).getId();
		assertEquals("locknow_round", pinned);
		// the launcher activity declares that id, and its intent opens ShortcutActivity
		String ns = "http://schemas.android.com/apk/res/android";
		// GET_META_DATA is needed or metaData is null; the android.app.shortcuts entry holds the
		// resource id of the shortcuts XML.
		ActivityInfo launcher = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), PackageManager.GET_META_DATA);
		XmlResourceParser xml = app.getResources().getXml(launcher.metaData.getInt("android.app.shortcuts"));
		String id = null;
		Intent declared = null;
		// Pull parsing: each shortcut tag sets the current id, and a nested intent tag is kept
		// only while that id is the pinned one, so intents of other shortcuts are skipped.
		for (int event; (event = xml.next()) != XmlResourceParser.END_DOCUMENT; ) {
			if (event != XmlResourceParser.START_TAG) continue;
			if (xml.getName().equals("shortcut")) id = xml.getAttributeValue(ns, "shortcutId");
			if (xml.getName().equals("intent") && pinned.equals(id)) declared = new Intent(xml.getAttributeValue(ns, "action"))
					.setClassName(xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass"));
		}
		// Resolving through the package manager checks the manifest, not just the class name; if
		// no intent matched, declared is still null and the lookup fails.
		assertEquals(ShortcutActivity.class.getName(), app.getPackageManager().resolveActivity(declared, 0).activityInfo.name);
	}

	@Test
	public void missingPermissionsAreAskedLockFirstThenOverlay() {
		// Neither admin nor overlay is granted, and the intent has no action.
		ActivityController<MainActivity> controller = start(app, false, false, null);
		MainActivity activity = controller.get();
		AppSettingsFragment f = page(activity, AppSettingsFragment.class);
		SwitchPreference lock = (SwitchPreference) f.findPreference("enable_switch");
		Preference permissions = f.findPreference("permissions");
		// With a permission missing, the enable switch is hidden, the permissions entry is shown,
		// and the service is stopped rather than started.
		assertFalse(lock.isVisible());
		assertTrue(permissions.isVisible());
		assertNotNull(sent(app, "stop_service"));
		assertNull(nextService());

		permissions.performClick();
		// Device admin is asked first: after the click only the lock dialog is showing.
		assertNull(dialog(activity, "PERMISSION DRAWOVER DIALOG"));
		click(dialog(activity, "PERMISSION LOCK DIALOG"), DialogInterface.BUTTON_POSITIVE);
		Intent admin = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
		grantAdmin(app);
		// Delivers the admin result as if the system screen had returned; the pause and resume
		// that follow let the activity check its permissions again.
		shadowOf(activity).receiveResult(admin, Activity.RESULT_OK, null);
		controller.pause().resume();
		// back from the grant, the overlay permission is asked next; the user comes back without it
		click(dialog(activity, "PERMISSION DRAWOVER DIALOG"), DialogInterface.BUTTON_POSITIVE);
		Intent overlay = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
		// The overlay setting is still false, so this return without it shows the overlap snackbar
		// that find looks up by its text.
		shadowOf(activity).receiveResult(overlay, Activity.RESULT_OK, null);
		controller.pause().resume();
		assertNotNull(find(activity, R.string.snackbar_notification_overlap));

		// Now granted; clicking the entry again finds both permissions, so the switch shows
		// checked and the service starts.
		ShadowSettings.setCanDrawOverlays(true);
		permissions.performClick();
		assertTrue(lock.isVisible() && lock.isChecked());
		assertFalse(permissions.isVisible());
		assertNotNull(nextService());
		// Turned, the new window does not take the last result again.
		long granted = count("permission_granted");
		controller.recreate();
		assertEquals(granted, count("permission_granted"));
	}

	@Test
	public void belowOreoTheLockScreenOptionAndTheTopEdgeAreOffered() {
		// Level 25 for this test only; restoreSdk puts the real level back.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
		// The process starts on such a phone, one whose hidden fields differ: its name is unread.
		Object loadedApk = ReflectionHelpers.getField(app, "mLoadedApk");
		ReflectionHelpers.setField(app, "mLoadedApk", null);
		app.onCreate();
		ReflectionHelpers.setField(app, "mLoadedApk", loadedApk);
		// onCreate at level 25 must leave a MainApplication in the application's delegate field.
		assertTrue(ReflectionHelpers.getField(app, "delegate") instanceof MainApplication);
		AppSettingsFragment f = page(boot(app), AppSettingsFragment.class);
		// Below 26 the hide-control-bar check is hidden, the reverse of the newer-level test.
		assertFalse(f.findPreference("hide_control_bar_check").isVisible());
		f.findPreference("lock_screen_check").performClick();
		assertTrue(sent(app, "change_lock_screen_show").getBooleanExtra("lock_screen_show", false));

		// the top edge has its own position names and shorter lengths: 100 % drops to the first, 50 %
		choose(f, "position_list", "2");
		// Position 2 and length 100 are set on a side edge first, so the change to edge 3 has to
		// remap both.
		choose(f, "length_list", "100");
		choose(f, "edge_list", "3");
		Preference position = f.findPreference("position_list");
		assertEquals("Right", position.getSummary().toString());
		// Edge 3 keeps position 2, cuts the length from 100 to 50, and keeps the thickness of 20
		// that this test never set.
		assertEquals("3 2 50 20", window());
		// Back on edge 1, the position names return to the side names and the length list offers
		// four entries again.
		choose(f, "edge_list", "1");
		assertEquals("Bottom", position.getSummary().toString());
		assertEquals(4, ((ListPreference) f.findPreference("length_list")).getEntries().length);

		// Below 26 the shortcut goes out as an INSTALL_SHORTCUT broadcast, with its target in
		// EXTRA_SHORTCUT_INTENT.
		f.findPreference("add_shortcut").performClick();
		Intent legacy = sent(app, "INSTALL_SHORTCUT");
		assertEquals(ShortcutActivity.class.getName(),
				((Intent) legacy.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
	}
}
