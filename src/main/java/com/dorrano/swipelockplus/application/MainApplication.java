/*
 * Sets up the main process. It starts both trackers, opens the app variables database, creates the
 * session with true where the service process passes false, and creates the analytics singleton.
 * It then stores a new CheckoutProvider in a static field that each construction replaces.
 */
package com.dorrano.swipelockplus.application;

import android.content.Context;

import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.appvars.AppVariablesDatabase;
import com.dorrano.swipelockplus.inapp.CheckoutProvider;
import com.zendavex.tracking.FirebaseTracker;
import com.zendavex.tracking.GoogleAnalyticsTracker;

public class MainApplication {

	public static CheckoutProvider billingManager;

	public MainApplication(Context context) {
		GoogleAnalyticsTracker.initialize(context, "UA-00000000-0");
		FirebaseTracker.initialize(context);

		AppVariablesDatabase.getInstance(context);
		AppSession.getOrCreate(context, true);
		AnalyticsHelper.getOrCreateInstance();

		billingManager = new CheckoutProvider(context);
	}
}
