package com.mivorio.dev691939.app722647;

import android.app.Activity;
import android.content.IntentFilter;

import adnetwork.Interstitial;

/** The app's interstitial on the ad network: its task runs after the ad closes or fails. */
final class InterstitialHelper extends InterstitialHelperBase implements Interstitial.Listener {
    private final MivorioActivity activity;
    private final Interstitial interstitial;

    InterstitialHelper(MivorioActivity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
        if (audioReceiver == null) {
            audioReceiver = new AudioServiceReceiver();
            appContext.registerReceiver(audioReceiver, new IntentFilter(""));
        }
        interstitial = new Interstitial(appContext, this);
        loadAd();
    }

    /** Shows the ad where the screen's pacing allows one and it is loaded. */
    @Override
    protected boolean canShowAd() {
        return activity.shouldShowInterstitial() && isLoaded() && showAd(activity);
    }

    @Override
    protected boolean isLoaded() {
        return interstitial.isLoaded();
    }

    @Override
    protected boolean showAd(Activity activity) {
        return interstitial.show(activity);
    }

    @Override
    protected void loadAd() {
        interstitial.load();
    }

    @Override
    protected int getAdState() {
        return ActionTiming.AFTER_CLOSE_OR_FAIL;
    }

    @Override
    public void onClosed() {
        onAdDismissed();
    }

    @Override
    public void onFailed() {
        onAdFailed();
    }
}
