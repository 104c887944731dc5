/*
 * Shows one of five server-side sales charts in a WebView that is built in code and added to a
 * layout container, with a loading dialog up until the first page finishes. The "index" intent
 * extra picks the chart, with 0 as the default. loadChart maps the index to a URL and title,
 * copies the first ApiClient cookie into the WebView cookie store, sets WebView options and loads
 * the page. Every touch goes to a GestureDetector, so horizontal flings step through the charts
 * and wrap between 0 and 4.
 */
package com.elnetor.ui.graphics_report;

import app.network.ApiClient;
import app.network.LoadingDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;

public class SalesReportActivity extends BaseActivity implements GestureDetector.OnGestureListener{
	private LinearLayout webContainer;
	LinearLayout.LayoutParams layoutParams ;
	private TextView titleView;
	WebView webView;
	Context context;
	private Button backButton;
	private Button reloadButton;
	/**
	 * Shown in onCreate and dismissed by SalesWebViewClient.onPageFinished.
	 */
	protected LoadingDialog loadingDialog; 
	private String currentUrl;
	GestureDetector gestureDetector;
	int currentIndex = 0;
	CookieManager cookieManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_report);	
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		
		titleView = (TextView)findViewById(R.id.title);	
		webContainer = (LinearLayout)findViewById(R.id.zyl_activity_feedback_webView);
		layoutParams = new LinearLayout.LayoutParams(	
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webView = new WebView(this);	
		context = this;
		gestureDetector = new GestureDetector(this,this);
		
		backButton = (Button)findViewById(R.id.leftButton);
		backButton.setOnClickListener(new BackClickListener(this));

		currentIndex = getIntent().getIntExtra("index", 0);		
		loadChart(currentIndex);         
		
		reloadButton = (Button)findViewById(R.id.reload);
		reloadButton.setOnClickListener(new ReloadClickListener(this));		
		
		webContainer.addView(webView,layoutParams);				
	}
	
	/**
	 * An id outside 0 to 4 matches no case, so the bare base URL is loaded and the title stays as
	 * it was.
	 */
	public void loadChart(int id){			
		currentUrl = ApiClient.getBaseUrl();
		switch(id){
			case 0:
				currentUrl = currentUrl +"salesAll?id=chart2";
				titleView.setText("门店销售业绩");
				break;
			case 1:
				currentUrl = currentUrl +"salesAll?id=chart5";
				titleView.setText("单品销售排行");
				break;
			case 2:
				currentUrl = currentUrl +"salesAll?id=chart6";
				titleView.setText("类别销售排行");
				break;
			case 3:
				currentUrl = currentUrl +"salesAll?id=chart7";
				titleView.setText("时段销售分析");
				break;
			case 4:					
				currentUrl = currentUrl +"salesAll?id=chart8";
				titleView.setText("收款方式分析");
				break;
		}	
		
		// Only the first stored cookie is passed on, as name=id, so an entry
		// {"name":"S","id":"42"} becomes the cookie "S=42" for the chart URL.
		if(ApiClient.cookies.size() >0 ){			
		      // CookieSyncManager has to be created before its getInstance call in the sync below.
		      CookieSyncManager.createInstance(this);
		      cookieManager = CookieManager.getInstance();
		      cookieManager.setCookie(currentUrl,  ApiClient.cookies.get(0).optString("name")+"="+  ApiClient.cookies.get(0).optString("id"));
		      CookieSyncManager.getInstance().sync();		
		 }
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置 缓存模式
		webView.getSettings().setJavaScriptEnabled(true); //开启javascript支持		
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		
		
		// Every call starts the load and then installs new chrome and view clients, and each new
		// SalesWebViewClient opens its own progress dialog when it is constructed.
		webView.loadUrl(currentUrl);		
		webView.setWebChromeClient(new SalesWebChromeClient(this));
		webView.setWebViewClient(new SalesWebViewClient(this));	
	}			
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Child views are removed before destroy so the WebView's resources are freed when the
		// screen closes.
		if(webView != null){
			webView.removeAllViews();
			webView.destroy();}
		System.gc();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if(e1 != null && e2 != null){
			float oldX = e1.getX();
			float newX = e2.getX();		    
		    
		   // A left swipe longer than 220 pixels moves to the next chart, wrapping from 4 to 0,
		   // and a right swipe moves back, wrapping from 0 to 4; the velocity only has to be
		   // nonzero.
		   if (oldX - newX > 220 && Math.abs(velocityX) > 0) {
						if(currentIndex == 4){
							currentIndex =0;
							loadChart(currentIndex);							
						}else{
							currentIndex++;
							loadChart(currentIndex);							
						}
			    	
			    	webView.loadUrl(currentUrl);        	
				}else if (newX - oldX > 220 && Math.abs(velocityX) > 0) {
							if(currentIndex == 0){
								currentIndex =4;
								loadChart(currentIndex);								
							}else{
								currentIndex--;
								loadChart(currentIndex);								
							}
				    	
				    	webView.loadUrl(currentUrl);
					}
	       
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Passing every touch to the detector before normal dispatch lets it see flings even when the
	 * WebView handles the touch itself.
	 */
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //屏幕触摸事件传递给手势事件
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
