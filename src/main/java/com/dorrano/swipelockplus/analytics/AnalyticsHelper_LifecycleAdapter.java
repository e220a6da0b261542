/*
 * Routes lifecycle events to AnalyticsHelper's observer methods: ON_START goes to onStarted,
 * ON_STOP to onStopped and ON_DESTROY to onDestroyed, each with the event's owner. When a
 * MethodCallsLogger is passed, a method runs only if the logger approves the call. The onAny pass
 * returns at once, and other events fall through with no call.
 */
package com.dorrano.swipelockplus.analytics;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class AnalyticsHelper_LifecycleAdapter implements GeneratedAdapter {

	final AnalyticsHelper helper;

	AnalyticsHelper_LifecycleAdapter(AnalyticsHelper helper) {
		this.helper = helper;
	}

	@Override
	public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
		boolean hasLogger = false;
		if (logger != null) {
			hasLogger = true;
		}

		if (onAny) {
			return;
		}

		if (event == Lifecycle.Event.ON_START) {
			if (!hasLogger || logger.approveCall("onStarted", 2)) {
				helper.onStarted(owner);
			}
			return;
		}
		if (event == Lifecycle.Event.ON_STOP) {
			if (!hasLogger || logger.approveCall("onStopped", 2)) {
				helper.onStopped(owner);
			}
			return;
		}
		if (event == Lifecycle.Event.ON_DESTROY) {
			if (!hasLogger || logger.approveCall("onDestroyed", 2)) {
				helper.onDestroyed(owner);
			}
			return;
		}
	}
}
