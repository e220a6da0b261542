/*
 * Runs in-app billing for one activity by binding an activity-scoped checkout to the application's
 * shared Billing, starting it, creating the purchase flow and loading the inventory. Each
 * inventory load goes to InventoryListener, which queues a ConsumeRequest for every purchased item
 * with a token. Both the consume results in TrackingCallback and the purchase results in
 * ResultListener reload the inventory. destroy() runs on the activity's ON_DESTROY and nulls
 * checkout, so purchase and handleActivityResult must only be called before that.
 */
package com.dorrano.swipelockplus.inapp;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.dorrano.swipelockplus.application.MainApplication;

import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;

public class CheckoutPurchase implements LifecycleObserver {
	private final Inventory.Callback purchaseListener = new InventoryListener(this);
	
	private Inventory inventory;
	private Inventory.Request inventoryRequest;
	ActivityCheckout checkout;
	PurchaseListener listener;
	
	public CheckoutPurchase(AppCompatActivity activity, PurchaseListener listener) {
		super();
		this.listener = listener;
		activity.getLifecycle().addObserver(this);
		// The purchase flow must be created before any PurchaseRequest runs, because
		// PurchaseRequest reads it back through getPurchaseFlow.
		checkout = Checkout.forActivity(activity, MainApplication.billingManager.getCheckout());
		checkout.start(new CheckoutStateListener(this, listener));
		checkout.createPurchaseFlow(new ResultListener());
		inventory = checkout.makeInventory();
		inventoryRequest = Inventory.Request.create();
		inventoryRequest.loadAllPurchases();
		inventoryRequest.loadSkus("inapp", "android.test.purchased", "android.test.canceled",
				"extension.1.year");
		loadInventory();
	}

	@android.arch.lifecycle.OnLifecycleEvent(android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)
	void destroy() {
		if(checkout != null) {
			checkout.stop();
			checkout = null;
		}
		inventory = null;
		listener = null;
	}
	
	/**
	 * The activity must forward its onActivityResult here so that the purchase flow receives the
	 * billing screen's result; the return value says whether the checkout handled it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return checkout.onActivityResult(requestCode, resultCode, data);
	}
	
	public void purchase(String productId) {
		checkout.whenReady(new PurchaseRequest(this, productId));
	}

	/**
	 * InventoryListener calls this for each purchased item that has a non-null token.
	 */
	void consumePurchase(Purchase y) {
		checkout.whenReady(new ConsumeRequest(this, y));
	}
	
	/**
	 * Reuses the same request and callback on every reload, so each load repeats the consume pass
	 * over the "inapp" items.
	 */
	final void loadInventory() {
		inventory.load(inventoryRequest, purchaseListener);
	}
	
	public interface PurchaseListener {
		void onFinished();
		void onError(int response, Exception exception);
		void onPurchased(Purchase y);
	}
	
	private class ResultListener extends EmptyRequestListener<Purchase> {
		@Override
		public void onSuccess(Purchase y) {
			listener.onPurchased(y);
			loadInventory();
		}
		
		@Override
		public void onError(int response, Exception e) {
			listener.onError(response, e);
			loadInventory();
		}
	}
}
