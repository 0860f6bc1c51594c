/*
 * Starts whichever activity the manifest names for the launcher, waits for the grid's thumbnails,
 * and prints the title and counts. It then draws the window into target/start.png. Native graphics
 * mode makes the drawing produce real pixels.
 */
package com.mivorio.dev691939.app722647;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: the launcher activity from the manifest, its grid, and a picture of its window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first activity in this package that answers MAIN with LAUNCHER, so no screen
        // class is named here. If none matches, get(0) throws and the test fails.
        final ActivityInfo info = context.getPackageManager().queryIntentActivities(launch, 0)
                .get(0).activityInfo;
        launch.setClassName(info.packageName, info.name);
        final Activity activity = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Sleeps 50 ms and drains the looper up to 100 times, about 5 seconds in all. It then goes
        // on even if the thumbnails never appeared, and the printout shows whether they did.
        for (int i = 0; i < 100 && !thumbnailsShown(grid); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Grid items: " + grid.getAdapter().getItemCount()
                + ", thumbnails shown: " + thumbnailsShown(grid));
        final View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        final Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    private static boolean thumbnailsShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not shown, so the wait cannot end before any item is laid out.
        return grid.getChildCount() > 0;
    }
}
