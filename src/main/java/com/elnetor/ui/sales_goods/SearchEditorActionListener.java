/*
 * Starts a goods search when the keyboard's search action is pressed on the search box, by asking
 * the home fragment to refresh its list.
 */
package com.elnetor.ui.sales_goods;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final HomeFragment fragment;
	SearchEditorActionListener(HomeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean onEditorAction(TextView view, int actionID, KeyEvent event) {
		if (actionID == EditorInfo.IME_ACTION_SEARCH) {
			fragment.requestRefresh();
			return true;
		}
		// Other actions return false so the text view handles them as usual.
		return false;
	}

}
