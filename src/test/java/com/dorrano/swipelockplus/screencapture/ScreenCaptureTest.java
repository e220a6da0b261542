/*
 * Runs the screen-capture path from a touch on the touch service's overlay to the permission
 * request, the support check, and back. grant() fakes the system's answer with a dynamic-proxy
 * projection that counts start calls and keeps the callback, so a test can end a capture by hand.
 * @Before starts the service with the overlay permission and a screenshot effect, so the first
 * touch needs capture. The counters live in the test instance and are read after each step.
 */
package com.dorrano.swipelockplus.screencapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;

import com.dorrano.swipelockplus.AppStart;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.TrialTest;
import com.dorrano.swipelockplus.application.AppApplication;
import com.dorrano.swipelockplus.touch.OverlayController;
import com.dorrano.swipelockplus.touch.TouchService;
import com.dorrano.swipelockplus.touch.TouchServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

/** Job 15: the capture permission and the capture type the support check finds reach the overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.TouchServiceProcess.class)
public class ScreenCaptureTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * How many times a projection's start was called, across all grants in one test.
	 */
	private int projections;
	/**
	 * The callback passed to the last start; calling its onStop ends the capture that the support
	 * check waits on.
	 */
	private IMediaProjectionCallback projectionCallback;

	/** The system's part: the data of a granted capture, holding a projection that starts and stops. */
	private Intent grant() {
		// The proxy is attached as the binder's local interface, so code that reads the binder
		// from the extra and asks it for IMediaProjection gets the proxy back.
		Binder binder = new Binder();
		IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
				new Class<?>[]{IMediaProjection.class}, (p, m, a) -> {
					// Only the calls the capture path needs are answered: start counts and keeps
					// its callback, the validity and video checks say yes, and the flags pass
					// through unchanged.
					switch (m.getName()) {
						case "asBinder": return binder;
						case "start": projections++; projectionCallback = (IMediaProjectionCallback) a[0]; return null;
						case "isValid": case "canProjectVideo": return true;
						case "applyVirtualDisplayFlags": return a[0];
					}
					// Any other call returns false for boolean, 0 for int, and null for every
					// other return type.
					return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
				});
		binder.attachInterface(projection, IMediaProjection.Stub.DESCRIPTOR);
		Bundle extras = new Bundle();
		extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
		return new Intent().putExtras(extras);
	}

	@Before
	public void startService() {
		ShadowSettings.setCanDrawOverlays(true);
		// create followed by startCommand runs the service's start as the system would; because
		// the overlay permission is set first, the service shows its overlay.
		Robolectric.buildService(TouchService.class, new Intent(app, TouchService.class)).create().startCommand(0, 1);
		// An effect that draws a screenshot (Split).
		OverlayController.sendChangeEffect(app, 5);
		// Lets the effect-change broadcast reach the service before any test touches the overlay.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touchOverlay() {
		// Only a down event is sent; with no capture granted it starts the request activity, and
		// with a grant it starts a capture.
		TouchServiceTest.overlay(app).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 315, 200, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void grantedCaptureAndItsTypeReachTheOverlay() throws Exception {
		// A swipe with no capture permission yet asks for it.
		touchOverlay();
		Intent ask = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenCaptureRequestActivity.class.getName(), ask.getComponent().getClassName());
		ScreenCaptureRequestActivity request = Robolectric.buildActivity(ScreenCaptureRequestActivity.class, ask).setup().get();
		// Answers the system prompt that the request activity started with OK and the faked grant.
		shadowOf(request).receiveResult(shadowOf(request).getNextStartedActivityForResult().intent, Activity.RESULT_OK, grant());

		// The support check captures once with the granted projection; it ends with no frame: the default type.
		Intent check = shadowOf(request).getNextStartedActivityForResult().intent;
		ScreenCaptureSupportActivity support = Robolectric.buildActivity(ScreenCaptureSupportActivity.class, check).setup().get();
		// The support check started the granted projection once during setup.
		assertEquals(1, projections);
		// Ends the capture before any frame arrives, which makes the check settle on
		// RESULT_TO_DEFAULT.
		projectionCallback.onStop();
		// Waits until the support activity is finishing before its result is read.
		TrialTest.waitFor(support::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(support).getResultCode());
		Intent result = shadowOf(support).getResultIntent();
		assertEquals(ScreenCaptor.RESULT_TO_DEFAULT, result.getIntExtra("pixel_format", 0));

		// Hands the check's result back to the request activity, which finishes and passes the
		// permission on to the service side.
		shadowOf(request).receiveResult(check, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(request.isFinishing());
		assertTrue(AppApplication.getServiceApplication(app).hasOverlayPermission());
		// The next swipe captures the screen with it.
		touchOverlay();
		// The second start comes from the service capturing with the stored grant, not from a new
		// request.
		assertEquals(2, projections);
	}

	@Test
	public void refusedOrUnsupportedCaptureReachesNothing() {
		// Refused, then granted but not supported: each ends with its message and nothing for the overlay.
		for (int answered = 1; answered <= 2; answered++) {
			// Built with no intent; each pass gets a new request activity.
			Activity activity = Robolectric.buildActivity(ScreenCaptureRequestActivity.class).setup().get();
			ShadowActivity request = shadowOf(activity);
			for (int i = 1; i <= answered; i++) {
				// Pass 1 cancels the first prompt. Pass 2 grants it and then cancels the support
				// check, which stands for unsupported capture.
				request.receiveResult(request.getNextStartedActivityForResult().intent, i < answered ? Activity.RESULT_OK : Activity.RESULT_CANCELED, grant());
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.isFinishing());
			// After the last answer no further screen is started.
			assertNull(request.getNextStartedActivityForResult());
			assertEquals(app.getString(answered == 1 ? R.string.snackbar_disabled_screen_sharing : R.string.snackbar_not_support_screenshot),
					ShadowToast.getTextOfLatestToast());
		}
		// Neither pass left a capture permission for the overlay.
		assertFalse(AppApplication.getServiceApplication(app).hasOverlayPermission());
	}
}
