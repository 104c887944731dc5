/*
 * Keeps one xUtils BitmapUtils for the process, created on the first request from that caller's
 * Context; later contexts are ignored.
 */
package com.sh.yunrich.huishua.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapUtilsHolder {
    private static BitmapUtils instance = null;

    public static BitmapUtils getInstance(Context context) {

        if (instance == null) {
            instance = new BitmapUtils(context);
        }

        return instance;
    }
}
