/*
 * Lists orders 15 per page in a sticky-header list that supports pull-to-refresh and load-more.
 * Above the list, a two-page ViewFlipper shows category tabs five at a time, and swipes over it
 * are sent to a GestureDetector. Each request posts table_pageSize and table_page, with the
 * selected category number added to the URL. The response arrives in onRquestFinsh and is handed
 * to OrderListResultRunnable on the UI thread. Tapping an order opens the detail screen with
 * request code 1001; a result of 1002 resets to page 1 and reloads.
 */
package com.elnetor.ui.order_management;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.adapter.OrderInquiryAdapter;
import com.elnetor.util.DensityUtil;
import com.elnetor.widget.AlertOrder;
import com.elnetor.widget.MyBack;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.ac_2;
import se.emilsjolander.stickylistheaders.ad_2;
import se.emilsjolander.stickylistheaders.ae_2;

import slideview.LoadListener;
import slideview.RefreshListener;

import zt.org.json.JSONArray;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

/**
 * 订单管理查询 主界面
 * @see BaseActivity
 * @see RequestCallback
 * @see GestureDetector.OnGestureListener
 * @see AdapterView.OnItemClickListener
 * @see ac_2
 * @see ad_2
 * @see ae_2
 * @see LoadListener
 * @see RefreshListener
 * @type function
 */
public class OrderInquiryActivity extends BaseActivity implements RequestCallback,GestureDetector.OnGestureListener,AdapterView.OnItemClickListener,ac_2,ad_2,ae_2,LoadListener,RefreshListener{

	Context context;

	/**
	 * The number of category pages; onFling wraps currentPage around between 1 and this value.
	 */
	int pageCount; // 查询条件总页数
	/**
	 * 1-based index of the category page shown in the flipper; it starts at 1 in onCreate.
	 */
	int currentPage; // 当前页数

	/**
	 * itemLayoutParams gives each tab an equal share of the row; dotLayoutParams is a 10dp square
	 * with margins.
	 */
	LayoutParams itemLayoutParams, dotLayoutParams; // 查询条件布局
	/**
	 * Set by fillCategoryLayout to the tab whose categoryNo matches selectedCategoryNo.
	 */
	TextView selectedCategoryView;
	/**
	 * Reassigned for each flipper page in onCreate, so it ends up pointing at the last page added.
	 */
	LinearLayout pageLayout; // 查询条件标签view
	public ViewFlipper viewFlipper; // 查询条件view
	public GestureDetector gestureDetector; // 滑动手势

	/**
	 * Read by fillCategoryLayout five entries at a time; it must be set before any swipe fills a
	 * page.
	 */
	public JSONArray categories; // 查询条件分类

	StickyListHeadersListView orderListView; // 粘性listview

	OrderInquiryAdapter adapter; // 粘性listview 的适配

	AlertOrder alertOrder; // 弹出框查询搜索

	TextView orderButtonView; // 订单按钮

	/**
	 * Search keyword, empty by default.
	 */
	String keyword = ""; // 搜索关键词
	JSONObject params=new JSONObject();

	/**
	 * The same object is reused for every list request; loadOrders overwrites table_pageSize and
	 * table_page each time.
	 */
	private JSONObject requestParams=new JSONObject(); // 发送的数据包

	/**
	 * onItemClick reads this by list position, so it must stay in the same order as the adapter's
	 * rows.
	 */
	JSONArray orderList=new JSONArray(); // 订单列表

	/**
	 * Added to the request URL as the condition; an empty value sends an empty condition.
	 */
	String selectedCategoryNo = ""; // 当前查询的的 查询条件标签的id

	/**
	 * Set to true by a single tap or by a fling shorter than 60 px.
	 */
	public Boolean tapped = true; // 点击
	/**
	 * Used by onFling in place of a null first event.
	 */
	private MotionEvent lastEvent = null; // 点击事件

	/**
	 * Flag for the bottom load-more.
	 */
	Boolean hasMorePages = true; // 底部加载
	/**
	 * onLoad asks for another page only while this is greater than pageNo.
	 */
	int totalPages = 1; // 底部加载总页码
	/**
	 * 1-based page sent as table_page; refresh and a result of 1002 reset it to 1, load-more adds
	 * 1.
	 */
	int pageNo = 1; // 请求页码

	View.OnClickListener clickListener = new OrderInquiryClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_inquiry);
		context=this;
		new MyBack().back((Button)findViewById(R.id.leftButton), this);
		orderButtonView = (TextView) findViewById(R.id.OrderBut);

		adapter = new OrderInquiryAdapter(context,this);

		orderListView = (StickyListHeadersListView) findViewById(R.id.common_list);

		orderListView.setOnItemClickListener(this);
		orderListView.setOnHeaderClickListener(this);
		orderListView.setOnStickyHeaderChangedListener(this);
		orderListView.setOnStickyHeaderOffsetChangedListener(this);
		orderListView.setOnRefreshListener(this);
		orderListView.setOnLoadListener(this);
		// 15 matches the table_pageSize that loadOrders sends.
		orderListView.setPageSize(15);
		orderListView.setDrawingListUnderStickyHeader(true);
		orderListView.setAreHeadersSticky(true);
		orderListView.setAdapter(adapter);
		orderListView.getleft_slip_switch();

		viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper1);
		currentPage = 1;

		itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// All margins are 0dp, so tabs touch each other and the row edges.
		itemLayoutParams.setMargins(
				DensityUtil.dip2px(context, 0), 0,
				DensityUtil.dip2px(context, 0),
				DensityUtil.dip2px(context, 0));
		// With weight 1 on every tab, up to five tabs share the row width equally.
		itemLayoutParams.weight = 1.0f;

		dotLayoutParams = new LayoutParams(DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 10));
		dotLayoutParams.setMargins(DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 2),
				DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 5));

		// The activity itself receives the gesture callbacks (onDown, onFling and the rest below).
		gestureDetector = new GestureDetector(this);

		// Two pages let onFling fill the hidden page before flipping to it, so the visible page
		// never changes while it is on screen.
		for (int i = 0; i < 2; i++) {
			pageLayout = new LinearLayout(context);
			pageLayout.setOrientation(LinearLayout.HORIZONTAL);
			viewFlipper.addView(pageLayout);
		}

		bindOrderButton();
		// The first load uses pageNo 1 and the empty category.
		loadOrders();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 1002 is set by the detail screen when it finishes after a delivery; the list is reloaded
		// from page 1.
		if (resultCode == 1002) {
			pageNo = 1;
			loadOrders();
		}
	}

	/**
	 * 绑定查询条件
	 */
	public void bindOrderButton(){
		orderButtonView.setOnClickListener(new OrderFilterClickListener(this));
	}

	/**
	 * 分页绑定查询条件内容
	 * @param page
	 * @param view
	 */
	final void fillCategoryLayout(int page, View view){
		try{
			// Page n covers indices (n-1)*5 up to five more. With 12 categories, page 2 gives
			// 5..9; page 3 begins at 10, fewer than 5 remain, so it ends at 12.
			int beginIndex = (page - 1) * 5;
			int endIndex = categories.length() - beginIndex < 5 ? categories
					.length() : beginIndex + 5;
			LinearLayout pageLayout = (LinearLayout) view;

			// The flipper pages are reused, so old tabs are removed before new ones are added.
			pageLayout.removeAllViews();

			for (int i = beginIndex; i < endIndex; i++) {
				JSONObject category= categories.optJSONObject(i);
				TextView categoryView = new TextView(context);
				categoryView.setGravity(Gravity.CENTER);
				categoryView.setText(category.optString("categoryName"));
				// Only the tab matching a non-empty selectedCategoryNo is highlighted; all others
				// get the plain style.
				if (selectedCategoryNo.length() > 0
						&& selectedCategoryNo.equals(category
						.optString("categoryNo"))) {
					categoryView.setBackgroundResource(R.drawable.db);
					categoryView.setTextColor(Color.parseColor("#2b8bd9"));
					categoryView.getPaint().setFakeBoldText(true);
					selectedCategoryView = categoryView;
				} else {
					categoryView
							.setBackgroundResource(R.color.transparent);
					categoryView.setTextColor(Color.parseColor("#000000"));
					categoryView.getPaint().setFakeBoldText(false);
				}
				// Each tab's listener carries that category's number and name.
				categoryView.setOnClickListener(new CategoryTabClickListener(
						this, category.optString(
						"categoryNo"), category
						.optString("categoryName")));
				pageLayout.addView(categoryView, itemLayoutParams);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// 获取所有数据的方法
	public void loadOrders(){
		try{
			ApiClient client = new ApiClient(context, this);
			// List loads show no progress dialog.
			client.showProgress=false;
			// put replaces the previous values, so each request carries only the current page.
			requestParams.put("table_pageSize", 15)
					.put("table_page", pageNo);
			client.sendJson("/api/salesOrderHead?type=getList&condition=" + selectedCategoryNo, requestParams);
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void a(StickyListHeadersListView l, View header, int headerPosition) {
	}

	/**
	 * Keeps the header fully opaque whenever the sticky header changes.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void a(StickyListHeadersListView l, View header,
				  int itemPosition, long headerId) {
		header.setAlpha(1);
	}

	@Override
	public void a(StickyListHeadersListView l, View header, int itemPosition,
				  long headerId, boolean currentlySticky) {
	}

	@Override
	public void onLoad() {
		// With totalPages 3, pageNo 2 loads page 3; once pageNo is 3, the list is told loading is
		// complete.
		if (totalPages > pageNo) {
			changePage(1);
		} else {
			orderListView.onLoadComplete();
			orderListView.setResultSize(1);
		}

	}

	@Override
	public void onRefresh() {
		changePage(0);
	}

	/**
	 * 0 resets to page 1 (refresh) and 1 moves to the next page; any other value does nothing.
	 */
	private void changePage(int pageIndex) {
		switch (pageIndex) {
			case 0:
				pageNo = 1;
				loadOrders();
				break;
			case 1:
				pageNo++;
				loadOrders();
				break;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The 10 added to the height accepts touches up to 10 px below the flipper.
		int viewFlipperHeight = viewFlipper.getHeight() + 10;
		int viewFlipperWidth = viewFlipper.getWidth();
		int[] xyvalue = new int[2];
		viewFlipper.getLocationInWindow(xyvalue);
		// This overwrites the result of getLocationInWindow, so the hit test below uses screen
		// coordinates. For a flipper at y=200 with height 80, touch y values in (200, 290] pass.
		viewFlipper.getLocationOnScreen(xyvalue);
		if ((viewFlipper != null)
				&& (event.getY() > xyvalue[1] && event.getY() <= (viewFlipperHeight + xyvalue[1])
				&& event.getX() > xyvalue[0] && event.getX() <= (viewFlipperWidth + xyvalue[0]))) {
			// The gesture detector only sees the event; it is still dispatched normally on the
			// next line.
			gestureDetector.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		try {
			// Falls back to lastEvent when the first event is null; if both are null, the fling is
			// ignored.
			if (e1 == null) {
				Log.i("zt", "MotionEvent e1");
				e1 = lastEvent;
			}
			if (e1 != null && e2 != null) {
				viewFlipper.setClickable(false);
				// A swipe more than 60 px to the left shows the next category page, wrapping from
				// the last page to 1.
				if (e1.getX() - e2.getX() > 60) {
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
							context, R.anim.push_left_in));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
							context, R.anim.push_left_out));
					currentPage++;
					if (currentPage > this.pageCount) {
						currentPage = 1;
					}
					// There are two children, so the one not on screen is filled with the new page
					// before showNext brings it in.
					int indexInt = (viewFlipper.indexOfChild(viewFlipper
							.getCurrentView()) == 0 ? 1 : 0);
					View child = viewFlipper.getChildAt(indexInt);
					fillCategoryLayout(currentPage, child);
					viewFlipper.showNext();
				} else if (e1.getX() - e2.getX() < -60) {
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
							context, R.anim.push_right_in));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
							context, R.anim.push_right_out));
					// A swipe more than 60 px to the right shows the previous page, wrapping from
					// 1 to pageCount.
					currentPage--;
					if (currentPage == 0) {
						currentPage = this.pageCount;
					}
					int indexInt = (viewFlipper.indexOfChild(viewFlipper
							.getCurrentView()) == 0 ? 1 : 0);
					View child = viewFlipper.getChildAt(indexInt);
					fillCategoryLayout(currentPage, child);
					viewFlipper.showPrevious();
				} else {
					tapped = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false leaves the event unconsumed, so the list and tabs still get it.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent=new Intent();
		// Passes the order at this position to the detail screen, which parses it from the
		// "jsonItem" extra.
		intent.putExtra("jsonItem", orderList.optJSONObject(position).toString());
		intent.setClass(context, OrderInquiryDetailedActivity.class);
		startActivityForResult(intent, 1001);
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
		tapped = true;
		return false;
	}

	@Override
	public void onFailure(Object data) {
	}

	@Override
	public void onRquestFinsh(Object data) {
		// The response is handed to OrderListResultRunnable on the UI thread, since views can only
		// be changed there.
		runOnUiThread(new OrderListResultRunnable(this, data));
	}
}
