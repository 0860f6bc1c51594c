package com.mivorio.dev691939.app722647;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.LinearLayout;

import adnetwork.Banner;

public final class AdLoader {
    /** When the last interstitial was shown, closed or failed; InterstitialCheck paces by it. */
    static long lastInterstitialEvent = -MivorioActivity.InterstitialCheck.MIN_INTERVAL_MS;

    public static void loadBanner(Activity activity, LinearLayout layout) {
        loadBanner(activity, layout, AdConfig.Placement.CONTENT);
    }

    /** Fills the layout with the network's banner for the placement and logs it. */
    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(new Banner(activity, placement.name()));
            FlurryTracker.logBannerAd();
        }
    }

    static void onInterstitialEvent() {
        lastInterstitialEvent = SystemClock.elapsedRealtime();
    }
}
