package com.dorrano.swipelockplus.inapp;

import android.content.Context;

import org.solovyev.android.checkout.n;

public class CheckoutProvider {
	private final n checkout;
	
	/**
	 * There is one n per provider, and getCheckout always returns that same instance.
	 */
	public CheckoutProvider(Context context) {
		checkout = new n(context, new PublicKeyProvider(this));
	}
	
	public n getCheckout() {
		return checkout;
	}
}
