package com.mivorio.dev691939.app722647;

public final class AdConfig {
    /** Where on a screen an ad stands. */
    public enum Placement {
        CONTENT
    }
}
