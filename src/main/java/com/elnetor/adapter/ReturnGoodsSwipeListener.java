/*
 * On each slide report, shrinks the adapter's tracked swipe row if it is a different view. It
 * records the reporting view as the tracked row when num is 2, and always stores num in
 * sectionCount.
 */
package com.elnetor.adapter;

import android.util.Log;
import android.view.View;

import slideview.OnSlideListener;
import slideview.SwipeItemView;

class ReturnGoodsSwipeListener implements OnSlideListener {
    final ReturnGoodsAdapter adapter;

    ReturnGoodsSwipeListener(ReturnGoodsAdapter fa) {
        adapter = fa;
    }

    @Override
    public void onSlide(View view, int num) {
        if (adapter.swipeItemView != null && adapter.swipeItemView != view)
            adapter.swipeItemView.shrink();
        // Only num 2 replaces the tracked row. Other values keep the old reference, even after it
        // has just been shrunk.
        if (num == 2) {
            adapter.swipeItemView = (SwipeItemView) view;
        }
        adapter.sectionCount = num;
        Log.i("ZT", "INDEX:" + num);
    }
}
