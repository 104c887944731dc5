/*
 * Routes every touch event to the home fragment's gesture detector and reports it as handled.
 */
package com.elnetor.ui.sales_goods;

import android.view.MotionEvent;

class HomeTouchListener implements TouchListener {
	final HomeFragment fragment;
	HomeTouchListener(HomeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public Boolean dispatchTouch(MotionEvent ev) {
		fragment.detector.onTouchEvent(ev);
		// True is returned whatever the detector decides, so callers treat every event as
		// consumed.
		return true;
	}

}
