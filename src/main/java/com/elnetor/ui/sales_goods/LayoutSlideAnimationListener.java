/*
 * Finishes the slide animation of the home screen layout: when it ends, the lower layout is
 * hidden, the slide-up icon turns Blue2 and the animation is cleared from the first layout.
 */
package com.elnetor.ui.sales_goods;

import android.view.View;
import android.view.animation.Animation;

import com.sh.yunrich.huishua.R;

class LayoutSlideAnimationListener implements Animation.AnimationListener {
	final SalesGoodsActivity activity;
	LayoutSlideAnimationListener(SalesGoodsActivity activity){
		this.activity=activity;
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.homeFragment.Layout2.setVisibility(View.GONE);
		activity.slideUpIcon.setBackgroundResource(R.color.Blue2);
		// Clearing the animation drops any transformation left on Layout1 once the animation is
		// over.
		activity.homeFragment.Layout1.clearAnimation();
	}
}
