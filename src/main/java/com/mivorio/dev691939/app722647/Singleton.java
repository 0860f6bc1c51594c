/*
 * Lazy holder: the instance is built on first access to InstanceHolder, and JVM class
 * initialization makes that thread-safe.
 */
package com.mivorio.dev691939.app722647;

public final class Singleton {
    private Singleton() {
    }

    static final class InstanceHolder {
        public static final Singleton INSTANCE = new Singleton();
    }
}
