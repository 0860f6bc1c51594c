/*
 * When its callback a() runs, passes the app's package name to the Flurry library twice: once as a
 * single key/value pair, then inside the parameter map of an "app_launch" call.
 */
package com.mivorio.dev691939.app722647;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements com.flurry.android.b {
    @Override
    public final void a() {
        com.flurry.android.a.a("package_name", "com.mivorio.dev691939.app722647");
        final Map<String, String> params = new HashMap<>();
        params.put("package_name", "com.mivorio.dev691939.app722647");
        com.flurry.android.a.a("app_launch", params);
    }
}
