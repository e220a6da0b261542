/*
 * Tests the reward screens against a trial that ends one hour after each test instance is made.
 * RewardActivity's countdown and its banner's onAdLeftApplication can each grant twelve hours, but
 * one activity grants only once; its reward button follows the rewarded video's fill, and a
 * watched video grants a day. VideoActivity answers no fill with a snackbar. Clock-driven steps go
 * through idleFor, which advances time in tenths of a second.
 */
package com.dorrano.swipelockplus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.AppStart;
import com.dorrano.swipelockplus.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 12, the rewards: RewardActivity's countdown and banner, VideoActivity's rewarded video. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest {
	static final long HOUR = 3600000L;
	final AppSession session = AppSession.getInstance();
	/**
	 * Read once per test instance; every grant is asserted as an offset from it.
	 */
	final long expiry = System.currentTimeMillis() + HOUR;

	{
		// Animation frames follow the test's clock (Robolectric otherwise plays them through at once).
		ShadowChoreographer.setPaused(true);
		// JUnit runs this initializer for each test, so every test starts from the same expiry,
		// with the billing service installed before any activity is built.
		AppStart.installBillingService(RuntimeEnvironment.getApplication());
		session.setTrialExpiry(expiry);
	}

	@After
	public void noFill() {
		// The fill and reward set for a test are static and would carry into later tests, so each
		// test resets them.
		RewardedVideoAd.setFillForTest(false);
		RewardedVideoAd.setRewardForTest(null);
	}

	/** Frame by frame: an animator takes its start time from its first frame. */
	static void idleFor(long seconds) {
		// Ten 100 ms steps per second: idleFor(16) runs 160 steps covering 16 s.
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void countdownGrantsTwelveHoursOnce() {
		ActivityController<RewardActivity> controller = Robolectric.buildActivity(RewardActivity.class).setup();
		// Sixteen seconds run the countdown out and add twelve hours once; with no fill the reward
		// button stays disabled.
		idleFor(16);
		assertEquals(expiry + 12 * HOUR, session.getTrialExpiry());
		// The rewarded video had no fill: nothing to watch.
		assertFalse(controller.get().rewardButton.isEnabled());

		// A second pause-resume and countdown, then a banner click, must add nothing more.
		controller.pause().resume();
		idleFor(16);
		clickBanner(controller.get());
		assertEquals(expiry + 12 * HOUR, session.getTrialExpiry());
	}

	@Test
	public void pauseStopsTheCountdownAndTheBannerGrantsInsteadOnce() {
		ActivityController<RewardActivity> controller = Robolectric.buildActivity(RewardActivity.class).setup();
		// Pausing after 5 s stops the countdown: 16 more seconds while paused grant nothing.
		idleFor(5);
		controller.pause();
		idleFor(16);
		assertEquals(expiry, session.getTrialExpiry());

		controller.resume();
		idleFor(5);
		// The banner grants the twelve hours instead and hides itself; the resumed countdown then
		// grants nothing more.
		clickBanner(controller.get());
		assertEquals(expiry + 12 * HOUR, session.getTrialExpiry());
		assertEquals(View.GONE, controller.get().findViewById(R.id.banner).getVisibility());
		idleFor(16);
		assertEquals(expiry + 12 * HOUR, session.getTrialExpiry());
	}

	/**
	 * Stands in for a tap on the banner's ad by calling its listener's onAdLeftApplication
	 * directly.
	 */
	static void clickBanner(RewardActivity activity) {
		((AdView) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0)).getAdListener().onAdLeftApplication();
	}

	@Test
	public void videoActivityAnswersNoFillWithItsSnackbar() {
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
		// Once the no-fill answer arrives, the progress view is gone, the snackbar shows and the
		// trial is unchanged.
		idleFor(1);
		assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
		assertNotNull(SettingsTest.find(activity, R.string.snackbar_no_fill_rewarded_video));
		assertEquals(expiry, session.getTrialExpiry());
	}

	@Test
	public void aWatchedVideoGrantsADay() {
		RewardedVideoAd.setFillForTest(true);
		RewardedVideoAd.setRewardForTest(new RewardItem("day", 1));
		RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.rewardButton.isEnabled());
		// One watched video grants 24 hours, disables the button and shows the reward toast.
		activity.rewardButton.performClick();
		assertFalse(activity.rewardButton.isEnabled());
		assertEquals(expiry + 24 * HOUR, session.getTrialExpiry());
		assertEquals(activity.getString(R.string.toast_reward_24h), ShadowToast.getTextOfLatestToast());
	}
}
