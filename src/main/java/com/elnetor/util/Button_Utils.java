package com.elnetor.util;

/**
 * 防止按钮连续点击
 */
public class Button_Utils {

    private static long lastClickTime;

    /** 距上次点击不到 500 毫秒时返回 true */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        if (interval >= 0 && interval < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
