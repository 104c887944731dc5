/*
 * Cash-withdrawal screen offering quick and normal withdrawal, a records link and pull-to-refresh
 * of account data. Every resume queries personal data. The account data in personalInfo gates both
 * withdrawal types, which require a RESP of "000". Quick withdrawal first asks the server for T0
 * authority through CashAuthCallback2. Normal withdrawal goes straight to CashTypeActivity with
 * "NoNeed". httpHandler keeps only one personal-data request running at a time and is cancelled on
 * destroy.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.ui.view.SwipeRefreshLayout;
import com.sh.yunrich.huishua.util.ParamBuilder;
import com.sh.yunrich.huishua.util.ToastUtils;
import net.ApiClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

@ContentView(R.layout.activity_cash)
public class CashActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	@ViewInject(R.id.iv_back)			private ImageView backView;
	@ViewInject(R.id.tv_title)			private TextView titleView;
	@ViewInject(R.id.tv_money)			TextView moneyView;
	@ViewInject(R.id.rl_cash_records)	private RelativeLayout recordsLayout;
	@ViewInject(R.id.rl_cash_quick)		private RelativeLayout quickLayout;
	@ViewInject(R.id.rl_cash_nor)		private RelativeLayout norLayout;
	@ViewInject(R.id.myScrollView)		SwipeRefreshLayout refreshLayout;
	
	/**
	 * Must be non-null with RESP "000" before either withdrawal starts; startCashType also
	 * serialises it into the "PerInfo" extra.
	 */
	JSONObject personalInfo;
	MainFrameTask progressTask;
	
	private String agentType;
	private SharedPreferences prefs;
	/**
	 * Handle of the current personal-data request. It is used to drop overlapping queries and to
	 * cancel on destroy.
	 */
	private HttpHandler httpHandler = null;
	
	/*查询T0权限*/
	private void queryCashAuth(){
		progressTask.setDialogCancel(true);
		progressTask.startProgressDialog("正在查询权限，请稍后...");
		
		StringEntity entity = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("CASHTYPE", "T0");
		try {
			entity = new StringEntity(ParamBuilder.toJson(params), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// A null entity means building the body failed; the method then shows a toast and returns
		// before calling the API.
		if(entity == null){
			ToastUtils.showToast(this, "参数错误");
			return;
		}
		ApiClient.postEntityQuiet(this, "/api/YZFCash?type=QueryCashAuth", entity, new CashAuthCallback2(this));
	}
	
	/**
	 * A null jsonObj is sent as the literal "NoNeed"; otherwise the authority reply is passed as
	 * JSON text. Normal withdrawal passes "T1" as the type.
	 */
	final void startCashType(JSONObject jsonObj, String casyType){
		Intent intent = new Intent(this, CashTypeActivity.class);
		
		// personalInfo must be non-null here; both withdrawal methods in this class check it
		// before they get this far.
		intent.putExtra("PerInfo", personalInfo.toString());
		if(jsonObj == null){
			intent.putExtra("AuthInfo", "NoNeed");
		}else{
			intent.putExtra("AuthInfo", jsonObj.toString());
		}
		intent.putExtra("CashType", casyType);
		startActivity(intent);
	}
	
	/*快速取现*/
	private void startQuickCash() {
		if (personalInfo != null && "000".equals(personalInfo.optString("RESP"))) {
			queryCashAuth();
		} else {
			ToastUtils.showToast(this, "未获取到账户信息，请稍后再试...");
		}
	}
	
	/*普通取现*/
	private void startNormalCash(){
		if (personalInfo != null && "000".equals(personalInfo.optString("RESP"))) {
			startCashType(null, "T1");
		} else {
			ToastUtils.showToast(this, "未获取到账户信息，请下拉刷新再试...");
		}
	}
	
	/*打开记录*/
	private void openRecords() {
		// onActivityResult matches 4097 and refreshes the account data whatever result code the
		// records screen returns.
		startActivityForResult(new Intent(this, CashRecordsActivity.class), 4097);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==4097){
			queryPersonalData();
		}
	}
	
	final void queryPersonalData() {

		// A new request is allowed only when there is no handle yet or the previous one is neither
		// STARTED nor LOADING. For example, a pull-to-refresh made while the resume query is still
		// loading just logs and returns.
		if (httpHandler != null
				&& (httpHandler.getState() == HttpHandler.State.STARTED || httpHandler.getState() == HttpHandler.State.LOADING)) {
			LogUtils.i("getPersonalData is processing");
			return;
		}
		// No fields are needed, so the body is the JSON of an empty map.
		Map<String, String> params = new HashMap<String, String>();
		try {
			StringEntity entity = new StringEntity(ParamBuilder.toJson(params), "UTF-8");
			// If posting throws, the exception is only printed and httpHandler keeps its previous
			// handle.
			httpHandler = ApiClient.postEntityQuiet(this, "/api/YZFQueryPersonMsg?type=QueryPersonMsg",
					entity, new BalanceQueryCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_cash_nor:
			startNormalCash();
			break;
		case R.id.rl_cash_quick:
			startQuickCash();
			break;
		case R.id.rl_cash_records:
			openRecords();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		titleView.setText("取现");
		
		progressTask = new MainFrameTask(this);
		
		prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		agentType = prefs.getString("agentType", "yzf");
		
		refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		refreshLayout.setLoadNoFull(true);
		refreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light,
			R.color.holo_orange_light, R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(new CashRefreshListener(this));
		
		// The normal-withdrawal row is hidden for the "com.sh.yunrich.huifu" package or a "pingan"
		// agent type; "yzf" is the default when no agent type is stored.
		if("com.sh.yunrich.huifu".equals(getPackageName()) || "pingan".equals(agentType)){
			norLayout.setVisibility(View.GONE);
		}

		backView.setOnClickListener(this);
		recordsLayout.setOnClickListener(this);
		quickLayout.setOnClickListener(this);
		norLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A request still in progress is cancelled so it does not keep running after the screen is
		// gone.
		if(httpHandler!=null){
			httpHandler.cancel();
		}
	}
	
	@Override
	public void onResume() {
		refreshLayout.setRefreshing(true);
		// On return from the records screen, onActivityResult starts a query just before onResume.
		// If that query is still running, this second call is dropped by the in-progress check.
		queryPersonalData();
		super.onResume();
	}
}
