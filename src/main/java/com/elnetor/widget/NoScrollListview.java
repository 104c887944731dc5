/*
 * Overrides only the height measurement and passes the width spec through unchanged.
 */
package com.elnetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 不滚动的ListView，按全部条目的高度测量
 */
public class NoScrollListview extends ListView{
        public NoScrollListview(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A measure spec keeps its size in the low 30 bits, so Integer.MAX_VALUE >> 2 =
            // 536870911 is the largest size it can hold; with AT_MOST the list sizes itself to fit
            // all rows.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }
