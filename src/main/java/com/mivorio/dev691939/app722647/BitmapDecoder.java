/*
 * Reads a whole stream into memory, measures the image from those bytes, then decodes it again at
 * a power-of-two sample size chosen against TextureLimits.
 */
package com.mivorio.dev691939.app722647;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class BitmapDecoder {
    /**
     * Decodes the stream, halving the size until it fits TextureLimits. Returns null when the data
     * is not an image.
     */
    static Bitmap decode(InputStream stream) throws IOException {
        // The bytes are decoded twice, once for bounds and once for pixels, so they are buffered
        // rather than read straight from the stream.
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int len;
        while ((len = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        final byte[] data = bytes.toByteArray();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Example: a 5000x3000 image against 2048x2048 tries 1, then 2 (2500 is still too wide),
        // then 4 (1250x750), so sampleSize is 4. If the bounds pass fails, the sizes are -1 and
        // the loop stays at 1.
        while (options.outWidth / sampleSize > TextureLimits.maxWidth
                || options.outHeight / sampleSize > TextureLimits.maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
