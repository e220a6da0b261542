/*
 * Runs every listed EffectFactory effect through a LockController on a real bitmap and canvas. It
 * also checks the TweenAnimator rule that a new animation ends one still waiting out its start
 * delay. Each controller is moved part way, animated back without completing, drawn frame by frame
 * while the looper advances 16 ms, and then released.
 */
package com.dorrano.swipelockplus.overlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.dorrano.swipelockplus.EffectFactory;
import com.zendavex.animation.Tween;
import com.zendavex.animation.TweenAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Each effect of EffectFactory runs through a LockController; the canvas ones report their end. */
@RunWith(RobolectricTestRunner.class)
public class EffectsRunTest {

	@Test
	public void everyEffectTakesTheSwipeAndTheCanvasOnesFinish() {
		Application app = RuntimeEnvironment.getApplication();
		Bitmap screenshot = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888));
		// The effects checked: ids 0 to 7 and 100 to 102.
		for (int id : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 100, 101, 102}) {
			int[] finished = {0};
			// finished is a one-slot array so the lambda can count ends; anything other than
			// exactly one end fails.
			LockController lock = new LockController(app, EffectFactory.getEffectInfo(id), screenshot, 1, () -> finished[0]++);
			lock.setPosition(0.6f, 0.5f);
			lock.setPositionAnimated(0.4f, 0.5f, false);
			if (id != 3 && id < 100) { // the GL ones draw on their own thread
				// At most 400 frames of 16 ms each, about 6.4 s of looper time, before the loop
				// gives up.
				for (int frame = 0; frame < 400 && finished[0] == 0; frame++) {
					lock.getView().draw(canvas);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				}
				assertEquals("effect " + id, 1, finished[0]);
			}
			lock.release();
		}
	}

	@Test
	public void theSplitTakesASwipeFromTheLeftEdgeToTheFarEdge() {
		// Takes a null screenshot and 2 as the fourth argument, unlike the loop; the check is only
		// that the animated swipe to the far edge and release do not throw.
		LockController lock = new LockController(RuntimeEnvironment.getApplication(), EffectFactory.getEffectInfo(6), null, 2, () -> {});
		lock.setPositionAnimated(1f, 0.5f, false);
		lock.release();
	}

	@Test
	public void aNewAnimationEndsOneStillInItsStartDelay() {
		float[] seen = {0, 0}; // ends, last value
		TweenAnimator animator = new TweenAnimator(100, new TweenAnimator.TweenCallback() {
			public void onEnd() { seen[0]++; }
			public void onUpdate(float progress) { seen[1] = progress; }
		});
		Tween strip = new Tween(0, 1);
		// Starting animateFloat during the 500 ms delay must end the tween at once: one end and
		// the tween at its final value 1. The float then runs to 6 and gives a second end.
		animator.animateTweens(new Tween[]{strip}, 500);
		animator.animateFloat(5, 6);
		assertEquals(1, seen[0], 0);
		assertEquals(1, strip.getValue(), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(2, seen[0], 0);
		assertEquals(6, seen[1], 0);
	}
}
