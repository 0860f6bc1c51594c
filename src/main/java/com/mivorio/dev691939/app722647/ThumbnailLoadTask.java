package com.mivorio.dev691939.app722647;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Sets a loaded thumbnail only while the view's tag still names its file, then clears the tag. */
final class ThumbnailLoadTask implements ImageLoader.Callback {
    private final ImageView view;
    private final String filename;

    ThumbnailLoadTask(ImageView view, String filename) {
        this.view = view;
        this.filename = filename;
    }

    @Override
    public void onBitmapLoaded(final BitmapDrawable bitmap) {
        if (filename.equals(view.getTag())) {
            view.setImageDrawable(bitmap);
            view.setTag(null);
        }
    }
}
