/*
 * Checks that MainActivity's navigation toolbar and ViewPager stay in step, and that the
 * unsupported-devices screen shows its message. The buttons are taken from the toolbar's first
 * ViewGroup child, and each button's selected state is read from the resource id its drawable was
 * created from, matched against pairs in main_navigation_icons.
 */
package com.dorrano.swipelockplus.main;

import static com.dorrano.swipelockplus.main.SettingsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorrano.swipelockplus.R;
import com.zendavex.navigationtoolbar.NavigationToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 3 and 19: the main window's toolbar and pager, and the unsupported-devices screen. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

	@Test
	public void toolbarAndPagerMoveTogetherAndEachPageOpens() {
		MainActivity main = start(RuntimeEnvironment.getApplication(), false, false, Intent.ACTION_MAIN).get();
		ViewPager pager = main.findViewById(R.id.pager);
		ViewGroup buttons = buttons(main);
		assertEquals(main.pagerAdapter.getCount(), buttons.getChildCount());
		assertSelected(buttons, 0);
		// Walks the buttons from last to first so that, starting on page 0, every click moves the
		// pager to a new page; each page's fragment must then be resumed with its view inside the
		// pager.
		for (int i = buttons.getChildCount() - 1; i >= 0; i--) {
			buttons.getChildAt(i).performClick();
			idle();
			assertEquals(i, pager.getCurrentItem());
			Fragment page = main.pagerAdapter.getItem(i);
			assertTrue(page.isResumed());
			assertSame(pager, page.getView().getParent());
			assertSelected(buttons, i);
		}
		// A page change made on the pager alone must still move the toolbar's selection.
		pager.setCurrentItem(3); // as a swipe on the pages does
		idle();
		assertSelected(buttons, 3);
	}

	@Test
	public void endOfIntroOpensOnTheSettingsPage() {
		// The END INTRO action opens the pager on page 2 with its button selected.
		MainActivity main = start(RuntimeEnvironment.getApplication(), false, false, "END INTRO").get();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertSelected(buttons(main), 2);
	}

	@Test
	public void unsupportedDevicesScreenOpens() {
		UnsupportedDevicesActivity screen = Robolectric.setupActivity(UnsupportedDevicesActivity.class);
		// The message view is reached as the first child of the layout's root inside the content
		// frame.
		TextView text = (TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(screen.getString(R.string.unsupported_devices_message), text.getText().toString());
		assertTrue(text.isShown());
	}

	private static ViewGroup buttons(MainActivity main) {
		NavigationToolbar toolbar = main.findViewById(R.id.toolbar);
		// The first ViewGroup child of the toolbar holds the buttons; with none, the helper fails
		// the test with an AssertionError.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ViewGroup) {
				return (ViewGroup) toolbar.getChildAt(i);
			}
		}
		throw new AssertionError("no navigation buttons");
	}

	/** Only the button of the shown page carries its selected icon (the second of its pair). */
	private static void assertSelected(ViewGroup buttons, int page) {
		TypedArray icons = buttons.getResources().obtainTypedArray(R.array.main_navigation_icons);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View button = buttons.getChildAt(i);
			// Icons come in pairs per button, unselected then selected: with page 2 shown, button
			// 2 expects index 5 and button 1 index 2.
			int expected = icons.getResourceId(2 * i + (i == page ? 1 : 0), 0);
			assertEquals("button " + i, expected, shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId());
		}
		icons.recycle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
