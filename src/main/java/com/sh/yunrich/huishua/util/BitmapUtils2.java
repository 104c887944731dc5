/*
 * Turns encoded image bytes into an Android Bitmap, returning null for an empty array or for data
 * BitmapFactory cannot decode.
 */
package com.sh.yunrich.huishua.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils2 {

    public static Bitmap decodeBitmap(byte[] imgData) {
        Bitmap bitmap = null;
        if (imgData.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(imgData, 0,
                    imgData.length);
        }
        return bitmap;
    }
}
