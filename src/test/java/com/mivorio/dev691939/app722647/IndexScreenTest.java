/*
 * Sets up a fresh index screen for each test and checks its start state. It also checks that
 * thumbnails show their own assets, how ImageLoader and ThumbnailLoadTask deliver bitmaps, and
 * that a tap opens the viewer at the tapped position.
 */
package com.mivorio.dev691939.app722647;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexScreenTest {
    /**
     * JUnit makes a new instance per test method, so every test starts from a newly set up screen.
     */
    private final Gallery119405 activity = Robolectric.buildActivity(Gallery119405.class).setup().get();
    private final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

    private ImageView thumbnail(int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void startShowsTheGridWithoutActionBarAndTheBanner() {
        assertEquals("Photo Gallery", activity.getTitle().toString());
        assertFalse(activity.getSupportActionBar().isShowing());
        // ThemeResolver falls back to this style only when the application's theme is 0.
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, activity.getThemeResId());
        assertEquals(4, grid.getAdapter().getItemCount());
        // The default display is 320x470: min(106, 156) = 106, 320 / 106 = 3 < 3.02, so 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(80, thumbnail(0).getLayoutParams().width);
        final Rect spacing = new Rect();
        grid.getLayoutManager().calculateItemDecorationsForChild(grid.getChildAt(0), spacing);
        // Only the left inset is checked, and only as positive, because its pixel count depends on
        // density.
        assertTrue(spacing.left > 0);
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void eachThumbnailShowsItsAssetAndAMissingAssetShowsNothing() throws Exception {
        // Waits for the first and last of the four thumbnails; the loop then checks all four.
        TestSupport.waitFor(() -> thumbnail(3).getDrawable() != null && thumbnail(0).getDrawable() != null);
        for (int i = 0; i < 4; i++) {
            final Bitmap asset = BitmapFactory.decodeStream(activity.getAssets()
                    .open("Gallery119405/gallery_722647_691939_119405/thumb_" + (i + 1) + ".jpg"));
            final Bitmap shown = ((BitmapDrawable) thumbnail(i).getDrawable()).getBitmap();
            // One pixel stands for the picture: the shown bitmap and the asset decoded here must
            // agree at (5, 5).
            assertEquals(asset.getPixel(5, 5), shown.getPixel(5, 5));
            // A cleared tag shows that ThumbnailLoadTask set this drawable.
            assertNull(thumbnail(i).getTag());
        }
        // Two thumbnails that differ at this pixel show the check can tell assets apart.
        assertNotEquals(((BitmapDrawable) thumbnail(0).getDrawable()).getBitmap().getPixel(5, 5),
                ((BitmapDrawable) thumbnail(1).getDrawable()).getBitmap().getPixel(5, 5));

        final ImageLoader loader = ImageLoader.create(activity);
        final boolean[] called = new boolean[1];
        // A missing asset returns null and never calls back, as the check at the end confirms.
        assertNull(loader.load("Gallery119405/none.jpg", bitmap -> called[0] = true));
        final String path = "Gallery119405/gallery_722647_691939_119405/thumb_1.jpg";
        // A first load of a present asset also returns null. Once the cache holds the path, load
        // returns the bitmap at once, even with a null callback.
        assertNull(loader.load(path, bitmap -> { }));
        TestSupport.waitFor(() -> loader.cache.contains(path));
        assertTrue(loader.load(path, null) != null);
        assertFalse(called[0]);
    }

    @Test
    public void aLateThumbnailIsSetOnlyWhileTheTagNamesItsFile() {
        final ImageView view = new ImageView(activity);
        final BitmapDrawable picture = new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        view.setTag("other.jpg");
        // The tag names another file, so the bitmap is dropped.
        new ThumbnailLoadTask(view, "a.jpg").onBitmapLoaded(picture);
        assertNull(view.getDrawable());
        view.setTag("a.jpg");
        new ThumbnailLoadTask(view, "a.jpg").onBitmapLoaded(picture);
        assertSame(picture, view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void tappingTheSecondThumbnailOpensTheViewerAtIt() {
        grid.getChildAt(1).performClick();
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery119405_Content.class.getName(), next.getComponent().getClassName());
        // With -1 as the default, a missing "index_position" extra fails the check.
        assertEquals(1, next.getIntExtra("index_position", -1));
    }
}
