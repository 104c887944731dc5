package com.sh.yunrich.huishua.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Photos for upload: read scaled down, saved as JPEG, sent as Base64 text.
 */
public class ImageUtils {

    /**
     * The file's bytes as Base64 without line breaks; null when the file can't be read.
     */
    public static String encodeFile(File file) {
        try {
            // The whole file is read into memory and the text is about 4/3 of its size: 300 KB
            // becomes 400 KB. java.nio.file needs Android API level 26 or later.
            return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The photo at path, scaled down to the CompressOptions bounds; null when it can't be decoded.
     */
    public static Bitmap readBitmap(Context context, String path) {
        CompressOptions options = new CompressOptions();
        options.uri = Uri.fromFile(new File(path));
        return new ImageCompressor().compress(context, options);
    }

    /**
     * Writes the bitmap as JPEG to file; a null bitmap writes nothing.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        boolean flag = false;
        try {
            OutputStream stream = new FileOutputStream(file);
            // Quality 100; the size reduction comes from sampling at decode, not from the JPEG
            // quality.
            flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Decodes the photo at path at 1/(ratio+1) of its size (ratio is the size over the limit,
     * rounded down) and saves it to outPath.
     */
    public static boolean compressImage(String path, long ratio, String outPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ratio 0 gives 1, full size. Size 1300 KB over a 500 KB limit gives ratio 2, inSampleSize
        // 3, which the decoder rounds down to 2: each side halved, a quarter of the pixels.
        options.inSampleSize = (int) ratio + 1;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        boolean flag = saveBitmap(bitmap, new File(outPath));
        if (bitmap != null) {
            // Frees the pixels once saved; the bitmap must not be used after this.
            bitmap.recycle();
        }
        return flag;
    }
}
