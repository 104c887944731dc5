/*
 * Selects, switches or clears the goods category filter on the home screen, then reloads the goods
 * list from page one. Selection state lives in the fragment (categoryBut, categoryNo), so one
 * listener per category button shares it with every other button.
 */
package com.elnetor.ui.sales_goods;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.elnetor.util.Button_Utils;

import zt.org.json.JSONArray;

public class CategoryClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	/**
	 * Category number and name for the button this listener was attached to.
	 */
	private String categoryNo;
	private String categoryName;

	CategoryClickListener(HomeFragment fragment, String categoryNo,
			String categoryName) {
		this.fragment = fragment;
		this.categoryNo = categoryNo;
		this.categoryName = categoryName;
	}

	@Override
	public void onClick(View v) {
		// 防止重复点击
		if (!Button_Utils.isFastDoubleClick()) {
			// The handler does anything only while fragment.boolclick is true, and it clears that
			// flag after starting a request, so more category taps are ignored until something
			// else sets it back.
			if (fragment.boolclick) {
				if (fragment.categoryBut != null) {
					// 二次点击选中
					if (fragment.categoryNo.equals(categoryNo)) {
						// Tapping the selected category again restores the other colour at alpha
						// 100 and empties categoryNo, so the reload below runs with no category.
						fragment.categoryBut.setBackgroundColor(Color
								.parseColor("#7cc2fc"));
						fragment.categoryBut.getBackground().setAlpha(100);
						fragment.categoryBut = null;
						fragment.categoryNo = "";
					} else {
						// 其他分类选中
						fragment.categoryBut.setBackgroundColor(Color
								.parseColor("#7cc2fc"));
						fragment.categoryBut.getBackground().setAlpha(100);
						fragment.categoryBut = (TextView) v;
						fragment.categoryNo = categoryNo;
						fragment.categoryBut.setBackgroundColor(Color
								.parseColor("#6ac3fb"));
					}
				} else {
					// 默认分类选中
					fragment.categoryBut = (TextView) v;
					fragment.categoryNo = categoryNo;
					// 默认选中
					fragment.categoryBut.setBackgroundColor(Color
							.parseColor("#6ac3fb"));
				}
				// Resetting the list and the page before request() makes the reload start from
				// page one rather than append to the old category's results.
				fragment.dataList = new JSONArray();// 清除商品列表
				fragment.currentPage = 1;// 页码为1
				fragment.request();// 对商品列表进行刷新
				fragment.boolclick = false;
			}
		}
	}
}
