/*
 * Answers a tap on any calendar grid item with a long toast; position and id are not used, so
 * every item behaves the same.
 */
package com.elnetor.ui.sales_goods;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {
	final CalendarFragment fragment;
	CalendarItemClickListener(CalendarFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The toast uses the fragment's activity as context, so the fragment must be attached when
		// the click arrives.
		Toast.makeText(fragment.getActivity(), "Clicked item!", Toast.LENGTH_LONG).show();
	}

}
