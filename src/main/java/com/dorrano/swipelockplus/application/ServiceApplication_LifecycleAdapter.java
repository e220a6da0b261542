/*
 * Forwards ON_DESTROY from the touch service's lifecycle to ServiceApplication.onDestroyed,
 * subject to the logger's approval when a logger is given; every other event and the onAny pass
 * are ignored.
 */
package com.dorrano.swipelockplus.application;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ServiceApplication_LifecycleAdapter implements GeneratedAdapter {

	final ServiceApplication service;

	ServiceApplication_LifecycleAdapter(ServiceApplication service) {
		this.service = service;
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

		if (event == Lifecycle.Event.ON_DESTROY) {
			if (!hasLogger || logger.approveCall("onDestroyed", 2)) {
				service.onDestroyed(owner);
			}
			return;
		}
	}
}
