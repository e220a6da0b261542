/*
 * Exercises the purchase screens against the billing service that AppStart.installBillingService
 * installs for each test; the tests set its answers with setBillingSupportedResponse and
 * setBuyResponse. Billing answers arrive asynchronously, so each test waits with TrialTest.waitFor
 * until an analytics event or the button state shows the flow has ended. Each flow test then
 * checks that the trial expiry in AppSession has not moved. The last test shows the purchased
 * dialog on each of three hosts and checks which button starts an activity.
 */
package com.dorrano.swipelockplus.inapp;

import static com.dorrano.swipelockplus.TrialTest.count;
import static com.dorrano.swipelockplus.TrialTest.lastData;
import static com.dorrano.swipelockplus.TrialTest.waitFor;
import static com.dorrano.swipelockplus.main.SettingsTest.click;
import static com.dorrano.swipelockplus.main.SettingsTest.dialog;
import static com.dorrano.swipelockplus.main.SettingsTest.find;
import static com.dorrano.swipelockplus.main.SettingsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.AppStart;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsTest;
import com.dorrano.swipelockplus.dialogs.PurchasedDialog;
import com.dorrano.swipelockplus.main.MainActivity;
import com.dorrano.swipelockplus.main.PurchaseActivity;
import com.dorrano.swipelockplus.main.RewardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Job 11, the purchase, through CheckoutPurchase and the billing stand-in, and the purchased dialog. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	static final long HOUR = 3600000L;
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Installed at construction, before any activity of the test is built.
	 */
	final InAppBillingService store = AppStart.installBillingService(app);
	final AppSession session = AppSession.getInstance();

	@Test
	public void purchaseActivityShowsTheExpiryAndItsPurchaseComesBackUnpaid() {
		long expiry = System.currentTimeMillis() + 48 * HOUR;
		session.setTrialExpiry(expiry);
		PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		// PurchaseActivity shows the date only; the main window's purchase page also adds hours
		// and minutes.
		assertEquals("Trial ends on " + new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(new Date(expiry)),
				((TextView) activity.findViewById(R.id.expiration_date)).getText().toString());

		// The unpaid purchase is logged as cancel-purchase, so waiting for that event means
		// billing has answered.
		waitFor(() -> count("cancel-purchase") > 0);
		assertTrue(activity.findViewById(R.id.button_purchase).isEnabled());
		// An unpaid purchase must leave the trial unchanged and log no billing error.
		assertEquals(expiry, session.getTrialExpiry());
		assertEquals(0, count("billing-error"));
	}

	@Test
	public void purchasePageShowsTheExpiryAndItsButtonBuysUnpaid() {
		long expiry = System.currentTimeMillis() + 2 * HOUR;
		session.setTrialExpiry(expiry);
		MainActivity activity = start(app, false, false, null).get();
		View button = activity.findViewById(R.id.button_purcase);
		// Waiting for the button to become enabled means the billing check has finished before the
		// page is read.
		waitFor(button::isEnabled);
		assertEquals("Trial ends on " + new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.US).format(new Date(expiry)),
				((TextView) activity.findViewById(R.id.expiration_date)).getText().toString());
		// Nothing has been bought yet, so no cancellation is logged until the click below.
		assertEquals(0, count("cancel-purchase"));
		// the short trial's banner asks for an ad: the ads stand-in's no-fill reaches MainAdListener
		assertEquals(AnalyticsTest.data("type", 0, "id", 0, "errorCode", 3), lastData("ad_failed-to-load"));

		button.performClick();
		waitFor(() -> count("cancel-purchase") > 0);
		assertEquals(expiry, session.getTrialExpiry());
	}

	@Test
	public void billingNotSupportedShowsItsSnackbarAndBuysNothing() {
		// With 3 as the answer to the billing-supported check, the activity logs
		// billing-not-supported, shows its snackbar and keeps the buy button disabled.
		store.setBillingSupportedResponse(3);
		PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		waitFor(() -> count("billing-not-supported") > 0);
		assertNotNull(find(activity, R.string.snackbar_billing_not_supported));
		assertFalse(activity.findViewById(R.id.button_purchase).isEnabled());
		assertEquals(0, count("cancel-purchase"));
		// The fresh install's trial has no time left: no date is shown.
		assertEquals(View.GONE, activity.findViewById(R.id.expiration_date).getVisibility());
	}

	@Test
	public void purchaseErrorsTakeTheirBranchesAndNeverGrant() {
		long expiry = session.getTrialExpiry();
		// With a buy answer of 7 set before the activity starts, a billing error with code 2 is
		// logged without any click.
		store.setBuyResponse(7, null);
		PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		waitFor(() -> lastData("billing-error") != null);
		assertEquals(2, lastData("billing-error").get("code"));

		store.setBuyResponse(8, null);
		activity.findViewById(R.id.button_purchase).performClick();
		// Integer.valueOf(1).equals tolerates a missing code, where unboxing would throw inside
		// the poll.
		waitFor(() -> Integer.valueOf(1).equals(lastData("billing-error").get("code")));

		store.setBuyResponse(6, null);
		activity.findViewById(R.id.button_purchase).performClick();
		// A buy answer of 6 gives an error event that carries a "string" entry.
		waitFor(() -> lastData("billing-error").get("string") != null);
		// None of the three error branches may log a cancellation or a purchase, or change the
		// expiry.
		assertEquals(0, count("cancel-purchase"));
		assertEquals(0, count("purchase"));
		assertEquals(expiry, session.getTrialExpiry());
	}

	/** After a purchase: "Rate the app" opens the store, OK only closes (main window, purchase and reward screens). */
	@Test
	public void purchasedDialogRateOpensTheStoreAndOkCloses() {
		MainActivity main = start(app, false, false, null).get();
		PurchaseActivity purchase = Robolectric.setupActivity(PurchaseActivity.class);
		RewardActivity reward = Robolectric.setupActivity(RewardActivity.class);
		for (FragmentActivity host : new FragmentActivity[] {main, purchase, reward}) {
			for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
				// Reaches the host's private purchasedDialog field by reflection and shows it
				// directly, with no purchase made.
				ReflectionHelpers.<PurchasedDialog>getField(host, "purchasedDialog").show(host.getSupportFragmentManager());
				shadowOf(Looper.getMainLooper()).idle();
				// Cleared after the dialog is shown, so the check below sees only what the button
				// started.
				shadowOf(app).clearNextStartedActivities();
				click(dialog(host, "PURCHASED DIALOG"), button);
				Intent started = shadowOf(app).getNextStartedActivity();
				// The negative button starts nothing. The positive one starts an intent whose data
				// is the Play Store URL.
				if (button == DialogInterface.BUTTON_NEGATIVE) {
					assertNull(host.toString(), started);
				} else {
					assertEquals(app.getString(R.string.play_store_app_url), started.getDataString());
				}
			}
		}
	}
}
