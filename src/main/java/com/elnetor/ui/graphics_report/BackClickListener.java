/*
 * Closes the sales report screen when its back button is tapped.
 */
package com.elnetor.ui.graphics_report;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final SalesReportActivity activity; 
	BackClickListener(SalesReportActivity outer)
	{
		this.activity = outer;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
