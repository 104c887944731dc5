/*
 * Replaces the height constraint during measurement; the constructors only pass through to
 * GridView.
 */
package com.elnetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 
 * 测量时高度不受限制，使所有子项都能显示出来的GridView
 * 
 */
public class SlidingDrawerGridView extends GridView {

	public SlidingDrawerGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlidingDrawerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingDrawerGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size within a MeasureSpec's 30-bit size field, since the top
		// two bits hold the mode.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
