// Stand-in for Google Analytics' hit builders, which no registry here serves. Written from
// GoogleAnalyticsTracker's calls. A hit is a map: "&t" is its type ("screenview" or "event"); an
// event adds "&ec" the category, "&ea" the action, "&el" the label. The tracker adds the screen
// name it holds.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Not generic, and without set(name, value) or custom dimensions, unlike the real
     * HitBuilder<T>.
     */
    public static class HitBuilder {

        protected final Map<String, String> params = new HashMap<>();

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {

        public ScreenViewBuilder() {
            params.put("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }
    }
}
