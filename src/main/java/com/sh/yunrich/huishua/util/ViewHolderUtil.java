/*
 * Caches child-view lookups in a SparseArray kept as the parent view's tag, so repeated
 * findViewCached calls skip findViewById.
 */
package com.sh.yunrich.huishua.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View view, int id) {

        // The tag must be unset or this cache; a tag of any other type makes the cast fail.
        SparseArray<View> localSparseArray = (SparseArray<View>) view.getTag();
        if (localSparseArray == null) {
            localSparseArray = new SparseArray<View>();
            view.setTag(localSparseArray);
        }

        View childView = localSparseArray.get(id);

        // A missing id stores null, so the search repeats on every call.
        if (childView == null) {
            childView = view.findViewById(id);
            localSparseArray.put(id, childView);
        }

        return (T) childView;

    }
}
