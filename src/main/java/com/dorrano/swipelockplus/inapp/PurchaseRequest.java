/*
 * Once the checkout is ready, starts an "inapp" purchase of the given sku with a null payload. The
 * result goes to the purchase flow built in CheckoutPurchase's constructor, which ResultListener
 * handles.
 */
package com.dorrano.swipelockplus.inapp;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;

class PurchaseRequest extends Checkout.EmptyListener {
	final CheckoutPurchase purchase;
	final String sku;

	PurchaseRequest(CheckoutPurchase purchase, String sku) {
		super();
		this.purchase = purchase;
		this.sku = sku;
	}
	
	@Override
	public void onReady(BillingRequests requests) {
		requests.purchase("inapp", sku, null,purchase.checkout.getPurchaseFlow());
	}
}
