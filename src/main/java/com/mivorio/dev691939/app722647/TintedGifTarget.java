/*
 * Glide target that shows drawables in an ImageView, optionally filtered by a color matrix.
 * onResourceReady squares near-square still images and tints the new resource before handing it to
 * the base class. It then keeps the resource and starts it looping without end, so later matrix
 * changes and lifecycle start and stop calls act on that same drawable.
 */
package com.mivorio.dev691939.app722647;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

/**
 * ImageView target that filters each shown drawable through the color matrix and keeps the last
 * one for onStart() and onStop() to start or stop.
 */
public class TintedGifTarget extends ImageViewTarget<GlideDrawable> {

    public TintedGifTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    /**
     * Shows a drawable as it is; setResource and setColorMatrix both route through here.
     */
    private void showDrawable(GlideDrawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    protected final void setResource(GlideDrawable resource) {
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
     * Stores the matrix for later loads, and if a drawable is already kept, filters it again and
     * shows it at once. A null matrix is only stored, which leaves the current filter in place.
     */
    public final void setColorMatrix(final ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            // mutate() gives this drawable its own state, so the filter does not spread to other
            // drawables that share it.
            drawable.mutate();
            drawable.setColorFilter(filter);
            drawable.setLoopCount(loopCount);
            showDrawable(drawable);
        }
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        // While a matrix is set the drawable must not be null, because it is mutated before
        // display.
        if (colorMatrix != null) {
            ColorMatrixColorFilter filter2 = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(filter2);
        }
        view.setImageDrawable(drawable);
    }

    /**
     * A 100x102 view and a 64x64 still image give ratios of about 0.98 and 1.0, both within 0.05,
     * so the image is wrapped in a SquaringDrawable 100 pixels wide. A view of height 0 gives an
     * infinite or NaN ratio, and the test fails.
     */
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        if (!resource.isAnimated()) {
            float viewAspectRatio  = (float)(view.getWidth()) / (float)view.getHeight();
            float imageAspectRatio = (float)resource.getIntrinsicWidth() / (float)resource.getIntrinsicHeight();
            // only when both the view and the image are nearly square
            if (Math.abs(viewAspectRatio - 1f) <= 0.05f && Math.abs(imageAspectRatio - 1f) <= 0.05f) {
                resource = new SquaringDrawable(resource, view.getWidth());
            }
        }

        // Tinting before the super call means the first frame the base class shows is already
        // filtered.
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

    /**
     * These lifecycle callbacks resume or pause the kept drawable; before the first resource
     * arrives they do nothing.
     */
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

    private GlideDrawable drawable;
    private ColorMatrix colorMatrix;
    /**
     * Never changed in this class, so the value passed is always LOOP_FOREVER.
     */
    private int loopCount = GlideDrawable.LOOP_FOREVER;
}
