/*
 * Runs the app under Robolectric as if on a device and prints what appears. main boots the
 * launcher activity and then each activity it starts in turn, prints the visible texts of the last
 * one and writes a PNG of it. touchService boots under the :touchservice process name, starts
 * TouchService, and prints its notifications, its overlay windows and any activities it started.
 * Both depend on NewProcess clearing static singletons first, because Robolectric keeps statics
 * between tests in one run.
 */
package com.dorrano.swipelockplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.FileProvider;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.application.AppApplication;
import com.dorrano.swipelockplus.appvars.AppVariablesDatabase;
import com.dorrano.swipelockplus.touch.TouchService;
import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The start (not a test: `mvn test` leaves it out; README runs it by name). Android is the host and
 * Robolectric stands in for it: the manifest's Application boots, then the launcher activity, and
 * each activity it starts; the texts on the screen are printed and a PNG of it is written under
 * target/. {@link #touchService()} boots the :touchservice process instead and starts TouchService.
 * -Dstart.fresh=true boots a first install (the intro); by default the intro is already done.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * The host's part of a new process: the app's process-wide singletons (and the in-memory
	 * Firebase and Analytics stand-ins) start empty, as they do
	 * when Android starts the process (Robolectric keeps static fields from test to test). Every
	 * test's Application (robolectric.properties).
	 */
	public static class NewProcess extends AppApplication {
		@Override
		public void onCreate() {
			// Closed before its reference is dropped, so the open database of the last test is
			// released.
			AppVariablesDatabase db = ReflectionHelpers.getStaticField(AppVariablesDatabase.class, "instance");
			if (db != null) {
				db.close();
			}
			// Each listed class must have a static field named instance, or setStaticField throws.
			for (Class<?> c : new Class<?>[]{AppSession.class, AnalyticsHelper.class, AppVariablesDatabase.class,
					FirebaseDatabase.class, GoogleAnalytics.class}) {
				ReflectionHelpers.setStaticField(c, "instance", null);
			}
			// FileProvider caches its path setup per authority in sCache. Clearing it makes the
			// setup be read again from this run's context.
			ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
			// The app's own startup runs last, on the cleared state.
			super.onCreate();
		}
	}

	/** The host's part of a :touchservice process: its name is set before Application.onCreate. */
	public static class TouchServiceProcess extends NewProcess {
		@Override
		public void onCreate() {
			// If this came after super.onCreate, startup code that checks the process name would
			// take the main-process path.
			ShadowApplication.setProcessName("com.dorrano.swipelockplus:touchservice");
			super.onCreate();
		}
	}

	@Test
	public void main() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Registered before any activity starts, so a bind made during startup finds the service.
		installBillingService(app);
		// Boolean.getBoolean reads a system property. When it is absent or anything but "true",
		// the result is false and the intro is marked done.
		if (!Boolean.getBoolean("start.fresh")) {
			// Written synchronously, before the launcher activity starts.
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("intro", true).commit();
		}
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Resolves the launcher entry that the manifest declares for this package.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		// An explicit component is needed because the loop below reads getComponent to pick the
		// class to build.
		launch.setClassName(app, launcher.activityInfo.name);
		Activity shown = null;
		// The host starts each activity that the one before asked for.
		for (Intent next = launch; next != null && next.getComponent() != null; next = shadowOf(app).getNextStartedActivity()) {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs create, start, postCreate, resume and visible, so the activity lays out
			// and may start the next one.
			shown = Robolectric.buildActivity(cls, next).setup().get();
		}
		// shown is set at least once, because the first intent always has a component.
		System.out.println("Screen: " + shown.getClass().getName());
		show(shown.getWindow().getDecorView(), "start-main.png");
	}

	@Test
	@Config(application = TouchServiceProcess.class)
	public void touchService() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		System.out.println("Process: " + Application.getProcessName());
		// startCommand(0, 1) passes flags 0 and start id 1, as on a first start.
		Robolectric.buildService(TouchService.class, new Intent(app, TouchService.class)).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("Notification: " + n.getChannelId());
			// A notification without a contentView prints only its channel.
			if (n.contentView != null) {
				View content = n.contentView.apply(app, null);
				// Exact 1080 px width and unbounded height, then laid out at the measured size so
				// print finds the views laid out.
				content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
				content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
				print(content);
			}
		}
		// Every view added through the window manager so far.
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			System.out.println("Overlay window: " + window.getWidth() + "x" + window.getHeight());
		}
		// Drains the queue of started activities; each getNextStartedActivity call removes one.
		for (Intent next = shadowOf((Application) app).getNextStartedActivity(); next != null;
			 next = shadowOf((Application) app).getNextStartedActivity()) {
			System.out.println("Started activity: " + next.getComponent());
		}
	}

	/** The host's part of the store: the billing service of com.android.vending is bound to the stand-in. */
	public static InAppBillingService installBillingService(Application app) {
		InAppBillingService service = new InAppBillingService();
		// A bind that matches this action and package gets this instance as its binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", InAppBillingService.class.getName()), service);
		return service;
	}

	private static void show(View root, String png) throws Exception {
		print(root);
		// Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero size, such
		// as that of a view that was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target", png);
		// Creates target/ if it does not exist yet.
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Picture: " + out.getAbsolutePath());
	}

	private static void print(View view) {
		// Skips views that are not VISIBLE or have no on-screen area, and their children with
		// them.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
		// Depth-first, in child order, so a parent's text prints before its children's.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
