/*
 * Receives the result of one consume request. On success it logs the consumed sku and order id; on
 * error it passes the code and exception to the purchase listener. Either way it reloads the
 * inventory, so the remaining purchased items are checked again.
 */
package com.dorrano.swipelockplus.inapp;

import com.dorrano.swipelockplus.analytics.AnalyticsHelper;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

class TrackingCallback implements RequestListener<Object> {
	final ConsumeRequest request;
	
	TrackingCallback(ConsumeRequest request) {
		this.request = request;
	}
	
	@Override
	public void onSuccess(Object res) {
		final AnalyticsHelper tracker = AnalyticsHelper.getInstance();
		final Purchase info = request.purchaseInfo;
		tracker.trackPurchaseConsumed(info.sku, info.orderId);
		request.purchase.loadInventory();
	}
	
	@Override
	public void onError(int response, Exception e) {
		request.purchase.listener.onError(response, e);
		request.purchase.loadInventory();
	}
}
