/*
 * Checks the trial clock kept by AppSession and stored through TrialStorage: the intro's five-day
 * start, the fixed extensions, and what expiry does to a premium effect. All tests share
 * AppSession.getInstance() and the stored time, so each test sets its own expiry before relying on
 * it. The static helpers at the end are used by the other test classes. waitFor polls for results
 * from other threads, and events, count and lastData read the analytics events back from the
 * "/events" reference of FirebaseDatabase.
 */
package com.dorrano.swipelockplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorrano.swipelockplus.intro.IntroActivity;
import com.dorrano.swipelockplus.trial.TrialStorage;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Job 16, the trial: TrialTimer over TrialStorage, its extensions and what expiry drops. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
	/**
	 * One hour in milliseconds; 120 * HOUR is the intro's five days.
	 */
	static final long HOUR = 3600000L;

	final Application app = RuntimeEnvironment.getApplication();
	final AppSession session = AppSession.getInstance();

	/**
	 * Adds through Calendar rather than fixed milliseconds, so a YEAR step follows the calendar.
	 * The exact-equality check after a second extension needs the session to produce this same
	 * sum.
	 */
	static long plus(long time, int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.add(field, amount);
		return calendar.getTimeInMillis();
	}

	@Test
	public void freshInstallGetsNoTimeUntilTheIntroGivesFiveDays() {
		// A fresh install's expiry is not in the future, so the trial starts with no time left,
		// and the stored time must equal it.
		long start = session.getTrialExpiry();
		assertTrue(start <= System.currentTimeMillis());
		assertEquals(start, TrialStorage.getStoredTime(app));

		long before = System.currentTimeMillis();
		Robolectric.buildActivity(IntroActivity.class).setup();
		long expiry = session.getTrialExpiry();
		// Bounded by the clock before and after setup, since the intro reads the clock somewhere
		// in between. For example, before = 0 requires an expiry from 432000000 up to the current
		// time plus 432000000.
		assertTrue(expiry >= before + 120 * HOUR && expiry <= System.currentTimeMillis() + 120 * HOUR);
		assertEquals(expiry, TrialStorage.getStoredTime(app));
		assertFalse(session.isExpired());

		// The intro tops the trial up to five days; it never cuts a longer one.
		session.extendTrialYear();
		expiry = session.getTrialExpiry();
		Robolectric.buildActivity(IntroActivity.class).setup();
		assertEquals(expiry, session.getTrialExpiry());
	}

	@Test
	public void extensionsAddToARunningTrialAndCountFromNowOnceExpired() {
		Runnable[] extend = {session::extendTrialOneHour, session::extendTrialTwelveHours,
				session::extendTrialOneDay, session::extendTrialYear};
		// The expected step for each extension, in the same order as extend: 60, 720 and 1440
		// minutes, then one year.
		int[][] amount = {{Calendar.MINUTE, 60}, {Calendar.MINUTE, 720}, {Calendar.MINUTE, 1440}, {Calendar.YEAR, 1}};
		for (int i = 0; i < extend.length; i++) {
			// Forty-eight hours in the past makes the trial expired, so the first run must count
			// from now rather than from the old expiry.
			session.setTrialExpiry(System.currentTimeMillis() - 48 * HOUR);
			assertTrue(session.isExpired());
			long before = System.currentTimeMillis();
			extend[i].run();
			long fromNow = session.getTrialExpiry();
			assertTrue(i + ": " + fromNow, fromNow >= plus(before, amount[i][0], amount[i][1])
					&& fromNow <= plus(System.currentTimeMillis(), amount[i][0], amount[i][1]));
			assertFalse(session.isExpired());

			// A second run, now on a running trial, must add exactly one more step to the first
			// result. Exact equality holds because no clock read enters this sum.
			extend[i].run();
			assertEquals(i + "", plus(fromNow, amount[i][0], amount[i][1]), session.getTrialExpiry());
			// The stored time must follow every change, so a new session reads the same expiry.
			assertEquals(session.getTrialExpiry(), TrialStorage.getStoredTime(app));
		}
	}

	@Test
	public void expiryDropsAPremiumEffectOnBothSidesThroughTheBridgeAndKeepsAFreeOne() {
		// {effect, the effect after expiry}: 6 is premium, 3 is free.
		for (int[] c : new int[][]{{6, 0}, {3, 3}}) {
			// One hour left keeps the trial running, so at first both sides hold the chosen
			// effect.
			session.setTrialExpiry(System.currentTimeMillis() + HOUR);
			session.setEffect(c[0]);
			assertEquals(c[1] == 0, EffectFactory.getEffectInfo(c[0]).premium);
			// The :touchservice side of the bridge (its own AppSession in that process).
			AppSession service = new AppSession(app, false);
			idle();
			assertEquals(c[0], service.getEffect());
			assertEquals(Boolean.FALSE, service.getExpiredLive().getValue());

			// One millisecond in the past is enough to expire. After idle, both sessions and
			// AppPrefs must hold the after-expiry effect (0 for the premium 6, 3 unchanged for the
			// free 3), and the unlock flag must turn TRUE.
			session.setTrialExpiry(System.currentTimeMillis() - 1);
			idle();
			assertEquals(Boolean.TRUE, service.getExpiredLive().getValue());
			assertEquals(c[1], service.getEffect());
			assertEquals(c[1], session.getEffect());
			assertEquals(Boolean.TRUE, session.getUnlockLive().getValue());
			assertEquals(c[1], AppPrefs.getInstance(app).getEffect());
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until another thread's answers have arrived (30 s at most). */
	public static void waitFor(BooleanSupplier done) {
		// 3000 rounds with a 10 ms sleep give the 30 s limit. The condition is tested before each
		// round, so a condition that is already true returns without idling.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupted sleep fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
		// Checked once more after the loop, so running out of rounds fails with "timed out".
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The events sent to the Firebase stand-in in this process, oldest first. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> events() {
		// The value is null before any event has been sent, which yields an empty list.
		Map<String, Object> all = (Map<String, Object>) FirebaseDatabase.getInstance().getReference("/events").getValue();
		List<Map<String, Object>> list = new ArrayList<>();
		if (all != null) {
			for (Object event : all.values()) {
				list.add((Map<String, Object>) event);
			}
		}
		return list;
	}

	/** How many events of this name were sent. */
	public static long count(String name) {
		// Compares with name.equals, so events without an "event" key are skipped without a
		// NullPointerException.
		return events().stream().filter(e -> name.equals(e.get("event"))).count();
	}

	/** The data of the last event of this name, or null. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> lastData(String name) {
		Map<String, Object> data = null;
		for (Map<String, Object> event : events()) {
			// Overwrites on every match, so the last match in list order wins; the result is null
			// if nothing matched.
			if (name.equals(event.get("event"))) data = (Map<String, Object>) event.get("data");
		}
		return data;
	}
}
