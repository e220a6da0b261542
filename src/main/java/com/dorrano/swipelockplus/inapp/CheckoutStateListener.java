/*
 * Reports readiness to the purchase listener only after the checkout has marked the "inapp"
 * product as available. The per-product onReady sets inappLoaded, and the general onReady then
 * calls onFinished. If "inapp" is never reported available, onFinished is never called.
 */
package com.dorrano.swipelockplus.inapp;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;

class CheckoutStateListener implements Checkout.Listener {
	final CheckoutPurchase purchase;
	final CheckoutPurchase.PurchaseListener callback;
	boolean inappLoaded;
	
	CheckoutStateListener(CheckoutPurchase purchase, CheckoutPurchase.PurchaseListener callback) {
		this.purchase = purchase;
		this.callback = callback;
		inappLoaded = false;
	}
	
	@Override
	public void onReady(BillingRequests result) {
		if(inappLoaded)
			callback.onFinished();
	}
	
	@Override
	public void onReady(BillingRequests result, String product, boolean available) {
		if(product.equals("inapp") && available) {
			inappLoaded = true;
		}
	}
}
