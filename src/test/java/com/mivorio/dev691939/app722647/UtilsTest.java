/*
 * Checks, under Robolectric with native graphics, the app's small helpers: colour maths, a bit
 * flag test, the animation starter, the texture-size probe that bounds bitmap decoding, Glide's
 * decode format and the tinted GIF target. Most tests call a helper directly and compare its
 * result. The texture test writes the static limits in TextureLimits and restores them in a
 * finally block. The two target tests read back what the target did through the Picture drawable
 * and through views sized by the view helper.
 */
package com.mivorio.dev691939.app722647;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorFilter;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A still picture that records what the target does with it. */
    private static final class Picture extends GlideDrawable {
        /**
         * Each field only records the last call it mirrors: loopCount from setLoopCount, running
         * from start and stop, filter from setColorFilter, so assertions can read what the target
         * did to the drawable.
         */
        int loopCount;
        boolean running;
        ColorFilter filter;

        @Override
        public boolean isAnimated() {
            return false;
        }

        @Override
        public void setLoopCount(int loopCount) {
            this.loopCount = loopCount;
        }

        @Override
        public void start() {
            running = true;
        }

        @Override
        public void stop() {
            running = false;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public int getIntrinsicWidth() {
            // 100 by 98 is close to square without being exact, which lets the target's squaring
            // path be tried against a 100x104 view and its plain path against a 200x100 one.
            return 100;
        }

        @Override
        public int getIntrinsicHeight() {
            return 98;
        }

        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            filter = colorFilter;
        }

        @Override
        public int getOpacity() {
            return 0;
        }
    }

    /**
     * layout() gives the view a frame from 0,0 to width,height without any parent, so getWidth and
     * getHeight return the chosen size to code that reads them.
     */
    private ImageView view(int width, int height) {
        final ImageView view = new ImageView(context);
        view.layout(0, 0, width, height);
        return view;
    }

    @Test
    public void colorUtilsFollowCiede2000AndTheirThresholds() {
        // Two identical Lab colours must differ by exactly zero.
        assertEquals(0.0, ColorUtils.deltaE2000(new double[] {50, 2.5, 0}, new double[] {50, 2.5, 0}), 1e-12);
        // Pair 1 of the CIEDE2000 reference data (Sharma, Wu and Dalal).
        assertEquals(2.0425, ColorUtils.deltaE2000(new double[] {50, 2.6772, -79.7751},
                new double[] {50, 0, -82.7485}), 1e-4);
        final float[] before = new float[3];
        final float[] after = new float[3];
        // darken must keep the hue within one degree and scale the HSV value by 0.8; for
        // 0xFF3366CC the value is 204/255 = 0.8, so it must become about 0.64.
        Color.colorToHSV(0xFF3366CC, before);
        Color.colorToHSV(ColorUtils.darken(0xFF3366CC), after);
        assertEquals(before[0], after[0], 1);
        assertEquals(before[2] * 0.8F, after[2], 0.01);
        // Greys 128 and 131 bracket the darkness threshold: the first must count as dark, the
        // second must not.
        assertTrue(ColorUtils.isDark(Color.rgb(128, 128, 128)));
        assertFalse(ColorUtils.isDark(Color.rgb(131, 131, 131)));
    }

    @Test
    public void flagUtilsReadsBitThreeOnly() {
        // 8 is binary 1000 and 9 is 1001, both with bit three set; 7 is 0111, where that bit is
        // clear even though every lower bit is set.
        assertTrue(FlagUtils.isFlagSet(8));
        assertTrue(FlagUtils.isFlagSet(9));
        assertFalse(FlagUtils.isFlagSet(7));
    }

    @Test
    public void animationStarterSkipsAGoneViewAndStartsAnInvisibleOne() {
        // A GONE view must end up with no animation, while an INVISIBLE one must get the very
        // animation passed in, so invisibility alone does not block it.
        final View gone = new View(context);
        gone.setVisibility(View.GONE);
        new AnimationStarter(gone, new AlphaAnimation(0, 1)).run();
        assertNull(gone.getAnimation());
        final View invisible = new View(context);
        invisible.setVisibility(View.INVISIBLE);
        final AlphaAnimation animation = new AlphaAnimation(0, 1);
        new AnimationStarter(invisible, animation).run();
        assertSame(animation, invisible.getAnimation());
    }

    @Test
    public void theTextureLimitsComeFromTheFirstAcceleratedDrawAndBoundTheDecoder() throws Exception {
        final MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(context, null);
        // The canvas claims hardware acceleration and reports a 200 by 300 maximum bitmap size; an
        // 8x8 bitmap backs it because only the reported limits matter to the layout.
        layout.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 200;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 300;
            }
        });
        assertEquals(200, TextureLimits.maxWidth);
        assertEquals(300, TextureLimits.maxHeight);
        // Once it has taken its measure, the layout must turn off its own drawing.
        assertTrue(layout.willNotDraw());
        try (InputStream photo = context.getAssets().open("Gallery119405/gallery_722647_691939_119405/photo_1.jpg")) {
            final Bitmap bitmap = BitmapDecoder.decode(photo);
            // 480x640 halves once to fit 200x300 on neither side, so twice: 120x160.
            assertEquals(120, bitmap.getWidth());
            assertEquals(160, bitmap.getHeight());
        } finally {
            // TextureLimits is static, so the finally block resets both sides to 2048; otherwise
            // later tests in the same process would decode against 200x300.
            TextureLimits.maxWidth = 2048;
            TextureLimits.maxHeight = 2048;
        }
    }

    @Test
    public void glideBuiltByTheAppDecodesArgb8888() {
        // Glide.get builds the process-wide instance from the app's configuration; its private
        // decodeFormat field is read by reflection.
        final DecodeFormat format = ReflectionHelpers.getField(Glide.get(context), "decodeFormat");
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format);
    }

    @Test
    public void tintedGifTargetSquaresNearSquarePicturesLoopsAndFollowsTheLifecycle() {
        final ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        // A 100x104 view and the 100x98 picture are both near square, so the target must wrap the
        // picture in a SquaringDrawable, set endless looping and apply a colour filter built from
        // the grey matrix.
        final ImageView square = view(100, 104);
        final TintedGifTarget target = new TintedGifTarget(square, grey);
        final Picture picture = new Picture();
        target.onResourceReady(picture, null);
        assertTrue(square.getDrawable() instanceof SquaringDrawable);
        assertEquals(GlideDrawable.LOOP_FOREVER, picture.loopCount);
        assertNotNull(picture.filter);
        // onStop and onStart on the target must reach the drawable's stop and start.
        target.onStop();
        assertFalse(picture.running);
        target.onStart();
        assertTrue(picture.running);

        // A null matrix must leave the current filter in place, while a new matrix must install a
        // different filter object.
        final ColorFilter first = picture.filter;
        target.setColorMatrix(null);
        assertSame(first, picture.filter);
        target.setColorMatrix(new ColorMatrix());
        assertTrue(first != picture.filter);

        // A 200x100 view is far from the picture's shape, so the target must set the picture
        // itself, without squaring.
        final ImageView wide = view(200, 100);
        final Picture other = new Picture();
        new TintedGifTarget(wide, grey).onResourceReady(other, null);
        assertSame(other, wide.getDrawable());
    }

    @Test
    public void tintedGifTargetShowsAGifFromGlideThroughTheColourMatrix() throws Exception {
        // The GIF is copied from the test resources into a file in the cache directory, so Glide
        // loads it as a File.
        final File gif = new File(context.getCacheDir(), "square.gif");
        try (InputStream in = getClass().getResourceAsStream("/square.gif")) {
            Files.copy(in, gif.toPath());
        }
        final ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        final ImageView view = view(10, 10);
        Glide.with(context).load(gif).override(10, 10).into(new TintedGifTarget(view, grey));

        // Glide loads off the main thread, so the test polls until the target has put a
        // GifDrawable in the view.
        TestSupport.waitFor(() -> view.getDrawable() instanceof GifDrawable);
        final Bitmap shown = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, 10, 10);
        view.getDrawable().draw(new Canvas(shown));
        // Zero saturation makes red, green and blue equal, so at the centre pixel red and blue
        // must agree within 2; a blue above zero shows that something other than black was drawn.
        final int pixel = shown.getPixel(5, 5);
        assertEquals(Color.red(pixel), Color.blue(pixel), 2);
        assertTrue(Color.blue(pixel) > 0);
    }
}
