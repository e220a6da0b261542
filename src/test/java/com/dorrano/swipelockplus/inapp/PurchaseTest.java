package com.dorrano.swipelockplus.inapp;

import static com.dorrano.swipelockplus.TrialTest.events;
import static com.dorrano.swipelockplus.TrialTest.hasText;
import static com.dorrano.swipelockplus.TrialTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.AppStart;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.main.MainActivity;
import com.dorrano.swipelockplus.main.PurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Job 11, the purchase, through CheckoutPurchase and the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	static final long HOUR = 3600000L;
	final Application app = RuntimeEnvironment.getApplication();
	final InAppBillingService store = AppStart.installBillingService(app);
	final AppSession session = AppSession.getInstance();
	final int seen = events().size();

	@Test
	public void purchaseActivityShowsTheExpiryAndItsPurchaseComesBackUnpaid() {
		long expiry = System.currentTimeMillis() + 48 * HOUR;
		session.setTrialExpiry(expiry);
		PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		assertEquals("Trial ends on " + new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(new Date(expiry)),
				((TextView) activity.findViewById(R.id.expiration_date)).getText().toString());

		waitFor(() -> newEvents().contains("cancel-purchase"));
		assertTrue(activity.findViewById(R.id.button_purchase).isEnabled());
		assertEquals(expiry, session.getTrialExpiry());
		assertFalse(newEvents().contains("billing-error"));
	}

	@Test
	public void purchasePageShowsTheExpiryAndItsButtonBuysUnpaid() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("intro", true).commit();
		long expiry = System.currentTimeMillis() + 2 * HOUR;
		session.setTrialExpiry(expiry);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View button = activity.findViewById(R.id.button_purcase);
		waitFor(button::isEnabled);
		assertEquals("Trial ends on " + new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.US).format(new Date(expiry)),
				((TextView) activity.findViewById(R.id.expiration_date)).getText().toString());
		assertFalse(newEvents().contains("cancel-purchase"));

		button.performClick();
		waitFor(() -> newEvents().contains("cancel-purchase"));
		assertEquals(expiry, session.getTrialExpiry());
	}

	@Test
	public void billingNotSupportedShowsItsSnackbarAndBuysNothing() {
		store.setBillingSupportedResponse(3);
		PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		waitFor(() -> newEvents().contains("billing-not-supported"));
		assertTrue(hasText(activity, app.getString(R.string.snackbar_billing_not_supported)));
		assertFalse(activity.findViewById(R.id.button_purchase).isEnabled());
		assertFalse(newEvents().contains("cancel-purchase"));
		// The fresh install's trial has no time left: no date is shown.
		assertEquals(View.GONE, activity.findViewById(R.id.expiration_date).getVisibility());
	}

	@Test
	public void purchaseErrorsTakeTheirBranches() {
		store.setBuyResponse(7, null);
		PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		waitFor(() -> lastData("billing-error") != null);
		assertEquals(2, lastData("billing-error").get("code"));

		store.setBuyResponse(8, null);
		activity.findViewById(R.id.button_purchase).performClick();
		waitFor(() -> Integer.valueOf(1).equals(lastData("billing-error").get("code")));

		store.setBuyResponse(6, null);
		activity.findViewById(R.id.button_purchase).performClick();
		waitFor(() -> lastData("billing-error").get("string") != null);
		assertFalse(newEvents().contains("cancel-purchase"));
	}

	@Test
	public void anOwnedTestPurchaseIsConsumedNeverGranted() {
		store.addPurchase("{\"productId\":\"android.test.purchased\",\"orderId\":\"o1\",\"purchaseTime\":1,"
				+ "\"purchaseToken\":\"t1\",\"packageName\":\"com.dorrano.swipelockplus\"}", "");
		store.addSkuDetails("{\"productId\":\"android.test.purchased\",\"price\":\"1\",\"title\":\"t\"}");
		long expiry = session.getTrialExpiry();
		Robolectric.buildActivity(PurchaseActivity.class).setup();
		// The stand-in owns nothing it could consume: the consume answers 8 (not owned).
		waitFor(() -> lastData("billing-error") != null);
		assertEquals(1, lastData("billing-error").get("code"));
		assertEquals(expiry, session.getTrialExpiry());
		assertFalse(newEvents().contains("purchase"));
	}

	List<String> newEvents() {
		List<String> names = new ArrayList<>();
		for (Map<String, Object> event : events().subList(seen, events().size())) {
			names.add((String) event.get("event"));
		}
		return names;
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> lastData(String name) {
		Map<String, Object> data = null;
		for (Map<String, Object> event : events().subList(seen, events().size())) {
			if (name.equals(event.get("event"))) {
				data = (Map<String, Object>) event.get("data");
			}
		}
		return data;
	}
}
