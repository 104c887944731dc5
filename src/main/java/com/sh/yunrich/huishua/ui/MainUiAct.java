/*
 * Builds the home screen and keeps its sales summary current. onCreate injects the views and reads
 * the user name, the merchant name and agentType from the "userInfo" preferences. From agentType
 * it picks the grid menu's title and icon arrays and a theme, then calls initView to start an
 * upgrade check and wire the grid and click targets. Every onResume requests the sales index with
 * this activity as the callback. onRquestFinsh wraps each non-null result in a Message for
 * SummaryHandler, so results reach the screen through that handler.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.ui.view.SwipeRefreshLayout;
import com.sh.yunrich.huishua.ui.view.SwipeRefreshLayout.Mode;
import com.sh.yunrich.huishua.util.DialogUtils;
import com.elnetor.ui.return_goods.ReturnGoodsActivity;

import app.network.ApiClient;
import app.network.RequestCallback;
import menu.YzfMenu;
import menu.MarketMenu;
import menu.PinganMenu;
import menu.HuiFuMenu;

import zt.org.json.JSONException;
import zt.org.json.JSONObject;

/**
 * ViewUtils.inject in onCreate applies this layout and fills every ViewInject field, so no view
 * field may be used before that call.
 */
@ContentView(R.layout.main_ui)
public class MainUiAct extends BaseFragmentActivity implements RequestCallback,
		OnClickListener {
	
	/**
	 * Grid menu labels and icon resources, chosen from agentType in onCreate before initView sets
	 * up the grid adapter.
	 */
	String[] menuTitles;
	int [] menuIcons;
	
	/**
	 * Comes from the "agentType" preference, defaulting to "yzf"; "pingan", "market" and "huifu"
	 * pick other menus, and "huifu" also hides the unsigned-orders row.
	 */
	String agentType;
	
	/**
	 * Fades the view from 10% to full opacity over 500 ms, then reverses forever, so one
	 * bright-dim cycle takes 1 s; fillAfter keeps the last frame if the animation is stopped.
	 */
	final void startBlink(View view){
		AlphaAnimation blinkLightAnimation = new AlphaAnimation(0.1f, 1.0f);
		blinkLightAnimation.setDuration(500);
		blinkLightAnimation.setFillAfter(true);
		blinkLightAnimation.setFillBefore(false);
		blinkLightAnimation.setInterpolator(new AccelerateInterpolator());
		blinkLightAnimation.setRepeatCount(Animation.INFINITE);
		blinkLightAnimation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(blinkLightAnimation);
	}
	
	@ViewInject(R.id.gv_fun)
	private GridView gridFun;
	@ViewInject(R.id.home_menu_tel)
	private LinearLayout telMenu;
	
	@ViewInject(R.id.TitleImage)
	private ImageView titleImage;
	
	@ViewInject(R.id.title)
	private RelativeLayout titleLayout;
	
	@ViewInject(R.id.globleLayout)
	private LinearLayout globalLayout;
	
	@ViewInject(R.id.title_divider1)
	private View titleDivider1;

	@ViewInject(R.id.title_divider2)
	private View titleDivider2;
	
	@ViewInject(R.id.tv_useName1)
	private TextView userName1;
	
	@ViewInject(R.id.tv_useName2)
	private TextView userName2;

	private void initView() {
		
		// The upgrade check runs without a progress dialog, and NoticeCallBack handles its reply
		// apart from the sales callbacks in this class.
		checkUpgrade();
		DialogUtils.enableBluetooth();
		
		gridFun.setAdapter(new FunctionGridAdapter(this));
		gridFun.setOnItemClickListener(new MainFunctionItemClickListener(this));
		
		telMenu.setOnClickListener(this);
		checkSignLayout.setOnClickListener(this);
		// INVISIBLE hides the row but keeps its space, so the rows below it do not shift for
		// "huifu" agents.
		if("huifu".equals(agentType)){
			checkSignLayout.setVisibility(View.INVISIBLE);
		}
		
		netSales.setOnClickListener(new SalesReportClickListener(this));
		salesNumber.setOnClickListener(new ReturnGoodsClickListener(this));
		
		// commit writes synchronously, so the flag is on disk before the screen goes on.
		prefs.edit().putBoolean("IsIngore", true).commit();
	}
	
	private void checkUpgrade() {
		ApiClient apiClient = new ApiClient(context, new NoticeCallBack(MainUiAct.this));
		apiClient.showProgress = false;
		
		String packName = context.getPackageName();
		// If the package lookup fails, the empty default still goes out as appVersion.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(packName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", "phone");
		jsonObject.put("packageName", packName);
		jsonObject.put("appVersion", versionName);
		apiClient.sendJson("/api/ZYAppUpgradeManager/checkUpgrade", jsonObject);
	}

	public void loadSalesIndex(){
		ApiClient client = new ApiClient(context, this);
		client.showProgress = false;
		try {
			JSONObject params = new JSONObject();
			
			// The type is in the query string, so the request params stay empty; replies come back
			// to onRquestFinsh on this activity.
			client.sendGet("/api/Index?type=appIndexSales", new RequestParams());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_checkSign: 
			intent.setClass(MainUiAct.this, ReturnGoodsActivity.class);
			intent.putExtra("notSignature", "notSignature");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private MainFrameTask frameTask;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		frameTask = new MainFrameTask(MainUiAct.this);
		prefs = getSharedPreferences("userInfo", 0);
		
		userName1.setText(prefs.getString("HuiShua_printName", ""));
		userName2.setText(prefs.getString("Merchant_Name", ""));
		agentType = prefs.getString("agentType", "yzf");
		
        // context must be set before initView, because checkUpgrade builds its ApiClient from it.
        context = this;
        
        refreshLayout.setMode(Mode.PULL_FROM_START);
        refreshLayout.setLoadNoFull(true);
        refreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new RefreshListener(MainUiAct.this));

		// An unknown agentType falls back to the "yzf" menu, the same as a missing preference.
		switch (agentType) {
			case "yzf":
				menuTitles = YzfMenu.titles;
				menuIcons = YzfMenu.icons;
				break;
			case "pingan":
				menuTitles = PinganMenu.titles;
				menuIcons = PinganMenu.icons;
				// Only "pingan" re-themes the title image, the background and both dividers; the
				// other branches keep the layout's colours.
				titleImage.setImageResource(R.drawable.title_home);
				
				globalLayout.setBackgroundResource(R.color.registercolor2);
				titleDivider1.setBackgroundResource(R.color.title_divider2);
				titleDivider2.setBackgroundResource(R.color.title_divider2);
				titleLayout.setBackgroundResource(R.color.registercolor2);
				break;
			case "market":
				menuTitles = MarketMenu.titles;
				menuIcons = MarketMenu.icons;
				break;
			case "huifu":
				menuTitles = HuiFuMenu.titles;
				menuIcons = HuiFuMenu.icons;
				break;
			default:
				menuTitles = YzfMenu.titles;
				menuIcons = YzfMenu.icons;
				
				break;
		}
		
		initView();
		
		scrollView.computeScroll();
		// The posted runnable runs after the first layout pass, so the scroll to the top is
		// applied once the content has been measured.
		scrollView.post(new Runnable() {
			
			@Override
			public void run() {
				scrollView.smoothScrollTo(0, 0);
				scrollView.requestFocus();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onFailure(Object result) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the key-down half of a back press, the logout dialog takes the place of the default
		// finish; passing true sets this call apart from the Personal screens, which pass false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == 0) {
			DialogUtils.logout(this, true);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadSalesIndex();
	}
	
	/**
	 * Built with the activity at construction, so it exists before any network reply can arrive.
	 */
	private Handler handler = new SummaryHandler(this);

	@Override
	public void onRquestFinsh(Object result) {
		// A null result is dropped, so the handler only ever gets a Message whose obj is set.
		if (null != result) {
			Message msg = new Message();
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
	
	@ViewInject(R.id.sumNetSales)
	TextView netSales;
	
	@ViewInject(R.id.sumSalesNumber)
	TextView salesNumber;
	
	@ViewInject(R.id.myScrollView)
	SwipeRefreshLayout refreshLayout;
	
	@ViewInject(R.id.scrollView)
	ScrollView scrollView;
	
	@ViewInject(R.id.rl_checkSign)
	RelativeLayout checkSignLayout;
	
	@ViewInject(R.id.tv_not_sign)
	TextView notSignText;
	
	@ViewInject(R.id.iv_tips)
	ImageView tipsImage;
	
	SharedPreferences prefs;

}
