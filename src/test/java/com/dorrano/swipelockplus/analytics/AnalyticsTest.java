/*
 * Checks that analytics reach both sinks: events written through FirebaseTracker, read back with
 * TrialTest.events, and Google Analytics hits listed by GoogleAnalytics.getHits. Each test
 * instance records how many events existed when it was built, so newEvents returns only the events
 * sent since then and checks that each carries FirebaseTracker's uid. data builds expected payload
 * maps, which are compared as text with what the events hold.
 */
package com.dorrano.swipelockplus.analytics;

import static com.dorrano.swipelockplus.TrialTest.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.main.MainActivity;
import com.dorrano.swipelockplus.main.SettingsTest;
import com.dorrano.swipelockplus.main.VideoActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.zendavex.tracking.FirebaseTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 18, analytics: events and screen sessions reach the Firebase stand-in, hits the Analytics one. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Taken when the test instance is built, so events already in the database are left out of
	 * newEvents.
	 */
	final int seen = events().size();

	/** The events sent since the test began, as "name data". */
	List<String> newEvents() {
		List<String> sent = new ArrayList<>();
		// subList from seen drops every event older than this test.
		for (Map<String, Object> event : events().subList(seen, events().size())) {
			assertEquals(FirebaseTracker.getUid(), event.get("uid"));
			// Each event becomes "name data" through the data map's toString, so expected strings
			// built with data(...) must print their entries in the same order.
			sent.add(event.get("event") + " " + event.get("data"));
		}
		return sent;
	}

	/**
	 * The arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException at
	 * the last key, and a non-String key throws ClassCastException.
	 */
	public static Map<String, Object> data(Object... pairs) {
		Map<String, Object> data = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			data.put((String) pairs[i], pairs[i + 1]);
		}
		return data;
	}

	@Test
	public void anActivitysSessionAndEventsReachFirebase() {
		// setup runs the activity through resume. The idle lets both ad loads report their failure
		// before teardown, so those events fall between the session's start and end.
		ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		video.pause().stop().destroy();
		String name = VideoActivity.class.getName();
		List<String> expected = new ArrayList<>();
		expected.add("_start_session " + data("class", name));
		expected.add("ad_failed-to-load " + data("type", 0, "id", 1, "errorCode", 3));
		expected.add("ad-rewarded_failed-to-load " + data("errorCode", 3));
		expected.add("_end_session " + data("class", name));
		// The whole list must match, so any extra or reordered event fails the test.
		assertEquals(expected, newEvents());
	}

	@Test
	public void screensAndLocksReachTheAnalyticsHits() {
		MainActivity main = SettingsTest.start(app, false, false, null).get();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
		// Reports a lock directly after the two screen views. It must appear both as an Analytics
		// hit and as the latest power-off event.
		AnalyticsHelper.getInstance().trackPowerOff(3, 1500, true);
		List<String> sent = new ArrayList<>();
		for (Map<String, String> hit : GoogleAnalytics.getInstance(app).getHits()) {
			assertEquals("UA-00000000-0", hit.get("&tid"));
			sent.add(hit.get("&t") + " " + hit.get("&cd") + " " + hit.get("&ec") + " " + hit.get("&ea") + " " + hit.get("&el"));
		}
		assertEquals(Arrays.asList("screenview Start null null null", "screenview Purchase null null null",
				"event null Service Lock shortcut"), sent);
		List<String> fired = newEvents();
		// The boolean true arrives as lfls 1, and the 1500 passed in arrives as the long t2l
		// 1500L.
		assertEquals("power-off " + data("by", 3, "t2l", 1500L, "lfls", 1), fired.get(fired.size() - 1));
	}

	@Test
	public void theFirstStartIsLoggedOnceAndAnUpdateAfterIt() {
		// Sets the device ID that the tracker must then report as its uid.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		SharedPreferences flow = app.getSharedPreferences("eventsflow", Context.MODE_PRIVATE);
		// Clearing the "eventsflow" preferences makes the next initialize a first start.
		flow.edit().clear().commit();
		FirebaseTracker.initialize(app);
		// A second initialize must not log another first open, so exactly one new event is
		// expected.
		FirebaseTracker.initialize(app);
		List<String> fired = newEvents();
		assertEquals(1, fired.size());
		assertTrue(fired.get(0), fired.get(0).startsWith("_first_open {") && fired.get(0).contains("app_id=" + app.getPackageName()));
		assertEquals("a1b2", FirebaseTracker.getUid());

		// A stored version code of 0, below the app's 1, makes the next initialize log an update
		// as the second new event.
		flow.edit().putInt("app_version_code", 0).commit();
		FirebaseTracker.initialize(app);
		assertEquals("_updated " + data("app_version_code", 1), newEvents().get(1));
		assertEquals("a1b2", FirebaseTracker.getUid());
	}
}
