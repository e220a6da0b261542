// Stand-in for Google Mobile Ads' MobileAds, which no registry here serves. Written from the
// activities' call MobileAds.initialize(context, applicationCode). There is no ad network behind
// the stand-ins, so it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
