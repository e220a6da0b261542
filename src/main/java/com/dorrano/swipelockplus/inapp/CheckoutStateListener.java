package com.dorrano.swipelockplus.inapp;

import org.solovyev.android.checkout.p;
import org.solovyev.android.checkout.y;

class CheckoutStateListener implements y.b_2 {
	final CheckoutPurchase purchase;
	final CheckoutPurchase.PurchaseListener callback;
	/**
	 * This is set once "inapp" is reported available and is never cleared afterwards.
	 */
	boolean inappLoaded;
	
	CheckoutStateListener(CheckoutPurchase purchase, CheckoutPurchase.PurchaseListener callback) {
		this.purchase = purchase;
		this.callback = callback;
		inappLoaded = false;
	}
	
	@Override
	public void a(p result) {
		// If "inapp" was never reported available, onFinished never fires, and no error is raised
		// here either.
		if(inappLoaded)
			callback.onFinished();
	}
	
	@Override
	public void a(p result, String product, boolean available) {
		if(product.equals("inapp") && available) {
			inappLoaded = true;
		}
	}
}
