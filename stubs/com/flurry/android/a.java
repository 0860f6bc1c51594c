/*
 * Stand-in for the analytics service: it keeps the session's state and records (and logs) what it
 * is sent while a session is active, so that a run can read it back with sent(). Nothing leaves
 * the device.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class a {
    private static boolean active;
    private static final List<String> SENT = new ArrayList<>();

    /** Starts a session and tells the listener. */
    public static void init(Context context, b listener) {
        active = true;
        listener.a();
    }

    /** Whether a session is active. */
    public static boolean a() {
        return active;
    }

    /** Ends the session. */
    public static void b() {
        active = false;
    }

    /** A session property. */
    public static void a(String name, String value) {
        record(name + "=" + value);
    }

    /** An event with its parameters. */
    public static void a(String event, Map<String, String> params) {
        record(event + " " + new TreeMap<>(params));
    }

    public static List<String> sent() {
        return new ArrayList<>(SENT);
    }

    private static void record(String entry) {
        if (active) {
            SENT.add(entry);
            Log.i("analytics", entry);
        }
    }
}
