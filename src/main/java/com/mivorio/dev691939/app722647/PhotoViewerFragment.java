/*
 * Builds one pager page from its arguments Bundle. newInstance stores the asset path, both texts
 * and the caption flag; onCreateView inflates the page and fills it. The photo comes either at
 * once from the loader or later through its callback. showCaption stores the flag back into the
 * arguments, so the flag survives recreation.
 */
package com.mivorio.dev691939.app722647;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_STATE = "caption_state";

    /** Not kept across recreation: a restored page makes its own. */
    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionState, ImageLoader imageLoader) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_STATE, captionState);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // The stored flag is applied without animation, since the view is only now being built.
        showCaption(args.getBoolean(ARG_CAPTION_STATE), false);

        final ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The long press on the photo opens the activity's context menu.
        registerForContextMenu(photo);
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        // load returns a drawable when one is already at hand and null otherwise; in that case the
        // callback sets it later on this page's ImageView.
        final BitmapDrawable cached = imageLoader.load(args.getString(ARG_ASSET_PATH),
                new ImageLoader.Callback() {
                    @Override
                    public void onBitmapLoaded(final BitmapDrawable bitmap) {
                        photo.setImageDrawable(bitmap);
                    }
                });
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
        return view;
    }

    /**
     * A hidden caption is INVISIBLE, so that an animated hide still draws its fade. The state is
     * kept in the arguments for a view created later.
     */
    public void showCaption(boolean show, boolean animate) {
        // The flag is written first, so a call made while no view exists still decides the caption
        // of the next view.
        getArguments().putBoolean(ARG_CAPTION_STATE, show);
        if (captionView != null) {
            captionView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            if (animate) {
                final Animation animation = new AlphaAnimation(show ? 0F : 1F, show ? 1F : 0F);
                animation.setDuration(300);
                // Starting the animation is posted to the caption's queue rather than run in this
                // call.
                captionView.post(new AnimationStarter(captionView, animation));
            }
        }
    }
}
