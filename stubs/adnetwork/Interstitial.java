/*
 * Stand-in for the ad network's interstitial. The network here has no paid ad: every load fails
 * at once, nothing is ever loaded and show() shows nothing.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;

public class Interstitial {
    public interface Listener {
        void onClosed();

        void onFailed();
    }

    private final Listener listener;

    public Interstitial(Context context, Listener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onFailed();
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean show(Activity activity) {
        return false;
    }
}
