package com.mivorio.dev691939.app722647;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView target that filters each shown drawable through the color matrix and keeps the last
 * one for a() and b() to start or stop.
 */
public class TintedGifTarget extends com.bumptech.glide.f.b.c<com.bumptech.glide.load.resource.a.b> {

    public TintedGifTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(com.bumptech.glide.load.resource.a.b drawable) {
        ((ImageView)h).setImageDrawable(drawable);
    }

    @Override
    protected final void a(com.bumptech.glide.load.resource.a.b resource) {
        showDrawable(resource);
    }

    @Override
    public final void b(Drawable errorDrawable) {
        super.b(errorDrawable);
    }

    @Override
    public void a(Exception exception, Drawable errorDrawable) {
        super.a(exception, errorDrawable);
    }

    @Override
    public void a(Drawable resource) {
        super.a(resource);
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
            drawable.a(loopCount);
            showDrawable(drawable);
        }
    }

    @Override
    public final void c(Drawable drawable) {
        // With a null matrix, the drawable is shown unfiltered.
        if (colorMatrix != null) {
            ColorMatrixColorFilter filter2 = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(filter2);
        }
        ((ImageView)h).setImageDrawable(drawable);
    }

    public void a(com.bumptech.glide.load.resource.a.b resource, com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
        if (!resource.a()) {
            // A zero height or width gives NaN or Infinity, which fails the test below, so nothing
            // is wrapped. For example, a 100x104 view gives 0.96 and passes.
            float viewAspectRatio  = (float)(((ImageView)h).getWidth()) / (float)((ImageView)h).getHeight();
            float imageAspectRatio = (float)resource.getIntrinsicWidth() / (float)resource.getIntrinsicHeight();
            // only when both the view and the image are nearly square
            if (Math.abs(viewAspectRatio - 1f) <= 0.05f && Math.abs(imageAspectRatio - 1f) <= 0.05f) {
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView)h).getWidth());
            }
        }

        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(filter);
        }

        super.a(resource, glideAnimation);
        // Kept so that a(), b() and setColorMatrix can act on it later.
        this.drawable = resource;
        drawable.a(loopCount);
        drawable.start();
    }

    @Override
    public final void a() {
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    public final void b() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    private com.bumptech.glide.load.resource.a.b drawable;
    private ColorMatrix colorMatrix;
    /**
     * Never changed in this class, so the value passed is always -1.
     */
    private int loopCount = -1;
}
