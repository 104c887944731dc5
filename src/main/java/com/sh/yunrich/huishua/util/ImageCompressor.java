/*
 * Loads a local image named by a content or file uri, shrinks it to fit a bounding box while
 * keeping its aspect ratio, and optionally writes it to a file. compress resolves the path, reads
 * only the image bounds, computes the target size for each axis with computeTargetSize, and
 * decodes at a power-of-two sample size from computeSampleSize. It then scales exactly if the
 * result is still too large and saves it when options.file is set. It returns null when the path
 * cannot be resolved or decoding fails.
 */
package com.sh.yunrich.huishua.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    /**
     * Returns the largest power of two that does not exceed the smaller of the two ratios, so the
     * decoded image stays at least as large as the target on both axes. Example: a 4000×3000 image
     * with a 400×300 target gives ratios of 10 and 10; f goes 1, 2, 4, 8 and stops because 16 >
     * 10, so the result is 8.
     */
    private static int computeSampleSize(int srcWidth, int srcHeight, int targetWidth, int targetHeight) {
        float f = 1.0F;
        double d = Math.min((double) srcWidth / targetWidth, (double) srcHeight / targetHeight);
        while (f * 2.0F <= d)
            f *= 2.0F;
        return (int) f;
    }

    private String getFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        String path = null;

        // For content uris, the file path is read from the "_data" column; if there is no cursor
        // or no row, the path stays null.
        if ("content".equalsIgnoreCase(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{"_data"},
                    null, null, null);
            if (cursor == null) return path;
            try {
                if (cursor.moveToNext())
                    path = cursor.getString(cursor.getColumnIndex("_data"));
            } finally {
                cursor.close();
            }
        }

        // Schemes other than content and file always give a null path, and compress then returns
        // null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * A file that cannot be opened is only logged, and the stream is closed in finally whether or
     * not the write succeeds.
     */
    private void saveBitmap(CompressOptions compressOptions, Bitmap bitmap) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(compressOptions.file);
            bitmap.compress(compressOptions.format, compressOptions.quality, outputStream);
        } catch (FileNotFoundException e) {
            Log.e("ImageCompress", e.getMessage());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("ImageCompress", e.getMessage());
                }
            }
        }
    }

    // Size along one axis that fits the given bounds while keeping the source aspect ratio
    private static int computeTargetSize(int maxSize, int maxOtherSize,
                                         int actualSize, int actualOtherSize) {

        // With no bound on either axis, the original size is kept.
        if ((maxSize == 0) && (maxOtherSize == 0)) {
            maxSize = actualSize;
        } else if (maxSize == 0) {
            // With only the other axis bounded, the size scales in proportion; for example, a
            // bound of 800 on an axis whose actual size is 2000 turns 3000 into 1200.
            maxSize = (int) ((double) maxOtherSize / actualOtherSize * actualSize);
        } else if (maxOtherSize != 0) {

            // Example with bounds of 400×800 on a 3000×2000 image: for width, 400 × 0.667 ≈ 267,
            // which is within 800, so 400 is kept; for height, 800 × 1.5 = 1200 > 400, so the
            // height becomes 400 / 1.5 = 266.
            double d = (double) actualOtherSize / actualSize;

            if (maxSize * d > maxOtherSize) {
                maxSize = (int) (maxOtherSize / d);
            }
        }
        return maxSize;
    }

    public Bitmap compress(Context context, CompressOptions compressOptions) {
        Bitmap bitmap = null;
        String str = getFilePath(context, compressOptions.uri);
        if (str == null) {
            return bitmap;
        } else {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // Decoding bounds only fills outWidth and outHeight without allocating any pixels.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(str, decodeOptions);
            int width = decodeOptions.outWidth;
            int height = decodeOptions.outHeight;
            int targetWidth = computeTargetSize(compressOptions.maxWidth, compressOptions.maxHeight, width, height);
            int targetHeight = computeTargetSize(compressOptions.maxHeight, compressOptions.maxWidth, height, width);
            // This must be reset, or the second decode would also return no bitmap.
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = computeSampleSize(width, height, targetWidth, targetHeight);
            bitmap = BitmapFactory.decodeFile(str, decodeOptions);

            if (bitmap == null) {
                bitmap = null;
            } else {
                // The image is only scaled down, never up: when the target is larger than the
                // decoded image, nothing is scaled.
                if ((bitmap.getWidth() > targetWidth) || (bitmap.getHeight() > targetHeight)) {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                    // The scaled copy has different dimensions and so is a separate bitmap, which
                    // means recycling the source frees its memory without touching the result.
                    bitmap.recycle();
                    bitmap = scaledBitmap;
                }
                if (compressOptions.file != null) {
                    saveBitmap(compressOptions, bitmap);
                }
            }
            return bitmap;
        }
    }

}
