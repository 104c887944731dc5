/*
 * Shows a paged goods list loaded from the server, with a swipeable strip of category labels above
 * it. loadGoods posts a JSON query built from categoryNo, search and page, and the reply comes
 * back through onRquestFinsh to GoodsArchivesHandler. Tapping a row opens GoodsMaintainActivity
 * for editing, a long press asks to delete, and the add button opens it for a new item; when that
 * screen returns result code 1 the list reloads from page 1. The listener classes in this package
 * read and write this activity's package-private fields directly, so those fields form shared
 * state.
 */
package com.elnetor.ui.commodity_archives;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.loopj.android.http.RequestParams;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.adapter.GoodsArchivesAdapter;
import com.elnetor.util.DensityUtil;
import com.elnetor.widget.MyBack;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

import zt.org.json.JSONArray;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

/**
 * 商品档案列表
 *
 */

public class GoodsArchivesActivity extends BaseActivity implements RequestCallback, OnGestureListener, OnScrollListener {
	ListView listView;
	Context context;
	GoodsArchivesAdapter adapter;
	Intent intent;
	/**
	 * Listeners look up rows here by the ListView position they receive.
	 */
	JSONArray goodsList = new JSONArray();
	JSONObject selectedGoods;
	/**
	 * Category filter sent with every list request; while empty, renderCategories highlights no
	 * label.
	 */
	String categoryNo = "";
	/**
	 * Category objects read through their categoryNo and categoryName keys, shown five per flipper
	 * page.
	 */
	public JSONArray categories;

	public ViewFlipper flipper;
	LinearLayout pageLayout;
	public GestureDetector gestureDetector;
	public Boolean clickable = true;
	/**
	 * Fallback start point for onFling when the detector passes a null first event; saved in
	 * onDown.
	 */
	private MotionEvent lastDownEvent = null;
	LinearLayout.LayoutParams itemParams;
	LinearLayout.LayoutParams dotParams;
	/**
	 * pageCount bounds the 1-based currentPage, which onFling wraps between 1 and pageCount.
	 */
	int pageCount;
	int currentPage;
	TextView selectedView;
	
	DisplayImageOptions displayOptions;
	private Button rightButton;
	private TextView addButton;

	/**
	 * One past the last visible row index, updated by onScroll and compared with the adapter's row
	 * count to detect the end of the list.
	 */
	private int lastVisibleItem;
	int maxPage = 1;
	/**
	 * 1-based page sent by loadGoods; scrolling stops requesting more once it reaches maxPage.
	 */
	int page = 1;
	private String search = "";
	private Handler handler = new GoodsArchivesHandler(this);

	int offset = 0;

	/**
	 * Fills one flipper child with the labels of a 1-based page of five categories, each with a
	 * filter click listener carrying its categoryNo and categoryName.
	 */
	final void renderCategories(int pageNumber, View viewParent) {
		try {
			int selIndex = (pageNumber - 1) * 5;
			// Example with 12 categories: page 3 gives selIndex 10, and 12 - 10 = 2 is under 5, so
			// maxIndex is 12 and indices 10 and 11 are shown; page 1 gives maxIndex 5.
			int maxIndex = (categories.length() - selIndex) < 5 ? categories
					.length() : (selIndex + 5);
			LinearLayout rootlayout = (LinearLayout) viewParent;
			// The two flipper children are reused for every page, so old labels are removed first
			// or they would stay beside the new ones.
			rootlayout.removeAllViews();
			for (int i = selIndex; i < maxIndex; i++) {
				JSONObject category = categories.optJSONObject(i);
				TextView catName = new TextView(context);
				catName.setGravity(Gravity.CENTER);
				catName.setText(category.optString("categoryName"));
				if ((categoryNo.length() > 0)
						&& (categoryNo
								.equals(category.optString("categoryNo")))) {
					catName.setBackgroundResource(R.drawable.db);
					catName.setTextColor(Color.parseColor("#2b8bd9"));
					catName.getPaint().setFakeBoldText(true); 
					// The new view takes the selected style, then selectedView points at it.
					selectedView = catName;// 记录当前选择的项目
				} else {
					catName.setBackgroundResource(R.color.transparent);
					catName.setTextColor(Color.parseColor("#000000"));
					catName.getPaint().setFakeBoldText(false); 
				}
				catName.setOnClickListener(new GoodsArchivesFilterClickListener(this, 
						category.optString("categoryNo"), category.optString("categoryName")));
				rootlayout.addView(catName, this.itemParams);
			}

		} catch (Exception e) {
			// An exception stops rendering and is only logged; labels already added stay on the
			// page.
			e.printStackTrace();
		}

	}

	private void downloadImage(File dir) {
		// Runs the asset copy on a new background thread so onCreate carries on without waiting
		// for the file write.
		new Thread(new GoodsArchivesAssetCopier(this, dir)).start();
	}

	/**
	 * Starts the first list load, then attaches the row tap, row long press and add handlers.
	 */
	public void bindListeners() {
		this.loadGoods();
		listView.setOnItemClickListener(new GoodsItemClickListener(this));

		listView.setOnItemLongClickListener(new GoodsItemLongClickListener(this));
		addButton.setOnClickListener(new AddGoodsClickListener(this));
	}

	/**
	 * Sends a page size of 16 together with the current categoryNo, search text and page, so
	 * callers set page before calling; because this activity is the client's callback, the reply
	 * arrives in onRquestFinsh.
	 */
	public void loadGoods() {
		ApiClient apiClient = new ApiClient(context, this);
		try {
			JSONObject reqParams = new JSONObject();
	            reqParams.put("categoryNo", categoryNo);
	            reqParams.put("table_search", search);
	            reqParams.put("pad", true);
	            reqParams.put("table_pageSize",
					16).put("table_page", page);
			apiClient.sendJson("/api/ZYGoods?type=list", reqParams, "JSESSIONID"); // 获取商品档案列表
			}catch (JSONException e) {
				e.printStackTrace();
			}
		
	}

	/**
	 * Sends a delete for the id of selectedGoods, which must already be set, and installs
	 * DeleteResponseCallback on the client for this request.
	 */
	public void deleteGoods() {
		ApiClient apiClient = new ApiClient(context, this);
		try {
			RequestParams requestParams = new RequestParams();
			apiClient.sendDelete(
					"/api/ZYGoods?type=del&id=" + selectedGoods.optString("id"),
					requestParams); // 删除商品
			apiClient.setCallback(new DeleteResponseCallback(this));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Passes to the gesture detector only touches inside the flipper's rectangle, stretched 10 px
	 * at the bottom, so swipes elsewhere on the screen don't flip category pages; every event
	 * still goes on to normal dispatch. Example: flipper at (0, 100) sized 720x80 accepts y in
	 * (100, 190] and x in (0, 720].
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int height = flipper.getHeight() + 10;
		int width = flipper.getWidth();
		int location[] = new int[2];
		flipper.getLocationInWindow(location);
		// getLocationOnScreen writes last, so location ends up holding screen coordinates.
		flipper.getLocationOnScreen(location);
		if (this.flipper != null) {

			if (ev.getY() > location[1]
					&& ev.getY() <= (location[1] + height)
					&& ev.getX() > location[0]
					&& ev.getX() <= (location[0] + width)
			) {
				gestureDetector.onTouchEvent(ev);
			}

		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// page is reset so the reload starts at the first page, not at the last page reached by
		// scrolling.
		if (resultCode == 1) {// 添加成功的返回
			this.page=1;
			this.loadGoods();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsarchives);
		listView = ((ListView) findViewById(R.id.common_list));
		addButton = (TextView) findViewById(R.id.tv_add);
		
		context = this;
		intent = new Intent();

		MyBack back=new MyBack();
		back.back((Button) findViewById(R.id.leftButton), this);
		
		rightButton = (Button) findViewById(R.id.rightBut);
		
		File goodsCover = new File("/mnt/sdcard",
				"Universal Image Loader @#&=+-_.,!()~'%20.png");
		// The asset is copied in the background only when the file isn't there yet.
		if (!goodsCover.exists()) {
			this.downloadImage(goodsCover);
		}
		// Transparent placeholders show while loading, for empty URIs and on failure; images are
		// cached in memory and on disk and drawn with 5 px rounded corners.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent)
				.showImageOnFail(R.color.transparent).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		flipper = (ViewFlipper) this.findViewById(R.id.ViewFlipper1);
		currentPage = 1;
		// All margins come out as zero, and weight 1 gives each category label an equal share of
		// the page row.
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		itemParams
				.setMargins(DensityUtil.dip2px(context, 0), 0,
						DensityUtil.dip2px(context, 0),
						DensityUtil.dip2px(context, 0));
		itemParams.weight = 1;
		// 10 by 10 dp with margins of 5, 2, 5 and 5 dp (left, top, right, bottom).
		dotParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,
				10), DensityUtil.dip2px(context, 10));
		dotParams.setMargins(DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 2),
				DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 5));
		// The activity receives the gestures itself; dispatchTouchEvent is what feeds this
		// detector.
		gestureDetector = new GestureDetector(this);
		// 两个分类页交替显示
		for (int i = 0; i < 2; i++) {
			pageLayout = new LinearLayout(context);
			pageLayout.setOrientation(LinearLayout.HORIZONTAL);
			flipper.addView(pageLayout);

		}
        // Runs last because it uses listView and addButton found above and starts the first load.
        bindListeners();
	}

	/**
	 * Keeps the down event as the fling fallback and re-enables flipper clicks, which a recognised
	 * swipe turns off.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		flipper.setClickable(true);
		lastDownEvent = e;
		return false;
	}

	/**
	 * A horizontal move of more than 60 px counts as a page swipe: leftward advances and rightward
	 * goes back, both wrapping around pageCount; smaller moves mark a tap as clickable. Example
	 * with pageCount 3: left on page 3 gives 4, which wraps to 1; right on page 1 gives 0, which
	 * wraps to 3.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
        try {
        	MotionEvent lastEvent = e1;
    		if (lastEvent == null) {
    			Log.i("zt", "MotionEvent e1");
    			lastEvent = lastDownEvent;
    		}
    		if(lastEvent !=null && e2!=null){
    			flipper.setClickable(false);
				// Start x minus end x is positive when the finger moved left; moving from 300 to
				// 200 gives 100, over 60.
				if (lastEvent.getX() - e2.getX() > 60) {
					flipper.setInAnimation(AnimationUtils.loadAnimation(
							context, R.anim.push_left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(
							context, R.anim.push_left_out));
					currentPage++;
					if (currentPage > pageCount)
						currentPage = 1;
					// With two children the hidden one is index 1 when 0 is current and 0
					// otherwise; it is filled before the flip so the incoming page already has its
					// labels.
					int currentIndex = flipper.indexOfChild(flipper
							.getCurrentView());
					View viewParent = flipper.getChildAt(currentIndex == 0 ? 1
							: 0);
					this.renderCategories(currentPage, viewParent);
					flipper.showNext();
				} else if (lastEvent.getX() - e2.getX() < -60) {
					flipper.setInAnimation(AnimationUtils.loadAnimation(
							context, R.anim.push_right_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(
							context, R.anim.push_right_out));
					currentPage--;
					if (currentPage == 0)
						currentPage = pageCount;
					int currentIndex = flipper.indexOfChild(flipper
							.getCurrentView());
					View viewParent = flipper.getChildAt(currentIndex == 0 ? 1
							: 0);
					this.renderCategories(currentPage, viewParent);
					flipper.showPrevious();
				} else {
					clickable = true;
				}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
 
		return false;
	}

	
	@Override
	public void onLongPress(MotionEvent e) {
	}

	
	/**
	 * Each non-null reply is wrapped in a Message and posted to GoodsArchivesHandler; null replies
	 * are dropped.
	 */
	@Override
	public void onRquestFinsh(Object json) {
		if (json != null) {
			Message message = new Message();
			message.obj = json;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onFailure(Object msg) {
		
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
		clickable = true;
		return false;
	}
	
	
	/**
	 * Requests the next page once scrolling stops with the last loaded row in view and more pages
	 * remain. Example: 16 rows loaded, page 1, maxPage 3, list settles with lastVisibleItem 16, so
	 * page becomes 2 and a request for page 2 is sent.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (lastVisibleItem == adapter.getData().length() && page < maxPage
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			page++;
			listView.setSelection(lastVisibleItem);
			loadGoods();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Rows 10 to 15 on screen give 10 + 6 = 16.
		lastVisibleItem = firstVisibleItem + visibleItemCount;

	}
}
