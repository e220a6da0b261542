/*
 * Drives the effects page and the effect demo under Robolectric. Each test boots MainActivity with
 * the helpers shared from SettingsTest, reads the list rows keyed by effect id, and checks what a
 * tap, a preference change or a service broadcast does to the radios, the stored effect and the
 * broadcasts sent. The demo tests open a DemoFragment from a row, feed it touches given as
 * fractions of the display, and read back the alpha the effect paints. Rows are rebound after a
 * change, so rows() is called again instead of keeping old views.
 */
package com.dorrano.swipelockplus.main;

import static com.dorrano.swipelockplus.main.SettingsTest.boot;
import static com.dorrano.swipelockplus.main.SettingsTest.click;
import static com.dorrano.swipelockplus.main.SettingsTest.dialog;
import static com.dorrano.swipelockplus.main.SettingsTest.page;
import static com.dorrano.swipelockplus.main.SettingsTest.sent;
import static com.dorrano.swipelockplus.main.SettingsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrano.swipelockplus.AppPrefs;
import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.BroadcastBridge;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.ui.effects.EffectHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Jobs 5 and 6: the effects list and the demo of an effect. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The rows of the effects page by effect id, all laid out. */
	static Map<Integer, View> rows(MainActivity activity) {
		// Idles the main looper first so pending adapter updates and fragment transactions are
		// applied before the list is measured.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = page(activity, EffectsFragment.class).getView().findViewById(R.id.my_recycler_view);
		// An exact 480 by 5000 pixel measure makes the list tall enough to lay out every row at
		// once; rows left off screen would not be children and would be missing from the map.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 5000);
		Map<Integer, View> rows = new HashMap<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only EffectHolder rows enter the map, keyed by their effectId, and holders of any
			// other type are skipped, so the size asserted in the tests counts effect rows alone.
			RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
			if (holder instanceof EffectHolder) rows.put(((EffectHolder) holder).effectId, holder.itemView);
		}
		return rows;
	}

	static RadioButton select(View row) {
		return row.findViewById(R.id.select);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowTheirEdgesAndTheRadioAppliesAnEffect() {
		MainActivity activity = boot(app);
		Map<Integer, View> rows = rows(activity);
		assertEquals(11, rows.size());
		assertEquals("Dimmed (default)", text(rows.get(0), R.id.effectTitle));
		// the top edge is not offered from API 26 on
		assertEquals("Left, right and bottom edges", text(rows.get(0), R.id.edges));
		assertEquals("Left and right edges", text(rows.get(1), R.id.edges));
		assertTrue(select(rows.get(0)).isChecked());

		// The radio click of effect 7 must reach three places: the session, the stored prefs and a
		// change_effect broadcast; the -1 default makes a missing effect_id extra fail the check.
		select(rows.get(7)).performClick();
		assertEquals(7, AppSession.getInstance().getEffect());
		assertEquals(7, AppPrefs.getInstance(app).getEffect());
		assertEquals(7, sent(app, "change_effect").getIntExtra("effect_id", -1));
		// Fetches the rows again, since the adapter rebinds after the change and the earlier views
		// may hold stale checks.
		rows = rows(activity);
		assertTrue(select(rows.get(7)).isChecked());
		assertFalse(select(rows.get(0)).isChecked());
		// Effect 7 needs no screen capture, so no permission dialog may appear, unlike effect 3 in
		// aScreenshotEffectAsksForScreenCapture.
		assertNull(dialog(activity, "PERMISSION SCREENCAST DIALOG"));
	}

	@Test
	public void premiumEffectsAreLockedWhileTheTrialIsExpired() {
		// Extends the trial first so the premium effect 102 starts unlocked with its radio shown.
		AppSession.getInstance().extendTrialOneDay();
		ActivityController<MainActivity> controller = start(app, true, true, null);
		assertEquals(View.VISIBLE, select(rows(controller.get()).get(102)).getVisibility());
		// Sets the expiry one millisecond in the past; the pause and resume make the page reread
		// the trial, after which 102 loses its radio while effect 5 keeps it, and a tap on 102's
		// icon opens the paid dialog instead.
		AppSession.getInstance().setTrialExpiry(System.currentTimeMillis() - 1);
		controller.pause().resume();
		Map<Integer, View> rows = rows(controller.get());
		assertEquals(View.GONE, select(rows.get(102)).getVisibility());
		assertEquals(View.VISIBLE, select(rows.get(5)).getVisibility());
		rows.get(102).findViewById(R.id.icon).performClick();
		assertNotNull(dialog(controller.get(), "PAID EFFECT DIALOG"));

		// A window opened after the first is gone: the service drops the premium effect (FLAGS=2).
		AppSession.getInstance().setEffect(102);
		controller.pause().stop().destroy();
		MainActivity second = boot(app);
		assertTrue(select(rows(second).get(102)).isChecked());
		new BroadcastBridge(app, "SERVICE").sendFlags(2);
		rows = rows(second);
		assertTrue(select(rows.get(0)).isChecked());
		assertFalse(select(rows.get(102)).isChecked());
	}

	@Test
	public void aScreenshotEffectAsksForScreenCapture() {
		MainActivity activity = boot(app);
		// Effect 3 is applied at once and the screen-capture dialog follows; its positive button
		// must start an activity for result.
		select(rows(activity).get(3)).performClick();
		assertEquals(3, AppSession.getInstance().getEffect());
		click(dialog(activity, "PERMISSION SCREENCAST DIALOG"), DialogInterface.BUTTON_POSITIVE);
		assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void theEdgeSettingMarksWhichEffectsWork() {
		MainActivity activity = boot(app);
		assertTrue(select(rows(activity).get(1)).isEnabled());
		// Feeds the edge preference the value "0" through its change listener, as a user choice
		// would; afterwards effect 1's radio is disabled while effect 0's stays enabled.
		page(activity, AppSettingsFragment.class).findPreference("edge_list").callChangeListener("0");
		Map<Integer, View> rows = rows(activity);
		assertFalse(select(rows.get(1)).isEnabled());
		assertTrue(select(rows.get(0)).isEnabled());
	}

	/** Opens the demo of an effect from its row. */
	private DemoFragment openDemo(MainActivity activity, int effect) {
		// A click on the row's content area, not its radio, opens the demo; the idle lets the
		// fragment transaction commit into containerView.
		rows(activity).get(effect).findViewById(R.id.content).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (DemoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
	}

	/** Whether the demo takes the touch. */
	private static boolean touch(DemoFragment demo, int action, float x, float y) {
		// Coordinates are fractions of the real display size, so 0.97 on a 1080-pixel-wide display
		// lands at x = 1047.6, near the right edge; the result is whether the demo's view consumed
		// the event.
		Point size = new Point();
		demo.getActivity().getWindowManager().getDefaultDisplay().getRealSize(size);
		return demo.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * size.x, y * size.y, 0));
	}

	/** The darkness (alpha) that the demo's effect draws now. */
	private static int darkness(DemoFragment demo) {
		// Stays -1 if the effect view never calls drawColor; when it is called more than once, the
		// last alpha wins.
		int[] drawn = {-1};
		((ViewGroup) demo.getView().findViewById(R.id.screen_off)).getChildAt(0).draw(
				new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) {
					@Override
					public void drawColor(int color) {
						drawn[0] = Color.alpha(color);
					}
				});
		return drawn[0];
	}

	private static void idle() {
		// Two seconds of simulated time let the demo's closing or spring-back animation finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void aRowOpensItsDemoWhereAFullPullPlaysTheEffectAndCloses() {
		MainActivity activity = boot(app);
		DemoFragment demo = openDemo(activity, 0);
		// the service's strip is closed while the demo shows
		assertNotNull(sent(app, "close_window"));
		// before a touch picks the side, the demo shows the open screen
		assertEquals(0, darkness(demo));
		// Down near the right edge picks the side, the move to mid-screen gives the darkness
		// asserted next, and the up at 0.3 width counts as a full pull that plays the effect and
		// closes the demo.
		touch(demo, MotionEvent.ACTION_DOWN, 0.97f, 0.5f);
		touch(demo, MotionEvent.ACTION_MOVE, 0.5f, 0.5f);
		assertEquals(191, darkness(demo));
		touch(demo, MotionEvent.ACTION_UP, 0.3f, 0.5f);
		idle();
		// Once closed, containerView holds no fragment and the service is told to bring its strip
		// back.
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.containerView));
		assertNotNull(sent(app, "restore_window"));
	}

	@Test
	public void aShortPullSpringsBackForAnotherTry() {
		DemoFragment demo = openDemo(boot(app), 0);
		touch(demo, MotionEvent.ACTION_DOWN, 0.97f, 0.5f);
		// Releasing at 0.7 width is too short a pull: after the idle the screen is open again, and
		// a second pull from the same edge darkens as the first did while the demo stays added.
		touch(demo, MotionEvent.ACTION_UP, 0.7f, 0.5f);
		idle();
		assertEquals(0, darkness(demo));
		touch(demo, MotionEvent.ACTION_DOWN, 0.97f, 0.5f);
		touch(demo, MotionEvent.ACTION_MOVE, 0.5f, 0.5f);
		assertEquals(191, darkness(demo));
		assertTrue(demo.isAdded());
	}

	@Test
	public void aPullFromAnEdgeTheEffectLacksIsIgnored() {
		DemoFragment demo = openDemo(boot(app), 1);
		// Elastic Pull works on the left and right edges only
		touch(demo, MotionEvent.ACTION_DOWN, 0.5f, 0.97f);
		assertFalse(touch(demo, MotionEvent.ACTION_MOVE, 0.5f, 0.5f));
		touch(demo, MotionEvent.ACTION_DOWN, 0.03f, 0.5f);
		assertTrue(touch(demo, MotionEvent.ACTION_MOVE, 0.5f, 0.5f));
	}
}
