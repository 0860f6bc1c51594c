/*
 * Tests bit 3 (value 8) of a flag word: 12 gives true, 4 gives false.
 */
package com.mivorio.dev691939.app722647;

public final class FlagUtils {
    public static boolean isFlagSet(int flags) {
        return (flags & 8) != 0;
    }
}
