/*
 * Checks three rules the touch service rests on, each separately: LockStateMachine's states under
 * screen events, SwipeDetector's trigger length on all four edges, and where the overlay window
 * sits on each edge. The first two are driven directly, with a shadowed keyguard and a plain View.
 * The third starts TouchService and reads the overlay's layout params after each reconfig_window
 * broadcast.
 */
package com.dorrano.swipelockplus.touch;

import static com.dorrano.swipelockplus.touch.LockStateMachine.LockState.LOCKED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dorrano.swipelockplus.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the touch service: screen states, the swipe threshold per edge, the strip on each edge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.TouchServiceProcess.class)
public class LockRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void stateMachineFollowsScreenEventsAndTellsAQuickUnlock() throws Exception {
		KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
		// Built while the display is on; the last step builds a second machine with the display
		// off, which begins in LOCKED.
		LockStateMachine m = new LockStateMachine(app);
		shadowOf(keyguard).setKeyguardLocked(true);
		// Screen off (o), on (n), user present (p): the answer (state changed) and the state after.
		// Off again on the lock screen sets the screen-locked flag; present before on waits in NONE.
		for (String step : new String[]{"n false UNLOCKED", "p false UNLOCKED", "o true LOCKED", "o false LOCKED",
				"n false LOCK_SCREEN", "o true LOCKED", "p false NONE", "p false NONE", "n true UNLOCKED"}) {
			// Each step is an event letter, a space, then the expected changed flag and state;
			// substring(2) drops the letter and space. Example: "o true LOCKED" means onScreenOff
			// returned true and the state is LOCKED.
			char e = step.charAt(0);
			boolean changed = e == 'o' ? m.onScreenOff(app) : e == 'n' ? m.onScreenOn(app) : m.onUserPresent(app);
			assertEquals(step, step.substring(2), changed + " " + m.getState());
		}
		assertTrue(m.getScreenLockedFlag());
		assertTrue(m.getKeyguardLocked());
		// Unlocked more than a second after screen on: no fingerprint; within a second: one.
		m.onScreenOff(app);
		m.onScreenOn(app);
		// A real sleep, not a looper idle, is what makes this gap pass.
		Thread.sleep(1100);
		assertTrue(m.onUserPresent(app));
		// Here the flag follows the unlock timing rather than the keyguard shadow: false after a
		// slow unlock, and true after the quick one below although the shadow says unlocked.
		assertFalse(m.getKeyguardLocked());
		shadowOf(keyguard).setKeyguardLocked(false);
		m.onScreenOff(app);
		m.onScreenOn(app);
		assertTrue(m.onUserPresent(app));
		assertTrue(m.getKeyguardLocked());

		// A new machine takes its first state from the display when it is built.
		shadowOf(app.getSystemService(WindowManager.class).getDefaultDisplay()).setState(Display.STATE_OFF);
		assertEquals(LOCKED, new LockStateMachine(app).getState());
	}

	@Test
	public void swipeCompletesPastTheTriggerLengthFromEachEdge() {
		View view = new View(app);
		List<Object> calls = new ArrayList<>();
		SwipeDetector.SwipeCallback callback = new SwipeDetector.SwipeCallback() {
			public void onStart() { calls.add("start"); }
			public void onMove(float x, float y) { calls.add("move"); }
			public void onEnd(float x, float y, boolean completed) { calls.add(completed); }
		};
		// A 100 x 200 view and a 30 % trigger length: per edge 0-3 a lift just past it, then one just short.
		float[][] lifts = {{50, 139}, {50, 141}, {69, 100}, {71, 100}, {31, 100}, {29, 100}, {50, 61}, {50, 59}};
		for (int edge = 0; edge < 4; edge++) {
			SwipeDetector detector = new SwipeDetector(callback, view, 100, 200, edge);
			detector.setThreshold(30);
			for (int i = 0; i < 2; i++) {
				calls.clear();
				float[] p = lifts[edge * 2 + i];
				// Each pass resets the detector, sends the down, and arms it before the move.
				detector.reset();
				touch(view, MotionEvent.ACTION_DOWN, 50, 100);
				detector.startTracking();
				touch(view, MotionEvent.ACTION_MOVE, p[0], p[1]);
				touch(view, MotionEvent.ACTION_UP, p[0], p[1]);
				// Every pass must report start, move, then the completed flag: true for the first
				// lift on each edge and false for the second.
				assertEquals("edge " + edge, Arrays.asList("start", "move", i == 0), calls);
			}
		}
		// Not armed again and not tracking: a new touch starts nothing, moves and lifts are dropped.
		calls.clear();
		touch(view, MotionEvent.ACTION_DOWN, 50, 100);
		touch(view, MotionEvent.ACTION_MOVE, 50, 50);
		touch(view, MotionEvent.ACTION_UP, 50, 50);
		assertTrue(calls.isEmpty());
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0; only the action and position matter
		// here.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void overlayTakesTheStripOfEachEdgeFromTheSettings() {
		ShadowSettings.setCanDrawOverlays(true);
		Robolectric.buildService(TouchService.class, new Intent(app, TouchService.class)).create().startCommand(0, 1);
		int w = app.getResources().getDisplayMetrics().widthPixels;
		int h = app.getResources().getDisplayMetrics().heightPixels;
		// 10 dp in pixels, truncated to an int.
		int t = (int) (10 * app.getResources().getDisplayMetrics().density);
		// Edge 0-3 at position 0 (start), 1 (middle), 2 (end), 0; half the side long, 10 dp thick: x, y, width, height.
		int[][] strips = {{0, h - t, w / 2, t}, {w - t, (h - h / 2) / 2, t, h / 2}, {0, h - h / 2, t, h / 2}, {0, 0, w / 2, t}};
		for (int edge = 0; edge < 4; edge++) {
			// edge % 3 gives positions 0, 1, 2, 0 for the four edges; length 50 and thickness 10
			// stay fixed.
			OverlayController.sendReconfigWindow(app, edge, edge % 3, 50, 10);
			// Lets the broadcast reach the service and the window update before its params are
			// read.
			TouchServiceTest.idle(10);
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) TouchServiceTest.overlay(app).getLayoutParams();
			assertArrayEquals("edge " + edge, strips[edge], new int[]{lp.x, lp.y, lp.width, lp.height});
		}
	}
}
