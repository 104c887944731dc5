/*
 * On each slide report, shrinks the adapter's tracked swipe row if it is a different view. It
 * records the reporting view as the tracked row when num is 2, and always stores num in
 * sectionOffset.
 */
package com.elnetor.adapter;

import android.util.Log;
import android.view.View;

import slideview.OnSlideListener;
import slideview.SwipeItemView;

class OrderInquirySwipeListener implements OnSlideListener {
    final OrderInquiryAdapter adapter;

    OrderInquirySwipeListener(OrderInquiryAdapter fa) {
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
        adapter.sectionOffset = num;
        Log.i("ZT", "INDEX:" + num);
    }
}
