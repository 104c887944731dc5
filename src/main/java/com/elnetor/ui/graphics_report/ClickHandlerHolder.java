package com.elnetor.ui.graphics_report;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnetor.util.Button_Utils;

/**
 * Opens the chart screen for the tapped report; the row position is the chart index.
 */
class ClickHandlerHolder implements AdapterView.OnItemClickListener {
	final GraphicsReportActivity activity;

	ClickHandlerHolder(GraphicsReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!Button_Utils.isFastDoubleClick()) {
			Intent intent = new Intent();
			intent.setClass(activity.context, SalesReportActivity.class);
			intent.putExtra("index", position);
			activity.startActivity(intent);
		}
	}
}
