/*
 * Interface for objects that receive raw touch events and report through a Boolean whether they
 * handled them.
 */
package com.elnetor.ui.sales_goods;

import android.view.MotionEvent;

public interface TouchListener {
	Boolean dispatchTouch(MotionEvent ev);
}
