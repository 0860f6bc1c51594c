/*
 * Static wrappers around the Flurry library that make each call only when the library's
 * no-argument a() returns true, and do nothing otherwise. The event calls carry the package name
 * in a parameter map.
 */
package com.mivorio.dev691939.app722647;

import java.util.HashMap;
import java.util.Map;

public final class FlurryTracker {
    public static boolean isEnabled() {
        return com.flurry.android.a.a();
    }

    public static void endSession() {
        if (com.flurry.android.a.a()) {
            com.flurry.android.a.b();
        }
    }

    public static void logBannerAd() {
        if (com.flurry.android.a.a()) {
            final Map<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev691939.app722647");
            com.flurry.android.a.a("banner_ad", params);
        }
    }

    public static void logPageView(final String activityType) {
        if (com.flurry.android.a.a()) {
            final Map<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev691939.app722647");
            // A null or empty type leaves the key out rather than sending an empty value.
            if (activityType != null && !activityType.equals("")) {
                params.put("activity_type", activityType);
            }

            com.flurry.android.a.a("page_view", params);
        }
    }
}
