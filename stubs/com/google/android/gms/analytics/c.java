// Stand-in for Google Analytics' event hit builder, which no registry here serves. Written from
// GoogleAnalyticsTracker's calls: d(category), b(action), a(label), a() (build). The hit is a
// map: "&t" is "event", "&ec" the category, "&ea" the action, "&el" the label.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class c {

    private final Map<String, String> params = new HashMap<>();

    public c() {
        params.put("&t", "event");
    }

    public c d(String category) {
        params.put("&ec", category);
        return this;
    }

    public c b(String action) {
        params.put("&ea", action);
        return this;
    }

    public c a(String label) {
        params.put("&el", label);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(params);
    }
}
