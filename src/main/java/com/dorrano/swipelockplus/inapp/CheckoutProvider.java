package com.dorrano.swipelockplus.inapp;

import android.content.Context;

import org.solovyev.android.checkout.Billing;

public class CheckoutProvider {
	private final Billing checkout;
	
	/**
	 * There is one Billing per provider, and getCheckout always returns that same instance.
	 */
	public CheckoutProvider(Context context) {
		checkout = new Billing(context, new PublicKeyProvider(this));
	}
	
	public Billing getCheckout() {
		return checkout;
	}
}
