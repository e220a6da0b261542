package com.dorrano.swipelockplus.inapp;

import org.solovyev.android.checkout.p;
import org.solovyev.android.checkout.y;

class PurchaseRequest extends y.a_2 {
	final CheckoutPurchase purchase;
	final String sku;

	PurchaseRequest(CheckoutPurchase purchase, String sku) {
		super();
		this.purchase = purchase;
		this.sku = sku;
	}
	
	@Override
	public void a(p requests) {
		// This reads purchase.checkout when the request runs, so destroy() must not have run
		// before then.
		requests.a("inapp", sku, null,purchase.checkout.c());
	}
}
