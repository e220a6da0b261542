// Stand-in for Google Analytics' screen view hit builder, which no registry here serves. Written
// from GoogleAnalyticsTracker's call new e().a() (build). The hit is a map with "&t" "screenview";
// the tracker adds the screen name it holds.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e {

    private final Map<String, String> params = new HashMap<>();

    public e() {
        params.put("&t", "screenview");
    }

    public Map<String, String> a() {
        return new HashMap<>(params);
    }
}
