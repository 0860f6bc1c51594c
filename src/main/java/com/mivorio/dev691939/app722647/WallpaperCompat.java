package com.mivorio.dev691939.app722647;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

/** How the wallpaper is handed on where the direct route or the "set as" chooser cannot be used. */
final class WallpaperCompat {
    /**
     * The "set as" route exports the photo to shared storage first, so it is taken only while that
     * storage is mounted.
     */
    static boolean useSetAsIntent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** True where some activity takes ACTION_SET_WALLPAPER, the system's wallpaper picker. */
    static boolean hasFallbackPicker() {
        final Context application = DeviceRestrictions.application();
        return application != null && new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(application.getPackageManager()) != null;
    }

    static void openFallbackPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
