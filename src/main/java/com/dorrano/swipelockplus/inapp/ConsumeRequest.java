/*
 * CheckoutPurchase.consumePurchase queues this request through whenReady. Once billing requests
 * are available, it consumes one purchase by its token and passes the outcome to TrackingCallback,
 * which reports it and reloads the inventory.
 */
package com.dorrano.swipelockplus.inapp;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;

class ConsumeRequest extends Checkout.EmptyListener {
	final CheckoutPurchase purchase;
	final Purchase purchaseInfo;
	
	ConsumeRequest(CheckoutPurchase purchase, Purchase purchaseInfo) {
		super();
		this.purchase = purchase;
		this.purchaseInfo = purchaseInfo;
	}
	
	@Override
	public void onReady(BillingRequests consumer) {
		// InventoryListener has already checked that token is non-null before queuing this request.
		consumer.consume(purchaseInfo.token, new TrackingCallback(this));
	}
}
