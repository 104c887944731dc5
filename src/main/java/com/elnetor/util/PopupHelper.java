package com.elnetor.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * 下拉菜单弹出框
 */
public class PopupHelper {

    /** 可获得焦点、点外部即关闭的弹出框 */
    public static PopupWindow newBasicPopupWindow(Context context, int width, int height) {
        PopupWindow window = new PopupWindow(context);
        window.setWidth(width);
        window.setHeight(height);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        return window;
    }
}
