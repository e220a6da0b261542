package com.dorrano.swipelockplus.util;

import android.content.Context;

public class FeatureCheck {

	// Always reports the feature as unsupported.
	public static boolean isSupported(Context context, int feature) {
		// Neither argument is read, so no feature ever reports true.
		return false;
	}

}
