package com.dorrano.swipelockplus.inapp;

import com.dorrano.swipelockplus.analytics.AnalyticsHelper;

import org.solovyev.android.checkout.Y;
import org.solovyev.android.checkout.ia;

class TrackingCallback implements ia<Object> {
	final ConsumeRequest request;
	
	TrackingCallback(ConsumeRequest request) {
		this.request = request;
	}
	
	/**
	 * Both paths end by reloading the inventory. The error path needs listener to be non-null,
	 * meaning destroy() has not run.
	 */
	@Override
	public void a(Object res) {
		final AnalyticsHelper tracker = AnalyticsHelper.getInstance();
		final Y info = request.purchaseInfo;
		tracker.trackPurchaseConsumed(info.a, info.b);
		request.purchase.loadInventory();
	}
	
	@Override
	public void a(int response, Exception e) {
		request.purchase.listener.onError(response, e);
		request.purchase.loadInventory();
	}
}
