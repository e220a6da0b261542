package com.dorrano.swipelockplus.inapp;

import java.util.List;

import org.solovyev.android.checkout.M;
import org.solovyev.android.checkout.Y;
import org.solovyev.android.checkout.qa;

class InventoryListener implements M.a_2 {
	final CheckoutPurchase purchase;
	
	InventoryListener(CheckoutPurchase purchase) {
		super();
		this.purchase = purchase;
	}
	
	@Override
	public void a(M.c p) {
		final M.b_2 products = p.a("inapp");
		// When products.b is false, the error goes out with response -1 and a null exception, and
		// nothing is consumed.
		if(!products.b) {
			purchase.listener.onError(-1, null);
			return;
		}
		List<qa> skuList = products.a();
		
		for (qa sku : skuList) {
			Y y = products.a(sku, Y.a_2.PURCHASED);
			// A purchase without g is skipped, because ConsumeRequest hands g to the consumer.
			if(y != null && y.g != null) {
				purchase.consumePurchase(y);
			}
		}
	}
}
