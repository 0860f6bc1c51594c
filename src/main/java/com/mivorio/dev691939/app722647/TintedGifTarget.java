package com.mivorio.dev691939.app722647;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView target that filters each shown drawable through the color matrix and keeps the last
 * one for onStart() and onStop() to start or stop.
 */
public class TintedGifTarget extends com.bumptech.glide.request.target.ImageViewTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable> {

    public TintedGifTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
        ((ImageView)view).setImageDrawable(drawable);
    }

    @Override
    protected final void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
        showDrawable(resource);
    }

    @Override
    public final void onLoadCleared(Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable errorDrawable) {
        super.onLoadFailed(exception, errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable resource) {
        super.onLoadStarted(resource);
    }

    /**
     * Stores the matrix even when it is null, but reapplies only when a drawable and a matrix both
     * exist. A null matrix leaves the old filter in place.
     */
    public final void setColorMatrix(final ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            // Mutated first so the filter does not reach other drawables sharing the same state.
            drawable.mutate();
            drawable.setColorFilter(filter);
            drawable.setLoopCount(loopCount);
            showDrawable(drawable);
        }
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        // With a null matrix, the drawable is shown unfiltered.
        if (colorMatrix != null) {
            ColorMatrixColorFilter filter2 = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(filter2);
        }
        ((ImageView)view).setImageDrawable(drawable);
    }

    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
        if (!resource.isAnimated()) {
            // A zero height or width gives NaN or Infinity, which fails the test below, so nothing
            // is wrapped. For example, a 100x104 view gives 0.96 and passes.
            float viewAspectRatio  = (float)(((ImageView)view).getWidth()) / (float)((ImageView)view).getHeight();
            float imageAspectRatio = (float)resource.getIntrinsicWidth() / (float)resource.getIntrinsicHeight();
            // only when both the view and the image are nearly square
            if (Math.abs(viewAspectRatio - 1f) <= 0.05f && Math.abs(imageAspectRatio - 1f) <= 0.05f) {
                resource = new com.bumptech.glide.request.target.SquaringDrawable(resource, ((ImageView)view).getWidth());
            }
        }

        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(filter);
        }

        super.onResourceReady(resource, glideAnimation);
        // Kept so that onStart(), onStop() and setColorMatrix can act on it later.
        this.drawable = resource;
        drawable.setLoopCount(loopCount);
        drawable.start();
    }

    @Override
    public final void onStart() {
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    public final void onStop() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    private com.bumptech.glide.load.resource.drawable.GlideDrawable drawable;
    private ColorMatrix colorMatrix;
    /**
     * Never changed in this class, so the value passed is always -1.
     */
    private int loopCount = -1;
}
