/*
 * Tracks page loads for the sales report WebView: a progress dialog is reshown, cancellable, when
 * each page starts and cancelled when each page finishes, which also dismisses the activity's
 * loading dialog.
 */
package com.elnetor.ui.graphics_report;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sh.yunrich.huishua.R;

 class SalesWebViewClient extends WebViewClient {
	 final SalesReportActivity activity;
	 Dialog progressDialog;
	 SalesWebViewClient(SalesReportActivity outer)
	{
		this.activity = outer;
		// The dialog appears at once on construction, so activity.context must already be set, and
		// onCreate sets it before it calls loadChart.
		progressDialog = ProgressDialog.show(
				activity.context, null, activity.context.getString(R.string.loading));
	} 
     @Override  
       public void onPageFinished(WebView view, String url) {  
           super.onPageFinished(view, url); 
           activity.loadingDialog.dismiss();
           progressDialog.cancel();
       }  
        
       @Override  
       public void onPageStarted(WebView view, String url, Bitmap favicon) {  
           super.onPageStarted(view, url, favicon); 
           progressDialog.setCancelable(true);
           progressDialog.show(); 
       }  
        
       @Override
       public boolean shouldOverrideUrlLoading(WebView view, String url) {  
           // Loading the URL here and returning true keeps followed links inside this WebView
           // instead of opening an outside browser.
           view.loadUrl(url); 
           return true; //webclient设置为当前网页打开  
       }  
}
