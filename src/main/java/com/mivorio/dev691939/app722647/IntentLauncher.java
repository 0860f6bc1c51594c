package com.mivorio.dev691939.app722647;

import android.content.Intent;

final class IntentLauncher {
    /** Starts the intent through the app's interstitial, as its ActionTiming says. */
    static void launch(final MivorioActivity activity, final Intent intent) {
        new InterstitialHelper(activity).showAdThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
