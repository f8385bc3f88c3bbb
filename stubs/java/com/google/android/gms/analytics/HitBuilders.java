/*
 * Stand-in for Google Analytics for Android (Google Play services): builds the hits the stand-in
 * Tracker ignores. Keeps no state.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
