/*
 * Supplies the Billing configuration's public key. The stored string is kept only in encoded form.
 * Each getPublicKey call decodes it again through XorDecoder, which applies Base64 and then XOR
 * with the given salt.
 */
package com.dorrano.swipelockplus.inapp;

import org.solovyev.android.checkout.Billing;

class PublicKeyProvider extends Billing.DefaultConfiguration {
	final CheckoutProvider provider;
	
	PublicKeyProvider(CheckoutProvider provider) {
		super();
		this.provider = provider;
	}
	
	@Override
	public String getPublicKey() {
		final String E_PUBLIC_KEY = "Pj4gMiwGLi0pFwcEGxgeLkkSXC0iOjUqNDI8NCghXS0iKiIyLxI4MDY4NSQbJFoBPUNNRTEWKxpWFT0qORxVDSE3AxgKBlxZMho3Bgc+AQAEKi9bJxMuQV9GESsZXjwmXzgPPxE7LxkSPiwIH1U3Ag1FIzIYA0MFGggeBVodBBleJQREGEU9PyYzO19dBhsbDhA3Ix0WBic5PxcJGzQNBAIKPDYBEh4dBQsOITkDCgoWBDMpRQRKRD04LUc5SAEoH0c9IUM8QQwhOlQlRB5HIx4PAxEGHCAgEzInGkVFRw8VPwgBKj5GXidCGyYvRC8uAiQREVk0AUYuPTMwGBUpAgglOUtKDQM9IB8eVgFFBFodOQ8sRlZUBxE7PRgzMEYuOhkELR4OPBEfAFg0H10BTjw1Dw0nBgQlQQEfHANdJgAfQl8iJx9DMSJcAUAqOB5YLzEDNAtEMVoXJVwBCjEKQk4zHxIBH1YfNToPIjIRHzYfJB05IwoUGjQLGx4YNg8oBBw5KDQiMjU=";
		// The salt must be the same one the stored string was encoded with, or the key that comes
		// back will not match.
		return XorDecoder.decode(E_PUBLIC_KEY, "SALT_PLACEHOLDER");
	}
}
