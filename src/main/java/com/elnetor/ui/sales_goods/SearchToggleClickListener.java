/*
 * Shows or hides the home fragment's search box when the search button is tapped, opening or
 * closing the soft keyboard with it. Visibility alone decides which way it toggles, so the box's
 * state is held only by the view.
 */
package com.elnetor.ui.sales_goods;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchToggleClickListener implements View.OnClickListener {
	final SalesGoodsActivity activity;
	SearchToggleClickListener(SalesGoodsActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.homeFragment.text_search.getVisibility() != View.VISIBLE) {
			activity.homeFragment.text_search.setVisibility(View.VISIBLE);
			// Focus is requested first because the soft keyboard is shown for the focused view.
			activity.homeFragment.text_search.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) activity.homeFragment.text_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The input method manager is taken from the search box's context, the same way in
			// both branches.
			inputMethodManager.showSoftInput(activity.homeFragment.text_search, 0);
		} else {
			activity.homeFragment.text_search.setVisibility(View.GONE);
			InputMethodManager inputMethodManager = (InputMethodManager) activity.homeFragment.text_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden through the box's window token, which still belongs to the
			// window after the box is set to GONE.
			inputMethodManager.hideSoftInputFromWindow(activity.homeFragment.text_search.getWindowToken(), 0);
		}
	}
}
