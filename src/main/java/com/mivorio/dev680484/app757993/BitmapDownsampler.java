/*
 * Decodes a stream into a bitmap shrunk by a power-of-two sample size, in two passes: the first
 * reads only the image bounds and the second decodes the pixels. Static limits cap the requested
 * size, and a limit of zero or less falls back to 2048.
 */
package com.mivorio.dev680484.app757993;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bitmaps from a stream in downsampled form
 */
public final class BitmapDownsampler {
    /**
     * Set a positive value to cap the width; isSizeLimited is true only when both limits are
     * positive.
     */
    static int maxWidth = 0;
    static int maxHeight = 0;


    public static int getMaxWidth() {
        return maxWidth > 0 ? maxWidth : 2048;
    }

    public static int getMaxHeight() {
        return maxHeight > 0 ? maxHeight : 2048;
    }

    public static boolean isSizeLimited() {
        return maxWidth > 0 && maxHeight > 0;
    }

    /**
     * Doubles the sample size until both scaled sides fit. For example, 4000x3000 with a 1000x1000
     * request tries 1, then 2, then 4, where 1000x750 fits, so it returns 4.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        int maxWidth = getMaxWidth();
        int maxHeight = getMaxHeight();

        if (reqWidth > maxWidth) {
            reqWidth = maxWidth;
        }
        if (reqHeight > maxHeight) {
            reqHeight = maxHeight;
        }

        while ((height / inSampleSize) > reqHeight || (width / inSampleSize) > reqWidth) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(InputStream data, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(data, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        try {
            // The pixel pass must start at the image start, so the stream needs mark/reset support
            // with its mark placed there.
            data.reset();
        } catch (IOException ignored) {
        }

        return BitmapFactory.decodeStream(data, null, options);
    }
}
