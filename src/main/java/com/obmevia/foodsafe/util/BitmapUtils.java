/*
 * Decodes a photo twice: first only its bounds, to pick a power-of-two sample size, then the
 * pixels at that size. The result is written to dst as a JPEG at quality 80.
 */
package com.obmevia.foodsafe.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo for upload.
 */
public class BitmapUtils {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /** Decodes the image at srcPath at most 1280 px on its longer side and writes it as a JPEG. */
    public static void compressImage2File(String srcPath, File dst) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Doubles the sample until the longer side fits. A 4000 x 3000 photo gives 4000, then
        // 2000, then 1000, stopping at sample 4 (1000 x 750).
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + srcPath);
        }
        FileOutputStream out = new FileOutputStream(dst);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            // Closes the stream and frees the bitmap even when compress throws.
            out.close();
            bitmap.recycle();
        }
    }
}
