/*
 * Reloads the report page in the sales report WebView when the reload button is tapped.
 */
package com.elnetor.ui.graphics_report;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final SalesReportActivity activity; 
	ReloadClickListener(SalesReportActivity outer)
	{
		this.activity = outer;
	}

	@Override
	public void onClick(View v) {
		activity.webView.reload();		
	}
}
