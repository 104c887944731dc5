// Stands in for xUtils 2's com.lidroid.xutils.util.LogUtils: android.util.Log with a tag made from
// the calling class, method and line, prefixed by customTagPrefix when it is set.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static String customTagPrefix = "";

    private static String generateTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        String tag = className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
        return customTagPrefix == null || customTagPrefix.length() == 0 ? tag : customTagPrefix + ":" + tag;
    }

    public static void d(String content) {
        Log.d(generateTag(), String.valueOf(content));
    }

    public static void i(String content) {
        Log.i(generateTag(), String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(generateTag(), String.valueOf(content));
    }
}
