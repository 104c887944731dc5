/*
 * Shows the personal center, with rows tailored to the agent type. onCreate reads the "userInfo"
 * preferences and agentType, then initView binds the views, sets the listeners and calls
 * showUserInfo. For "pingan", the cash row opens a cancelable progress dialog and posts a
 * personal-info query. The handler for that query is kept, so a second tap is skipped while it
 * runs and onDestroy can cancel it. personalInfo holds the fetched JSON: showBalance reads it, and
 * the certify row passes it on.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.DialogUtils;
import com.sh.yunrich.huishua.util.ParamBuilder;

import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import net.ApiClient;

public class PersonalActivity extends BaseActivity implements OnClickListener {
	/** 后退按钮 */
	private ImageView backButton;
	/**
	 * Arrow on the certify row; it is shown only when that row is clickable.
	 */
	private ImageView arrowImage;
	/** 标题 */
	private TextView titleText;
	private TextView signOutText;
	/** 认证 */
	private RelativeLayout certifyLayout;
	/**
	 * Opens cash withdrawal, or queries the balance for "pingan".
	 */
	private RelativeLayout cashLayout;
	/** 安全中心 */
	private RelativeLayout safeCenterLayout;
	/** 设置 */
	private RelativeLayout settingLayout;
	/** 关于 */
	private RelativeLayout aboutLayout;
	/**
	 * Opens the call dialog, not logout.
	 */
	private RelativeLayout logoutLayout;
	
	private TextView userNameText, loginNameText, moneyText;

	private SharedPreferences prefs;

	private void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		arrowImage = (ImageView) findViewById(R.id.tv_arrow0);
		titleText = (TextView) findViewById(R.id.tv_title);
		signOutText = (TextView) findViewById(R.id.tv_singnOut);
		certifyLayout = (RelativeLayout) findViewById(R.id.rl_line1);
		cashLayout = (RelativeLayout) findViewById(R.id.rl_line2);
		safeCenterLayout = (RelativeLayout) findViewById(R.id.rl_line3);
		settingLayout = (RelativeLayout) findViewById(R.id.rl_line4);
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_line5);
		logoutLayout = (RelativeLayout) findViewById(R.id.rl_line6);
		userNameText = (TextView) findViewById(R.id.tv_userName);
		loginNameText = (TextView) findViewById(R.id.tv_loginName);
		moneyText = (TextView) findViewById(R.id.tv_money);
		
		backButton.setOnClickListener(this);
		signOutText.setOnClickListener(this);
		certifyLayout.setOnClickListener(this);
		cashLayout.setOnClickListener(this);
		safeCenterLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		// This must come after the listeners are set. setOnClickListener makes a view clickable,
		// so the "market" branch's setClickable(false) only holds because it runs later.
		showUserInfo();
	}
	
	//显示用户基本信息
	private void showUserInfo() {
		
		// agentType is never null here, because onCreate reads it with a "yzf" default.
		switch (agentType) {
		case "yzf":
			userNameText.setText(prefs.getString("Merchant_Name", ""));
			certifyLayout.setClickable(true);
			cashLayout.setVisibility(View.VISIBLE);
			safeCenterLayout.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			break;
		// "market" agents get no arrow, no cash row and no safety-center row, and the certify row
		// ignores taps.
		case "market":
			userNameText.setText(prefs.getString("Merchant_Name", ""));
			arrowImage.setVisibility(View.GONE);
			certifyLayout.setClickable(false);
			cashLayout.setVisibility(View.GONE);
			safeCenterLayout.setVisibility(View.GONE);
			break;
		case "pingan":
			// "pingan" shows the organisation name instead of the merchant name.
			userNameText.setText(prefs.getString("orgName", ""));
			arrowImage.setVisibility(View.VISIBLE);
			certifyLayout.setClickable(true);
			cashLayout.setVisibility(View.VISIBLE);
			safeCenterLayout.setVisibility(View.VISIBLE);
			break;
		default:
			userNameText.setText(prefs.getString("Merchant_Name", ""));
			certifyLayout.setClickable(true);
			cashLayout.setVisibility(View.VISIBLE);
			safeCenterLayout.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			break;
		}
		
		loginNameText.setText(prefs.getString("PhoneNum", ""));
	}

	/**
	 * optString returns "" for a missing key, so a reply with no RESP leaves the balance
	 * unchanged.
	 */
	final void showBalance() {
		if (null != personalInfo) {
			if (personalInfo.optString("RESP").equals("000")) {
				moneyText.setText(personalInfo.optString("ACCTAVL"));
			}
		}
	}
	
	/**
	 * Reply JSON of the personal query; it stays null until a result is stored.
	 */
	JSONObject personalInfo;

	private HttpHandler requestHandler = null;
	
	/** 查询个人信息 */
	private void queryPersonalData(){
		// A request still STARTED or LOADING blocks a new one, so repeated taps send one query.
		if (null != requestHandler && (requestHandler.getState() == State.STARTED || requestHandler.getState() == State.LOADING)) {
			LogUtils.i("getPersonalData is processing");
		} else {
			// The body is an empty map serialised to JSON; reqDate goes to the callback with the
			// request.
			HashMap<String, String> params = new HashMap<String, String>();
			long reqDate = System.currentTimeMillis();
			try {
				requestHandler = ApiClient.postEntityQuiet(PersonalActivity.this, "/api/YZFQueryPersonMsg?type=QueryPersonMsg", 
						new StringEntity(ParamBuilder.toJson(params), "UTF-8"), new PersonalInfoCallBack(PersonalActivity.this, reqDate));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	MainFrameTask frameTask;
	private String agentType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persional);

		prefs = getSharedPreferences("userInfo", 0);
		frameTask = new MainFrameTask(PersonalActivity.this);
		agentType = prefs.getString("agentType", "yzf");
		
		initView();

		titleText.setText("个人中心");
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_singnOut:
			DialogUtils.logout(PersonalActivity.this, false);
			break;
		case R.id.rl_line1:
			intent.setClass(PersonalActivity.this,CertifyActivity.class);
			// With no fetched data, CertifyActivity gets the string "NoInfo" instead of the JSON.
			if(null != personalInfo){
				intent.putExtra("perInfo", personalInfo.toString());
			}else{
				intent.putExtra("perInfo", "NoInfo");
			}
			startActivity(intent);
			break;
		case R.id.rl_line2:
			switch (agentType) {
			case "pingan":
				//查询余额
				frameTask.setDialogCancel(true);
				frameTask.startProgressDialog("正在查询,请稍后...");
				queryPersonalData();
				break;
			default:
				intent.setClass(PersonalActivity.this, CashActivity.class);
				startActivity(intent);
				break;
			}
			break;
		case R.id.rl_line3:
			intent.setClass(PersonalActivity.this, SafeCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_line4:
			intent.setClass(PersonalActivity.this, NewSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_line5:
			 intent.setClass(PersonalActivity.this, AboutHuiShuaActivity.class);
			 startActivity(intent);
			break;
		case R.id.rl_line6:
			DialogUtils.showCallDialog(PersonalActivity.this);
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any query still in flight so its callback does not reach a destroyed activity.
		if(null != requestHandler){
			requestHandler.cancel();
		}
	}

}
