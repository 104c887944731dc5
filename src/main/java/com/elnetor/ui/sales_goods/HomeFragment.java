/*
 * Runs a sales screen that loads goods page by page from the server, builds a cart as the user
 * taps goods, and keeps the running totals and item count on screen. The cart is map_code, keyed
 * by item id. ItemClick, plus and minus each subtract an item's old quantity and subtotal from the
 * running figures and add the new ones. They then give the same map_code to the grid, side-list
 * and preview adapters. Server replies to request() come back through onRquestFinsh and are passed
 * to a Handler as a Message. Categories are shown four per page on a two-child ViewFlipper that is
 * refilled and swapped on horizontal flings.
 */
package com.elnetor.ui.sales_goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sh.yunrich.huishua.R;
import com.elnetor.adapter.HomeFragmentAdapter;
import com.elnetor.adapter.HomeFragment_alertpreview_listivewAdapter;
import com.elnetor.adapter.HomeFragment_listivewAdapter;
import com.elnetor.ui.ResideMenu.ResideMenu;
import com.elnetor.util.Arith;
import com.elnetor.util.Calculation;
import com.elnetor.util.DensityUtil;
import com.elnetor.widget.MyDialog;
import com.elnetor.widget.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.network.ApiClient;
import app.network.RequestCallback;

import zt.org.json.JSONArray;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

/**
 * Receives server replies, gesture callbacks for category paging and grid scroll events itself;
 * click, long-click and refresh handling is given to listener objects built with this fragment,
 * which is why most fields are public or package-visible.
 */
public class HomeFragment extends Fragment implements RequestCallback, GestureDetector.OnGestureListener,
		AbsListView.OnScrollListener {
	public GestureDetector detector;
	public Activity context;
	/**
	 * Changed only through setPrice, which adds a signed delta and keeps the result rounded to two
	 * decimals.
	 */
	public double totalCount = 0; // 总价
	/**
	 * Sum of salesPrice times salesVolume over the cart, ignoring discounts; changed only by
	 * deltas through setPrice2 and never rounded.
	 */
	public double totalCount2 = 0; // 原价总价
	/**
	 * Total quantity over all cart lines; it is a double because salesVolume is stored and read as
	 * a double in each item's JSON.
	 */
	public double CommodityNumber = 0;
	public TextView CommodityNumber_text;
	public TextView countPrice;
	ListView Sale_list;
	public EditText text_search;
	public HomeFragmentAdapter homeFragmentAdapter;
	public HomeFragment_alertpreview_listivewAdapter homeFragment_alertpreview_listivewAdapter; // 清单预览
	public TextView dialogaalert_countprice; // 预览弹窗里的价格数据
	public HomeFragment_listivewAdapter homeFragment_listivewAdapter; // 底部罗列的商品
	Intent intent;
	public View parentView;
	GridView grdivew_Commodity;
	JSONArray dataList = new JSONArray();
	/**
	 * Sent as table_pageSize on every goods request, so each page asks for 20 rows.
	 */
	private static final int pageSize = 20;
	SwipeRefreshLayout swipeLayout;
	private View view;
	private Button Submit; // 结算按钮
	/**
	 * One past the index of the last visible grid row, written by onScroll and compared with the
	 * loaded row count in onScrollStateChanged.
	 */
	private int lastItem;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	private RelativeLayout Btn_Rlayout1, Btn_Rlayout2, Btn_Rlayout3;
	private Button buttonClose;
	private Button buttonSure;
	AlertDialog.Builder alert_builder;
	SelectPicPopupWindow menuWindow;
	public LinearLayout Layout1, Layout2;
	public EditText spslText;
	public EditText tvDisountRate;
	public EditText tvDisountAmt;
	Button[] buttonArray;
	LinearLayout.LayoutParams lp1, lp2;
	Calculation calculation;
	LinearLayout layout1, layout2, linearLayout1;
	public Button previewBut; // 预览按钮
	Button btnBackSpace1, btnBackSpace2;
	public JSONArray gcjson;
	TextView categoryBut;
	/**
	 * Keys are item id strings and values are item objects carrying salesVolume, SUMPrices and
	 * SUMPrices2; all three adapters are handed this one object, so replacing it means handing the
	 * new object to each of them.
	 */
	public JSONObject map_code = new JSONObject(); // 存放商品选中信息
	/**
	 * Sent unchanged with every goods request; categoryPage highlights a category label only while
	 * this is non-empty and equal to that category's categoryNo.
	 */
	String categoryNo = "";
	/** 左右滑动 */
	public ViewFlipper flipper;
	/**
	 * flipper_page is the one-based category page on screen; onFling wraps it between 1 and
	 * flipper_totalpage.
	 */
	int flipper_page, flipper_totalpage;
	public Boolean boolclick = true;
	public LinearLayout xiaoji_layout;
	private ResideMenu resideMenu;
	/**
	 * Kept by onDown so onFling has a start point when it is called with a null first event.
	 */
	private MotionEvent mLastOnDownEvent = null;
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Transparent placeholders while loading, for empty URIs and on failure; images are cached
		// in memory and on disk, drawn with 5 px rounded corners, and decoded as RGB_565, which
		// uses half the memory of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent)
				.showImageOnFail(R.color.transparent)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 返回上一页 删除数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 111 is handled, whatever the request code; it empties the cart and
		// zeroes every total and label.
		switch (resultCode) {
		case 111:
			// A new object is created rather than the old one being emptied, so each adapter below
			// has to be given it again.
			map_code = new JSONObject();
			countPrice.setText("0.00");
			CommodityNumber = 0;
			// CommodityNumber is already 0, so this adds 0 and only refreshes the count label.
			setCommodityNumber(CommodityNumber);
			if (homeFragmentAdapter != null) {
				homeFragmentAdapter.setSelectedMap(map_code);
				homeFragmentAdapter.notifyDataSetChanged();
			}
			if (homeFragment_listivewAdapter != null) {
				homeFragment_listivewAdapter.setData(map_code);
				homeFragment_listivewAdapter.notifyDataSetChanged();
			}
			if (homeFragment_alertpreview_listivewAdapter != null) {
				if (dialogaalert_countprice != null) {
					dialogaalert_countprice.setText("0.0");
				}
				homeFragment_alertpreview_listivewAdapter.setData(map_code);
				homeFragment_alertpreview_listivewAdapter.notifyDataSetChanged();
			}
			// The totals are zeroed directly rather than through setPrice, which is why countPrice
			// was set by hand above.
			totalCount = 0;
			totalCount2 = 0;
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.activity_salesgoods_home,
				container, false);
		// Stored in the field because the local variable of the same name hides it.
		this.parentView = parentView;
		context = this.getActivity();
		intent = new Intent();
		sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = sp.edit();
		// The checkout button is looked up in the host activity's view tree, not in this
		// fragment's layout.
		Submit = (Button) context.findViewById(R.id.Submit);
		previewBut = (Button) parentView.findViewById(R.id.previewBut);
		xiaoji_layout = (LinearLayout) parentView
				.findViewById(R.id.xiaoji_layout);
		text_search = (EditText) parentView.findViewById(R.id.text_search);
		countPrice = (TextView) parentView.findViewById(R.id.count_price);
		Sale_list = (ListView) parentView.findViewById(R.id.Sale_list);
		grdivew_Commodity = (GridView) parentView
				.findViewById(R.id.grdivew_Commodity);
		swipeLayout = (SwipeRefreshLayout) parentView
				.findViewById(R.id.swipe_container);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		linearLayout1 = (LinearLayout) parentView
				.findViewById(R.id.linearLayout1);
		/**
		 * 类别左右翻页
		 */
		flipper = (ViewFlipper) parentView.findViewById(R.id.ViewFlipper1);
		flipper_page = 1;
		// Every category label shares these params; full size with weight 1 makes up to four
		// labels split a page row evenly.
		lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp1.setMargins(DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 15),
				DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 5));
		lp1.weight = 1;
		// A fixed 10 dp square with its own margins.
		lp2 = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 10));
		lp2.setMargins(DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 2),
				DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 5));
		Layout1 = (LinearLayout) parentView.findViewById(R.id.Layout1);
		Layout2 = (LinearLayout) parentView.findViewById(R.id.Layout2);
		CommodityNumber_text = (TextView) parentView
				.findViewById(R.id.CommodityNumber_text);
		// Only two empty pages are added. onFling refills whichever page is hidden before flipping
		// to it, so two pages serve any number of category pages.
		for (int i = 0; i < 2; i++) {
			layout1 = new LinearLayout(context);
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			flipper.addView(layout1);
		}
		detector = new GestureDetector(this);
		HomeTouchListener touchListener = new HomeTouchListener(this);
		((SalesGoodsActivity) context).addTouchListener(touchListener);
		setUpViews();
		// init sends the first goods request and creates alert_builder, which alertDialoginit
		// needs later.
		init();
		return parentView;
	}

	/**
	 * pageTotal starts at 1, so onScrollStateChanged asks for no further pages until pageTotal is
	 * raised above currentPage.
	 */
	int pageTotal = 1;
	int currentPage = 1;

	/**
	 * 商品编辑对话框初始化
	 */
	public void alertDialoginit() {
		// Needs jsonobj_item to hold the item being edited and alert_builder from init; each call
		// inflates a new view and replaces the shared view field.
		view = getActivity().getLayoutInflater().inflate(
				R.layout.alert_salesgoods_home, null);
		alert_builder.setView(view);
		AlertDialog dialog = alert_builder.create();
		dialog.setCancelable(false);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		// The size is set after show(), once the dialog window exists, which fixes the dialog at
		// 300 by 380 dp.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = DensityUtil.dip2px(context, 300);
		params.height = DensityUtil.dip2px(context, 380);
		dialog.getWindow().setAttributes(params);
		dialog.setCancelable(false);
		((TextView) (view.findViewById(R.id.goodsNo))).setText(jsonobj_item
				.optString("goodsNo"));
		((TextView) (view.findViewById(R.id.goodsName))).setText(jsonobj_item
				.optString("goodsName"));
		((TextView) (view.findViewById(R.id.salesPrice)))
				.setText("￥"
						+ jsonobj_item
								.optString("salesPrice"));
		// The quantity field is made the current input target before the stored values are filled
		// in.
		calculation = new Calculation(view, "1", this);
		calculation.setJsonobj(jsonobj_item);
		calculation.setMaxlength(999999.9);
		calculation.setPrint2(calculation.getSpslText());
		calculation.initTextView();
		init_findviewbyid(dialog);
		// Fills the fields from values already in the cart and recalculates after each one, so the
		// dialog opens showing the current subtotal.
		if (jsonobj_item.optDouble("salesVolume") > 0) {
			calculation.getSpslText().setText(
					jsonobj_item.optString("salesVolume"));
			calculation.SUMPriceMethod();
		}
		// A rate in zkl wins over discountAmount, the same order ItemClick, plus and minus use, so
		// at most one discount is filled in.
		if (jsonobj_item.optDouble("zkl") > 0) {
			calculation.getTvDisountRate().setText(jsonobj_item.optString("zkl"));
			calculation.SUMPriceMethod();
		} else if (jsonobj_item.optDouble("discountAmount") > 0) {
			calculation.getTvDisountAmt().setText(jsonobj_item.optString("discountAmount"));
			calculation.SUMPriceMethod();
		}
		// Selecting the whole current field means the first keystroke replaces the value instead
		// of adding to it.
		calculation.getPrint2().selectAll();
		buttonSure = (Button) view.findViewById(R.id.buttonSure);
		buttonSure.setOnClickListener(new ConfirmSaleClickListener(this, dialog));
	}

	public ViewFlipper getFlipper() {
		return flipper;
	}

	public JSONObject getMap_code() {
		return map_code;
	}

	/**
	 * 数据绑定
	 * 
	 * @param dialog
	 */
	public void init_findviewbyid(final AlertDialog dialog) {
		// Copies Calculation's fields into fragment fields so the listeners, which only hold this
		// fragment, can reach them; each dialog opening overwrites them.
		tvDisountRate = calculation.getTvDisountRate();
		tvDisountAmt = calculation.getTvDisountAmt();
		spslText = calculation.getSpslText();
		btnBackSpace1 = (Button) view.findViewById(R.id.btnBackSpace1);
		btnBackSpace2 = (Button) view.findViewById(R.id.btnBackSpace2);
		Btn_Rlayout1 = (RelativeLayout) view.findViewById(R.id.Btn_Rlayout1);
		Btn_Rlayout2 = (RelativeLayout) view.findViewById(R.id.Btn_Rlayout2);
		Btn_Rlayout3 = (RelativeLayout) view.findViewById(R.id.Btn_Rlayout3);
		buttonClose = (Button) view.findViewById(R.id.leftButton);
		buttonClose.setOnClickListener(new DialogDismissClickListener(this, dialog));
		Btn_Rlayout1.setOnClickListener(new SalesPriceClickListener(this));
		Btn_Rlayout2.setOnClickListener(new DiscountRateClickListener(this));
		Btn_Rlayout3.setOnClickListener(new DiscountAmountClickListener(this));
	}

	/**
	 * 点击空按钮 弹窗
	 * 
	 * @param dialog
	 */
	public void itemEmpty(final AlertDialog dialog) {
		// The edit dialog is passed on so the clear-cart listener can act on it after confirming.
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("确定要清空吗?")
				.setPositiveButton("确定", new ClearCartClickListener(this, dialog))
				.setNegativeButton("取消",
						new NoOpDialogClickListener(this)).show();
	}

	/**
	 * 提示注销用户弹窗
	 */
	public void itemcancel() {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("确定要注销当前用户，回到登陆界面吗?")
				.setPositiveButton("确定", new SignOutClickListener(this))
				.setNegativeButton("取消",
						new NoOpDialogButtonListener(this))
				.show();
	}

	/**
	 * 商品长按出现删除对话框
	 */
	public void listviewitemDelete(JSONObject jsonObj) {
		// The item to remove is bound into the confirm listener when it is created, so later
		// changes to jsonobj_item don't change which item is deleted.
		MyDialog dialog = new MyDialog(context);
		dialog.alert_text3();
		dialog.Confirm.setOnClickListener(new DeleteItemClickListener(this, jsonObj, dialog));
		dialog.DialogShow();
	}

	int buttonArraysize = 0;

	@SuppressWarnings("deprecation")
	final void categoryPage(int pagetext_num, View pagetext_layout) {
		try {

			int star_number = 0;
			star_number = (pagetext_num - 1) * 4;
			int end_number;
			if (gcjson.length() - star_number < 4) {
				end_number = gcjson.length();
			} else {
				end_number = star_number + 4;
			}
			LinearLayout pageLayout = (LinearLayout) pagetext_layout;
			// The target page is cleared first because the same two pages are reused for every
			// category page.
			pageLayout.removeAllViews();
			// Resets the indicator of the previously marked page, then marks the new one;
			// buttonArraysize remembers which one to reset next time.
			buttonArray[buttonArraysize]
					.setBackgroundResource(R.drawable.zk2);
			buttonArraysize = (pagetext_num - 1);
			buttonArray[buttonArraysize]
					.setBackgroundResource(R.drawable.zk3);
			for (int i = star_number; i < end_number; i++) {
				JSONObject jsonObjcategory = gcjson.optJSONObject(i);
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setText(jsonObjcategory.optString("categoryName"));
				// The selected category gets a solid colour and is kept in categoryBut; every
				// other label gets a lighter colour with its background alpha set to 100.
				if (categoryNo.length() > 0
						&& categoryNo.equals(jsonObjcategory
								.optString("categoryNo"))) {
					tv.setBackgroundColor(Color.parseColor("#6ac3fb"));
					categoryBut = tv;
				} else {
					tv.setBackgroundColor(Color.parseColor("#7cc2fc"));
					tv.getBackground().setAlpha(100);
				}
				tv.setTextColor(Color.parseColor("#ffffff"));
				tv.setOnClickListener(new CategoryClickListener(this, jsonObjcategory
						.optString("categoryNo"), jsonObjcategory
						.optString("categoryName")));
				pageLayout.addView(tv, lp1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The item currently being acted on; ItemClick, plus, minus and alertDialoginit all read it,
	 * so it must be set before any of them runs.
	 */
	JSONObject jsonobj_item;
	/**
	 * 监听事件
	 */
	View.OnClickListener itemsOnClick = new GoodsButtonClickListener(this);

	/**
	 * 点击一个商品加一
	 * @param position
	 */
	final void ItemClick(int position) {
		// If the cart already has this id, the cart's copy is used so quantity and discounts carry
		// on from it; otherwise the tapped item object itself is added to the cart.
		JSONObject jsmx = map_code.optJSONObject(jsonobj_item.optString("id"));
		if (jsmx != null && jsmx.length() > 0) {
			jsonobj_item = jsmx;
		}
		double salesPrice_position = jsonobj_item.optDouble("salesPrice", 0.0);
		double salesVolume = jsonobj_item.optDouble("salesVolume", 0.0);
		double discountAmount = jsonobj_item.optDouble("discountAmount", 0.0);
		double zkl = jsonobj_item.optDouble("zkl", 0.0);
		// Totals are updated by delta: the old quantity is subtracted and the new one added. Going
		// from 2 to 3 adds -2 and then +3, a net change of +1.
		setCommodityNumber(-salesVolume);
		salesVolume = salesVolume + 1;
		setCommodityNumber(salesVolume);
		jsonobj_item.put("salesVolume", salesVolume);
		double sumPrices = jsonobj_item.optDouble("SUMPrices", 0.0);
		double sumPrices2 = jsonobj_item.optDouble("SUMPrices2", 0.0);
		// With salesPrice 10 and new quantity 3: a zkl of 80 gives 30*0.8=24; a discountAmount of
		// 5 gives 30-5=25, taken once from the line rather than per unit; no discount gives 30.
		// The old SUMPrices is removed from totalCount before the new value is added.
		if (zkl > 0) {
			sumPrices = Arith.mul(salesPrice_position, salesVolume);// 单价*数量
			sumPrices = Arith.mul(sumPrices, Arith.div(zkl, 100));
			setPrice(-jsonobj_item.optDouble("SUMPrices", 0.0));
			jsonobj_item.put("SUMPrices", sumPrices);
			setPrice(sumPrices);
		} else if (discountAmount > 0) {
			sumPrices = Arith.mul(salesPrice_position, salesVolume);
			sumPrices = Arith.sub(sumPrices, discountAmount);
			setPrice(-jsonobj_item.optDouble("SUMPrices", 0.0));
			jsonobj_item.put("SUMPrices", sumPrices);
			setPrice(sumPrices);
		} else {
			sumPrices = Arith.mul(salesPrice_position, salesVolume);
			setPrice(-jsonobj_item.optDouble("SUMPrices", 0.0));
			jsonobj_item.put("SUMPrices", sumPrices);
			setPrice(sumPrices);
		}
		// SUMPrices2 never has a discount applied; with the numbers above it is 30.
		sumPrices2 = Arith.mul(salesPrice_position, salesVolume);// 原单价*数量
		setPrice2(-jsonobj_item.optDouble("SUMPrices2", 0.0));
		jsonobj_item.put("SUMPrices2", sumPrices2);
		setPrice2(sumPrices2);
		// Stores the updated item under its id, so repeated taps keep a single cart line.
		map_code.put(jsonobj_item.optString("id"),
				jsonobj_item);
		homeFragmentAdapter
				.setSelectedMap(map_code);
		homeFragmentAdapter.setSelectedPosition(grdivew_Commodity, position);
		homeFragment_listivewAdapter.setData(map_code);
		homeFragment_listivewAdapter.refreshSelection(Sale_list,
				jsonobj_item.optString("id"));
		// The popup's quantity label is updated only when the popup and its label exist.
		if (menuWindow != null) {
			if (menuWindow.goodsNumber != null) {
				menuWindow.goodsNumber
						.setText(jsonobj_item
								.optString("salesVolume")
								+ "个");
			}
		}
		if (homeFragment_alertpreview_listivewAdapter != null) {
			homeFragment_alertpreview_listivewAdapter.setData(map_code);
			homeFragment_alertpreview_listivewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 减操作
	 */
	final void minus() {
		double salesPrice_position = jsonobj_item.optDouble("salesPrice", 0.0);
		double salesVolume = jsonobj_item.optDouble("salesVolume", 0.0);
		double discountAmount = jsonobj_item.optDouble("discountAmount", 0.0);
		double zkl = jsonobj_item.optDouble("zkl", 0.0);
		// A quantity of 1 or less is never lowered to 0 here; the delete dialog is shown instead
		// and no total is changed in this step.
		if (salesVolume <= 1) {
			listviewitemDelete(jsonobj_item);
		} else {
			// Same delta scheme as ItemClick. Going from 3 to 2 at price 10 with zkl 80 changes
			// SUMPrices from 24 to 16 through setPrice(-24) and then setPrice(16).
			setCommodityNumber(-salesVolume);
			salesVolume = salesVolume - 1;
			setCommodityNumber(salesVolume);
			jsonobj_item.put("salesVolume", salesVolume);
			double sums = jsonobj_item.optDouble("SUMPrices", 0.0);
			double sumPrices2 = jsonobj_item.optDouble("SUMPrices2", 0.0);
			if (zkl > 0) {
				sums = Arith.mul(salesPrice_position, salesVolume);// 单价*数量
				sums = Arith.mul(sums, Arith.div(zkl, 100));
				setPrice(-jsonobj_item.optDouble("SUMPrices", 0.0));
				jsonobj_item.put("SUMPrices", sums);
				setPrice(sums);
			} else if (discountAmount > 0) {
				sums = Arith.mul(salesPrice_position, salesVolume);// 减DiscountAmount
				sums = Arith.sub(sums, discountAmount);
				setPrice(-jsonobj_item.optDouble("SUMPrices", 0.0));
				jsonobj_item.put("SUMPrices", sums);
				setPrice(sums);
			} else {
				sums = Arith.mul(salesPrice_position, salesVolume);
				setPrice(-jsonobj_item.optDouble("SUMPrices", 0.0));
				jsonobj_item.put("SUMPrices", sums);
				setPrice(sums);
			}
			sumPrices2 = Arith.mul(salesPrice_position, salesVolume);
			setPrice2(-jsonobj_item.optDouble("SUMPrices2", 0.0));
			jsonobj_item.put("SUMPrices2", sumPrices2);
			setPrice2(sumPrices2);
			map_code.put(jsonobj_item.optString("id"),
					jsonobj_item);
			homeFragmentAdapter.setSelectedMap(map_code);
			homeFragmentAdapter.notifyDataSetChanged();
			homeFragment_listivewAdapter.setData(map_code);
			homeFragment_listivewAdapter.refreshSelection(Sale_list,
					jsonobj_item.optString("id"));
			if (menuWindow != null && menuWindow.goodsNumber != null) {
				menuWindow.goodsNumber.setText(jsonobj_item
						.optString("salesVolume") + "个");
			}
			if (homeFragment_alertpreview_listivewAdapter != null) {
				homeFragment_alertpreview_listivewAdapter.setData(map_code);
				homeFragment_alertpreview_listivewAdapter
						.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 加操作
	 */
	final void plus() {
		// Unlike ItemClick, this doesn't look up map_code first; it updates whatever object
		// jsonobj_item holds and then stores it under its id.
		double salesPrice_position = jsonobj_item.optDouble("salesPrice", 0.0);
		double salesVolume = jsonobj_item.optDouble("salesVolume", 0.0);
		double discountAmount = jsonobj_item.optDouble("discountAmount", 0.0);
		double zkl = jsonobj_item.optDouble("zkl", 0.0);
		setCommodityNumber(-salesVolume);
		salesVolume = salesVolume + 1;
		setCommodityNumber(salesVolume);
		jsonobj_item.put("salesVolume", salesVolume);
		double sums = jsonobj_item.optDouble("SUMPrices", 0.0);
		double sumPrices2 = jsonobj_item.optDouble("SUMPrices2", 0.0);
		if (zkl > 0) {
			sums = Arith.mul(salesPrice_position, salesVolume);// 单价*数量
			sums = Arith.mul(sums, Arith.div(zkl, 100));
			setPrice(-jsonobj_item.optDouble("SUMPrices", 0.0));
			jsonobj_item.put("SUMPrices", sums);
			setPrice(sums);
		} else if (discountAmount > 0) {
			sums = Arith.mul(salesPrice_position, salesVolume);
			sums = Arith.sub(sums, discountAmount);
			setPrice(-jsonobj_item.optDouble("SUMPrices", 0.0));
			jsonobj_item.put("SUMPrices", sums);
			setPrice(sums);
		} else {
			sums = Arith.mul(salesPrice_position, salesVolume);
			setPrice(-jsonobj_item.optDouble("SUMPrices", 0.0));
			jsonobj_item.put("SUMPrices", sums);
			setPrice(sums);
		}
		sumPrices2 = Arith.mul(salesPrice_position, salesVolume);// 原单价*数量
		setPrice2(-jsonobj_item.optDouble("SUMPrices2", 0.0));
		jsonobj_item.put("SUMPrices2", sumPrices2);
		setPrice2(sumPrices2);
		map_code.put(jsonobj_item.optString("id"),
				jsonobj_item);
		homeFragmentAdapter.setSelectedMap(map_code);
		homeFragment_listivewAdapter.setData(map_code);
		homeFragment_listivewAdapter.refreshSelection(Sale_list,
				jsonobj_item.optString("id"));
		if (menuWindow != null && menuWindow.goodsNumber != null) {
			menuWindow.goodsNumber.setText(jsonobj_item
					.optString("salesVolume") + "个");
		}
		if (homeFragment_alertpreview_listivewAdapter != null) {
			homeFragment_alertpreview_listivewAdapter.setData(map_code);
			homeFragment_alertpreview_listivewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化控件事件监听
	 */
	private void init() {
		// The first goods request goes out before the listeners are attached; the builder created
		// here is what alertDialoginit later depends on.
		request();
		text_search.setOnEditorActionListener(new SearchEditorActionListener(this));
		alert_builder = new AlertDialog.Builder(context); // 先得到构造器
		grdivew_Commodity.setOnItemClickListener(new SalesGoodsItemClickListener(this));
		grdivew_Commodity.setOnItemLongClickListener(new ImageLongClickListener(this));
		Sale_list.setOnItemClickListener(new MapItemClickListener(this));
		Sale_list.setOnItemLongClickListener(new GoodsLongClickListener(this));
		Submit.setOnClickListener(new CheckoutClickListener(this));
		previewBut.setOnClickListener(new PreviewClickListener(this));
		swipeLayout.setOnRefreshListener(new RefreshListener(this));
	}

	/**
	 * 请求商品
	 */
	final void request() {
		// The page number comes from currentPage, which onScrollStateChanged advances; replies
		// reach onRquestFinsh because this fragment is passed as the callback.
		ApiClient client = new ApiClient(context, this);
		try {
			JSONObject params = new JSONObject();
			params.put("categoryNo", categoryNo);
			params.put("table_search", text_search.getText().toString());
			params.put("pad", true);
			params.put("table_pageSize", pageSize).put("table_page",
					currentPage);
			client.sendJson("/api/ZYGoods/list", params, "JSESSIONID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求商品
	 */
	final void requestRefresh() {
		// Always asks for page 1 and leaves currentPage unchanged; the client is built with this
		// fragment as its callback and is then given a GoodsRequestCallback.
		JSONObject params = new JSONObject();
		params.put("categoryNo", categoryNo);
		params.put("table_search", text_search.getText().toString());
		params.put("pad", true);
		params.put("table_pageSize", pageSize).put("table_page", 1);
		ApiClient client = new ApiClient(context, this);
		client.sendJson("/api/ZYGoods/list", params, "JSESSIONID");
		client.setCallback(new GoodsRequestCallback(this));
	}

	private void setUpViews() {
		SalesGoodsActivity parentActivity = (SalesGoodsActivity) context;
		resideMenu = parentActivity.getResideMenu();

	}

	/**
	 * onRquestFinsh passes each reply here as a Message, so replies are handled through this
	 * handler's message queue rather than inside the network callback.
	 */
	private Handler handler = new GoodsResponseHandler(this);

	/**
	 * 请求完成回调
	 */
	@Override
	public void onRquestFinsh(Object resp) {
		// Null replies are dropped, and nothing is sent to the handler for them.
		if (resp != null) {
			Message msg = new Message();
			msg.obj = resp;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(Object obj) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			// The first event can be null, so the start point falls back to the last event onDown
			// saw.
			if (e1 == null) {
				Log.i("zt", "MotionEvent e1");
				e1 = mLastOnDownEvent;
			}
			if (e1 != null && e2 != null) {
				// Clicks are switched off while a fling is handled; onDown turns them on again at
				// the next touch.
				flipper.setClickable(false);
				// A horizontal move of more than 60 px counts as a page change. Going from x=300
				// to x=200 gives 100, so the next page is shown, and a page number past
				// flipper_totalpage wraps to 1.
				if (e1.getX() - e2.getX() > 60) { // fromX > toX 左滑
					this.flipper.setInAnimation(AnimationUtils.loadAnimation(
							context, R.anim.push_left_in));
					this.flipper.setOutAnimation(AnimationUtils.loadAnimation(
							context, R.anim.push_left_out));
					flipper_page = flipper_page + 1;
					if (flipper_page > flipper_totalpage) {
						flipper_page = 1;
					}
					// The page not on screen is refilled: if child 0 is shown, child 1 is filled,
					// and with only two children showNext brings that page in.
					categoryPage(flipper_page,
							flipper.getChildAt((flipper
									.indexOfChild(flipper.getCurrentView()) == 0 ? 1
									: 0)));
					flipper.showNext(); // 显示下一页
				} else if (e1.getX() - e2.getX() < -60) { // 右滑
					this.flipper.setInAnimation(AnimationUtils.loadAnimation(
							context, R.anim.push_right_in));
					this.flipper.setOutAnimation(AnimationUtils.loadAnimation(
							context, R.anim.push_right_out));
					flipper_page = flipper_page - 1;
					// Moving back from page 1 wraps to the last page.
					if (flipper_page == 0) {
						flipper_page = flipper_totalpage;
					}
					categoryPage(flipper_page,
							flipper.getChildAt((flipper
									.indexOfChild(flipper.getCurrentView()) == 0 ? 1
									: 0)));
					flipper.showPrevious(); // 显示上一页
				} else {
					boolclick = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false leaves the event unconsumed, so other handlers still receive it.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onDown(MotionEvent e) {
		flipper.setClickable(true);
		mLastOnDownEvent = e;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolclick = true;
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last visible row equals the loaded row count,
		// currentPage is below pageTotal, and scrolling has stopped (state 0 is
		// SCROLL_STATE_IDLE). With 20 rows loaded, rows up to 20 visible and pageTotal 3,
		// currentPage becomes 2 and a request is sent.
		if (lastItem == (homeFragmentAdapter.getData().length() + 0)
				&& (currentPage < pageTotal && scrollState == 0)) {
			currentPage++;
			grdivew_Commodity.setSelection(lastItem);
			request();
		}
	}

	public void setCommodityNumber(double number) {
		// number is a signed delta, and the label shows the new sum rounded to one decimal place.
		CommodityNumber = Arith.add(number, CommodityNumber);
		CommodityNumber_text.setText(Arith.round(CommodityNumber, 1) + "");
	}

	public void setFlipper(ViewFlipper flipper) {
		this.flipper = flipper;
	}

	public void setMap_code(JSONObject map_code) {
		this.map_code = map_code;
	}

	/**
	 * 消费总价赋值
	 * 
	 * @param amount
	 */
	public void setPrice(double amount) {
		// The stored total is rounded to two decimals on every change so repeated add and subtract
		// deltas don't leave fractional residue; the preview dialog's price label is updated too
		// while it exists.
		totalCount = Arith.round(Arith.add(amount, totalCount), 2);
		countPrice.setText(Arith.round(totalCount, 2, true));
		if (dialogaalert_countprice != null) {
			dialogaalert_countprice.setText(Arith.round(totalCount, 2, true));
		}
	}

	/**
	 * 原消费总价赋值
	 * 
	 * @param amount
	 */
	public void setPrice2(double amount) {
		// Unlike setPrice, nothing is rounded or shown here.
		totalCount2 = Arith.add(amount, totalCount2);
	}

}
