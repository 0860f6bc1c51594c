/*
 * Deferred task that starts an animation on a view when run, holding the view only weakly so a
 * queued task does not keep the view alive.
 */
package com.mivorio.dev691939.app722647;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    public AnimationStarter(View view, Animation animation) {
        this.viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        final View view = viewRef.get();
        // Skipped when the view was collected, no animation was given, or the view is GONE.
        if (view != null
                && animation != null
                && view.getVisibility() != View.GONE) {
            view.startAnimation(animation);
        }
    }

    private final WeakReference<View> viewRef;
    private final Animation animation;
}
