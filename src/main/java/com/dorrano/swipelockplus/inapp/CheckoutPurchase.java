package com.dorrano.swipelockplus.inapp;

import android.arch.lifecycle.j;
import android.content.Intent;
import android.support.v7.app.m;

import com.dorrano.swipelockplus.application.MainApplication;

import org.solovyev.android.checkout.G;
import org.solovyev.android.checkout.M;
import org.solovyev.android.checkout.Y;
import org.solovyev.android.checkout.b_2;
import org.solovyev.android.checkout.y;

/**
 * Observes the activity's lifecycle. CheckoutPurchase_LifecycleAdapter calls destroy() at
 * ON_DESTROY, and every outcome goes to the listener passed in.
 */
public class CheckoutPurchase implements j {
	/**
	 * One listener object is created here and reused by every loadInventory call.
	 */
	private final M.a_2 purchaseListener = new InventoryListener(this);
	
	private M inventory;
	private M.d inventoryRequest;
	b_2 checkout;
	PurchaseListener listener;
	
	public CheckoutPurchase(m activity, PurchaseListener listener) {
		super();
		this.listener = listener;
		activity.h().a(this);
		checkout = y.a(activity, MainApplication.billingManager.getCheckout());
		checkout.a(new CheckoutStateListener(this, listener));
		checkout.a(new ResultListener());
		inventory = checkout.a();
		inventoryRequest = M.d.b();
		// The request must be fully built before loadInventory below, because that call reads it.
		// It covers only "inapp" products with these three ids.
		inventoryRequest.c();
		inventoryRequest.a("inapp", "android.test.purchased", "android.test.canceled",
				"extension.1.year");
		loadInventory();
	}

	/**
	 * After this, checkout, inventory and listener are null. Any later call to purchase,
	 * handleActivityResult, consumePurchase or loadInventory throws NullPointerException.
	 */
	@android.arch.lifecycle.u(android.arch.lifecycle.h.a_2.ON_DESTROY)
	void destroy() {
		// The null check lets destroy run a second time without failing.
		if(checkout != null) {
			checkout.b();
			checkout = null;
		}
		inventory = null;
		listener = null;
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return checkout.a(requestCode, resultCode, data);
	}
	
	public void purchase(String productId) {
		checkout.b(new PurchaseRequest(this, productId));
	}

	/**
	 * InventoryListener calls this for each purchased item that has a non-null g.
	 */
	void consumePurchase(Y y) {
		checkout.b(new ConsumeRequest(this, y));
	}
	
	final void loadInventory() {
		inventory.a(inventoryRequest, purchaseListener);
	}
	
	public interface PurchaseListener {
		void onFinished();
		void onError(int response, Exception exception);
		void onPurchased(Y y);
	}
	
	/**
	 * Inventory is reloaded after both success and error, so the purchase state is reread either
	 * way.
	 */
	private class ResultListener extends G<Y> {
		@Override
		public void a(Y y) {
			listener.onPurchased(y);
			loadInventory();
		}
		
		@Override
		public void a(int response, Exception e) {
			listener.onError(response, e);
			loadInventory();
		}
	}
}
