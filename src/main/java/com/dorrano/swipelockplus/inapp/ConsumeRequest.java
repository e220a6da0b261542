package com.dorrano.swipelockplus.inapp;

import org.solovyev.android.checkout.Y;
import org.solovyev.android.checkout.p;
import org.solovyev.android.checkout.y;

class ConsumeRequest extends y.a_2 {
	final CheckoutPurchase purchase;
	final Y purchaseInfo;
	
	ConsumeRequest(CheckoutPurchase purchase, Y purchaseInfo) {
		super();
		this.purchase = purchase;
		this.purchaseInfo = purchaseInfo;
	}
	
	@Override
	public void a(p consumer) {
		// InventoryListener has already checked that g is non-null before queuing this request.
		consumer.a(purchaseInfo.g, new TrackingCallback(this));
	}
}
