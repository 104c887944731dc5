/*
 * Runnable that scrolls the adapter's list to the adapter's selectedPosition and then plays the
 * zoomin animation on the adapter's selectedView. It reads both fields when it runs, not when it
 * is built.
 */
package com.elnetor.adapter;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.sh.yunrich.huishua.R;

class HomeListScrollTask implements Runnable {

    final HomeFragment_listivewAdapter adapter;
    final ListView listView;

    HomeListScrollTask(HomeFragment_listivewAdapter fa, ListView lv) {
        adapter = fa;
        listView = lv;
    }

    public void run() {
        listView.setSelection(adapter.selectedPosition);
        android.view.animation.Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.zoomin);
        // selectedView may be null; in that case the list still scrolls but nothing animates.
        if (adapter.selectedView != null)
            adapter.selectedView.startAnimation(animation);
    }
}
