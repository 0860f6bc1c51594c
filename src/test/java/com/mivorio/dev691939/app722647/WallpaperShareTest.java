/*
 * Checks the wallpaper and share actions from both the index grid and the photo viewer: the
 * storage permission flow, saving numbered copies into the public Pictures folder and recording
 * them in the media store, the fallbacks when no set-as handler exists, the single toast after a
 * requested change, the content URI that share sends, and leaving the wallpaper action out where
 * it is not allowed. The helpers build each activity, open a context menu by long press, and read
 * bytes back from assets, saved files and the provider, so the tests compare exact contents. A
 * provider registered under the media store authority records every inserted path.
 */
package com.mivorio.dev691939.app722647;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    /**
     * This asset folder holds photo_1.jpg onward; photo numbers start at 1 while list positions
     * start at 0, so position 1 shows photo_2.
     */
    private static final String FOLDER = "Gallery119405/gallery_722647_691939_119405/";
    private final Application app = RuntimeEnvironment.getApplication();

    private Gallery119405 index() {
        return Robolectric.buildActivity(Gallery119405.class).setup().get();
    }

    private Gallery119405_Content viewer(int position) {
        return Robolectric.buildActivity(Gallery119405_Content.class, new Intent(app,
                Gallery119405_Content.class).putExtra("index_position", position)).setup().get();
    }

    private static ContextMenu indexMenu(Gallery119405 activity, int position) {
        // TestSupport long-presses the grid child at the given position, so that position must
        // belong to a child already laid out.
        return TestSupport.contextMenu(((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position));
    }

    private static ContextMenu viewerMenu(Gallery119405_Content activity) {
        return TestSupport.contextMenu(activity.pagerAdapter.pageFragments
                .get(activity.pager.getCurrentItem()).get().getView().findViewById(R.id.photo));
    }

    private static byte[] read(InputStream in) throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        // Copies the stream in 4096-byte chunks until read returns -1, then closes it, so callers
        // need not.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private byte[] photo(int number) throws Exception {
        return read(app.getAssets().open(FOLDER + "photo_" + number + ".jpg"));
    }

    /** A copy in the one Pictures subfolder that the app saves to. */
    private static byte[] saved(String name) throws Exception {
        // Exactly one subfolder must exist under the public Pictures directory, and the named file
        // is read from it; two folders, or none, fail the assertion.
        final File[] folders = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, folders.length);
        return Files.readAllBytes(new File(folders[0], name).toPath());
    }

    /**
     * The device's media store as a legacy app (targetSdk 25) sees it: it takes the file path in
     * _data. Robolectric's own refuses _data from any app.
     */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Paths in insert order; the row id of a path is its index plus one.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            final MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
            // The path is expected as the first selection argument: a known path yields one row
            // holding its id, an unknown one yields an empty cursor.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert appends, so the same path inserted twice is stored twice; the returned
            // id is the new list size, 1 for the first file.
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Set up as an instance field, so JUnit's fresh instance for each test brings a fresh provider
     * with no paths.
     */
    private final MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

    private static Intent chosen(Intent chooser) {
        // Both menus wrap their real intent in a chooser; this asserts the wrapper and returns the
        // intent inside it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void indexWallpaperAsksForStorageThenSavesUniqueCopiesAndStartsSetAs() throws Exception {
        final Gallery119405 activity = index();
        // Entry 1 of the menu for grid position 1 is the wallpaper action, for photo_2.
        final MenuItem wallpaper = TestSupport.item(indexMenu(activity, 1), 1);
        activity.onContextItemSelected(wallpaper);
        // Without storage permission the action must request it with request code 2, and whatever
        // it starts must not be a chooser yet.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(Intent.ACTION_CHOOSER.equals(shadowOf(activity).getNextStartedActivity().getAction()));

        // Granting the permission and replaying the result with code 2 resumes the action:
        // photo_2's bytes must be saved as wallpaper.jpg, and a chooser around ACTION_ATTACH_DATA
        // must start.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(photo(2), saved("wallpaper.jpg"));
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(activity).getNextStartedActivity()).getAction());

        // A second selection, with the permission now held, must not overwrite the first copy: it
        // goes to wallpaper1.jpg and the media store then holds two paths.
        activity.onContextItemSelected(wallpaper);
        assertArrayEquals(photo(2), saved("wallpaper1.jpg"));
        assertEquals(2, mediaStore.paths.size());
    }

    @Test
    public void viewerRationaleDialogRequestsOnlyFromItsPositiveButton() {
        final Gallery119405_Content activity = viewer(1);
        // With a rationale due, the menu item must show a dialog instead of requesting at once;
        // its negative button must not request, and only its positive one requests, with code 2.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsHandlerThePickerOrTheWallpaperManagerTakesItAndOneToastFollows() throws Exception {
        // checkActivities(true) makes Robolectric refuse to start an activity that nothing
        // resolves, so with no ACTION_ATTACH_DATA handler the app must set the system wallpaper
        // through WallpaperManager itself.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        final Gallery119405_Content activity = viewer(0);
        final MenuItem wallpaper = TestSupport.item(viewerMenu(activity), 1);
        activity.onContextItemSelected(wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two change broadcasts after a single request must give exactly one toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // Once an activity resolves ACTION_SET_WALLPAPER, the same selection must start that
        // picker instead of using the manager.
        final ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        activity.onContextItemSelected(wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aWallpaperChangeTheAppDidNotAskForShowsNoToast() {
        // Only the index activity is created and no wallpaper action is chosen, so a change
        // broadcast must show no toast.
        index();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void shareFromEachMenuStreamsThePhotoThroughTheProvider() throws Exception {
        final Gallery119405 activity = index();
        // Entry 3 is share: a chooser around ACTION_SEND typed image/jpeg, whose stream URI is the
        // file provider's authority plus the asset path; reading that URI through the resolver
        // must give photo_2's exact bytes, and its type must be image/jpeg.
        activity.onContextItemSelected(TestSupport.item(indexMenu(activity, 1), 3));
        final Intent fromIndex = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, fromIndex.getAction());
        assertEquals("image/jpeg", fromIndex.getType());
        final Uri stream = fromIndex.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev691939.app722647.provider.FileAssetProvider/"
                + FOLDER + "photo_2.jpg", stream.toString());
        assertArrayEquals(photo(2), read(app.getContentResolver().openInputStream(stream)));
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));

        final Gallery119405_Content viewer = viewer(3);
        // In the viewer both the options menu's share item and context menu entry 3 share the
        // shown photo; viewer(3) shows photo_4.
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertArrayEquals(photo(4), read(app.getContentResolver().openInputStream(
                chosen(shadowOf(viewer).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM))));
        viewer.onContextItemSelected(TestSupport.item(viewerMenu(viewer), 3));
        assertEquals(Intent.ACTION_SEND, chosen(shadowOf(viewer).getNextStartedActivity()).getAction());
    }

    @Test
    public void whereTheDeviceForbidsWallpapersTheMenusLeaveItOut() {
        // With wallpapers disallowed, entry 1 must drop out of both context menus and
        // set_as_wallpaper out of the options menu, while share and captions stay and share keeps
        // its icon.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        final ContextMenu indexMenu = indexMenu(index(), 0);
        assertNull(TestSupport.item(indexMenu, 1));
        assertNotNull(TestSupport.item(indexMenu, 3));

        final Gallery119405_Content viewer = viewer(0);
        final RoboMenu options = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(options);
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.captions));
        assertNotNull(options.findItem(R.id.share).getIcon());
        assertFalse(TestSupport.item(viewerMenu(viewer), 1) != null);
    }
}
