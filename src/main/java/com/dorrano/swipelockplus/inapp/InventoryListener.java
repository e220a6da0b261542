package com.dorrano.swipelockplus.inapp;

import java.util.List;

import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;

class InventoryListener implements Inventory.Callback {
	final CheckoutPurchase purchase;
	
	InventoryListener(CheckoutPurchase purchase) {
		super();
		this.purchase = purchase;
	}
	
	@Override
	public void onLoaded(Inventory.Products p) {
		final Inventory.Product products = p.get("inapp");
		// When products.supported is false, the error goes out with response -1 and a null exception, and
		// nothing is consumed.
		if(!products.supported) {
			purchase.listener.onError(-1, null);
			return;
		}
		List<Sku> skuList = products.getSkus();
		
		for (Sku sku : skuList) {
			Purchase y = products.getPurchaseInState(sku, Purchase.State.PURCHASED);
			// A purchase without token is skipped, because ConsumeRequest hands token to the consumer.
			if(y != null && y.token != null) {
				purchase.consumePurchase(y);
			}
		}
	}
}
