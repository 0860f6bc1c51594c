package com.mivorio.dev691939.app722647;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;

final class DeviceRestrictions {
    /**
     * True where the device's policy or the user's restrictions forbid setting the wallpaper
     * (API 24 and up; older devices have no such restriction).
     */
    static boolean isWallpaperDisabled() {
        final Context application = application();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && application != null
                && !WallpaperManager.getInstance(application).isSetWallpaperAllowed();
    }

    /**
     * The running application. The callers read the gate in field initialisers, before their
     * activity has a context, so it comes from the process's ActivityThread.
     */
    static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
