/*
 * Shows short or long toasts. It does nothing when the context is null, or when the fragment is
 * null or not attached to an activity.
 */
package com.sh.yunrich.huishua.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String msg) {
        if (context != null)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showFragmentToast(Fragment frg, String msg, int duration) {
        if (frg == null || !frg.isAdded())
            return;
        // Any duration other than LENGTH_LONG shows a short toast.
        if (duration == Toast.LENGTH_LONG) {
            Toast.makeText(frg.getActivity(), msg, Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(frg.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

}
