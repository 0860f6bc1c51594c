package com.mivorio.dev691939.app722647;

/**
 * The largest bitmap the display can draw. MaxTextureSizeLinearLayout records the canvas's limits
 * on its first hardware-accelerated draw; until then 2048, which every device draws.
 */
final class TextureLimits {
    static int maxWidth = 2048;
    static int maxHeight = 2048;
}
