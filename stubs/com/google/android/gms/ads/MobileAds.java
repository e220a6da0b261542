// Stand-in for Google Mobile Ads' MobileAds, which no registry here serves. Written from
// VideoActivity's call MobileAds.a(context, applicationCode) (initialise). There is no ad network
// behind the stand-ins, so it only keeps the application code.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static String applicationCode;

    public static synchronized void a(Context context, String applicationCode) {
        MobileAds.applicationCode = applicationCode;
    }

    public static synchronized String getApplicationCode() {
        return applicationCode;
    }
}
