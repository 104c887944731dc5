/*
 * Plays the shake animation on the adapter's currently selected view.
 */
package com.elnetor.adapter;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sh.yunrich.huishua.R;

class HomeFragmentShakeRunnable implements Runnable {
    final HomeFragmentAdapter adapter;

    HomeFragmentShakeRunnable(HomeFragmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        Animation anim = AnimationUtils.loadAnimation(adapter.context, R.anim.shake);
        // The animation is loaded from resources on every run, and nothing plays when no view is
        // selected.
        if (adapter.selectedView != null) {
            adapter.selectedView.startAnimation(anim);
        }
    }
}
