/*
 * Exercises the rating bar on the start page and the uninstall button on the help page. Ratings
 * are made by real touches on the bar, and outcomes are read from AppPrefs, from bit flags in
 * AppVariablesDatabase, from snackbars and from activities started through the application shadow.
 * Which branch a rating takes depends on the swipe count and on earlier low ratings, which each
 * test sets up before booting.
 */
package com.dorrano.swipelockplus.main;

import static com.dorrano.swipelockplus.TrialTest.count;
import static com.dorrano.swipelockplus.main.SettingsTest.boot;
import static com.dorrano.swipelockplus.main.SettingsTest.click;
import static com.dorrano.swipelockplus.main.SettingsTest.dialog;
import static com.dorrano.swipelockplus.main.SettingsTest.page;
import static com.dorrano.swipelockplus.main.SettingsTest.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RatingBar;

import com.dorrano.swipelockplus.AppPrefs;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.appvars.AppVariablesDatabase;
import com.zendavex.permission.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 13 and 14: rating on the start page, and uninstall on the help page. */
@RunWith(RobolectricTestRunner.class)
public class RatingHelpTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static RatingBar bar(MainActivity activity) {
		return page(activity, RatingFragment.class).getView().findViewById(R.id.ratingBar);
	}

	/** The user taps the rating bar at this many stars. */
	private static void rate(MainActivity activity, int stars) {
		RatingBar bar = bar(activity);
		// Touches the middle of the chosen star: on a 500-pixel-wide bar, 4 stars give x = 500 ×
		// 3.5 / 5 = 350; the idle lets the rating handling and any snackbar land.
		float x = bar.getWidth() * (stars - 0.5f) / 5;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextActivity() {
		// Pops the next started activity from the application's queue, so each call consumes one;
		// null means nothing was started.
		return shadowOf(app).getNextStartedActivity();
	}

	private boolean storeOpened() {
		Intent intent = nextActivity();
		// Consumes the next started activity and checks its data string begins with the store's
		// web address.
		return intent != null && intent.getDataString().startsWith("https://play.google.com/");
	}

	/** More than ten swipes and no low rating make a user eligible to rate at the store. */
	private static void swiped(int times) {
		AppVariablesDatabase.setSwipesCount(times);
	}

	@Test
	public void fiveStarsAreStoredFlaggedAndOpenTheStore() {
		swiped(11);
		MainActivity activity = boot(app);
		rate(activity, 5);
		assertEquals(5, AppPrefs.getInstance(app).getRating());
		// Five stars set flag 16 in the rating stars value;
		// fiveStarsOnlyThankAfterFewSwipesOrALowRating shows two stars adding flag 2.
		assertEquals(16, AppVariablesDatabase.getRatingStars());
		assertTrue(storeOpened());
	}

	@Test
	public void fourStarsAreAskedToRateAtTheStore() {
		swiped(11);
		MainActivity activity = boot(app);
		// Four stars with enough swipes start nothing at once; only the snackbar's action opens
		// the store.
		rate(activity, 4);
		assertNotNull(find(activity, R.string.snackbar_rating_rate_at_google_play));
		assertNull(nextActivity());
		find(activity, R.string.snackbar_rating_rate_action).performClick();
		assertTrue(storeOpened());
	}

	@Test
	public void fiveStarsOnlyThankAfterFewSwipesOrALowRating() {
		// Ten swipes are not more than ten, so five stars only thank.
		swiped(10);
		MainActivity activity = boot(app);
		rate(activity, 5);
		assertNotNull(find(activity, R.string.snackbar_rating_thank_you));
		swiped(11);
		// A rating of 2 before the 5 keeps the store closed even at eleven swipes, and both flags
		// are kept: 2 | 16 = 18.
		rate(activity, 2);
		rate(activity, 5);
		assertEquals(2 | 16, AppVariablesDatabase.getRatingStars());
		assertNull(nextActivity());
	}

	@Test
	public void theStoredRatingIsShownWithoutRatingAgain() {
		swiped(11);
		// A rating already stored shows on the bar at boot without setting a flag or opening the
		// store.
		AppPrefs.getInstance(app).setRating(5);
		MainActivity activity = boot(app);
		assertEquals(5f, bar(activity).getRating(), 0f);
		assertEquals(0, AppVariablesDatabase.getRatingStars());
		assertNull(nextActivity());
	}

	@Test
	public void fewerStarsAskForFeedbackByMail() {
		// Registers a resolver for a mailto SENDTO so a mail app is found;
		// feedbackWithoutAMailAppIsReported leaves it out.
		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "org.example.mail";
		mailApp.activityInfo.name = "org.example.mail.Compose";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
		MainActivity activity = boot(app);
		rate(activity, 3);
		assertEquals(3, AppPrefs.getInstance(app).getRating());
		assertNotNull(find(activity, R.string.snackbar_rating_leave_feedback));
		find(activity, R.string.snackbar_rating_feedback_action).performClick();
		Intent mail = nextActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Swipe Lock Plus feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The log attachment is shared through the app's FileProvider authority.
		Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.dorrano.swipelockplus.fileprovider", attachment.getAuthority());
	}

	@Test
	public void feedbackWithoutAMailAppIsReported() {
		MainActivity activity = boot(app);
		rate(activity, 1);
		find(activity, R.string.snackbar_rating_feedback_action).performClick();
		assertNull(nextActivity());
		// count reads how often the no-email-client event was recorded; exactly one report is
		// expected.
		assertEquals(1, count("no-email-client"));
	}

	@Test
	public void uninstallRemovesDeviceAdminAndAsksToDeleteThePackage() {
		MainActivity activity = boot(app);
		page(activity, AppHelpFragment.class).getView().findViewById(R.id.button_uninstall).performClick();
		// Confirming the Uninstall dialog must both deactivate device admin and start an
		// ACTION_DELETE request for the app's own package.
		click(dialog(activity, "Uninstall"), DialogInterface.BUTTON_POSITIVE);
		assertFalse(PermissionHelper.isDeviceAdminActive(app));
		Intent delete = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.dorrano.swipelockplus", delete.getDataString());
	}
}
