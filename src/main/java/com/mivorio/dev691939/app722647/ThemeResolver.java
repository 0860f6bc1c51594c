package com.mivorio.dev691939.app722647;

import android.content.Context;

final class ThemeResolver {
    /** The application's theme from the manifest, or the unpinned theme without an image. */
    static int resolveThemeResId(Context context) {
        final int theme = context.getApplicationInfo().theme;
        return theme != 0 ? theme : R.style.DetailOverrides_UnpinnedNoImage;
    }
}
