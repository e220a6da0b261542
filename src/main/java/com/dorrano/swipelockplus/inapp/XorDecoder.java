package com.dorrano.swipelockplus.inapp;

import android.util.Base64;

/**
 * Decodes a Base64 string and XORs the result with the given salt.
 */

public final class XorDecoder {
	static String decode(String encodedKey, String salt) {
		// Decoded bytes become chars using the platform default charset before the XOR.
		return xor(new String(Base64.decode(encodedKey, Base64.DEFAULT)), salt);
	}
	
	/**
	 * The salt repeats over the input. For a 5-char input and a 2-char salt, the salt indexes are
	 * 0,1,0,1,0. An empty salt throws ArithmeticException from i % 0.
	 */
	private static String xor(final String in, String salt) {
		final char[] a = in.toCharArray();
		final int aLen = a.length;
		char[] b = salt.toCharArray();
		final int bLen = b.length;
		char[] out = new char[aLen];
		for (int i = 0; i < aLen ; i++) {
			out[i] = (char) (a[i] ^ b[i % bLen]);
		}
		return new String(out);
	}
}
