/*
 * Shows the user's real-name verification details: the account name, the bank and card number, the
 * ID number, whether verification passed, and whether the card is a real-name card. onCreate reads
 * a JSON string passed in the "perInfo" extra and calls showPersonInfo. When that string is
 * missing or "NoInfo", a progress dialog is shown and a query is posted to the server, with the
 * result going to PersonMsgCallback. When the string is present it is parsed straight into the
 * views. The HTTP handle of the query is kept so onDestroy can cancel a request that is still
 * running.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.ParamBuilder;

import java.util.HashMap;

import net.ApiClient;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CertifyActivity extends BaseActivity {

	private TextView titleView;
	private ImageView backButton;

	private TextView userNameView;
	private TextView bankNameView;
	private TextView bankCardNoView;
	private TextView bindCardView;
	private TextView idCardView;
	private TextView certifyStatusView;
	MainFrameTask frameTask;
	private HttpHandler httpHandler = null;

	String personInfo; // 个人信息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certify);
		// The extra is null when the caller did not pass it, and showPersonInfo treats null the
		// same as "NoInfo".
		personInfo = getIntent().getStringExtra("perInfo");
		LogUtils.i("perInfo:" + personInfo);
		frameTask = new MainFrameTask(this);
		// Must run before showPersonInfo, which writes into the views looked up here.
		initViews();		//初始化视图
		showPersonInfo();	//个人信息查询
	}


	private void initViews() {
		backButton = (ImageView)findViewById(R.id.iv_back);
		titleView = (TextView)findViewById(R.id.tv_title);
		certifyStatusView = (TextView)findViewById(R.id.tv_certify);
		userNameView = (TextView)findViewById(R.id.tv_useName);
		bindCardView = (TextView)findViewById(R.id.tv_bindCard);
		idCardView = (TextView)findViewById(R.id.tv_idCard);
		bankNameView = (TextView)findViewById(R.id.tv_bankName);
		bankCardNoView = (TextView)findViewById(R.id.tv_bankCardNo);

		titleView.setText("实名认证");
		backButton.setOnClickListener(new CertifyFinishListener(this));
	}

	final void showPersonInfo() {
		if (personInfo == null || personInfo.equals("NoInfo")) {
			queryPersonInfo();
			return;
		}
		JSONObject json_msg;
		try {
			json_msg = new JSONObject(personInfo);
			String rspCode = json_msg.optString("RESP");
			if (rspCode.equals("000")) {
				SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				// A missing agentType defaults to "yzf" and takes the default branch
				// (Merchant_Name), so only the exact value "pingan" shows orgName instead.
				String agentType = preferences.getString("agentType","yzf");
				switch (agentType) {
					default:
						String user_name = preferences.getString("Merchant_Name","");
						userNameView.setText(user_name);
						break;
					case "pingan":
						String org_name = preferences.getString("orgName","");
						userNameView.setText(org_name);
						break;
				}

				String bankName = json_msg.optString("BANKNAME");
				String bankCardNo = json_msg.optString("CARDNO");
				String ID = json_msg.optString("CERTID");

				//银行名称、银行卡号
				bankNameView.setText(bankName+"\n"+bankCardNo);
				//显示身份证号
				idCardView.setText(ID);
				// optString returns "" for a missing key, so only "U" and "F" give the two
				// negative messages; any other value, including a missing field, shows
				// verification as passed.
				if (json_msg.optString("IDCHKSTAT").equals("U")) {
					certifyStatusView.setText("您尚未实名认证");
				}else if (json_msg.optString("IDCHKSTAT").equals("F")) {
					certifyStatusView.setText("您未通过实名认证");
				}else {
					certifyStatusView.setText("您已通过实名认证");
				}
				// Only "R" counts as a real-name card; a missing REALFLAG shows the non-real-name
				// text.
				if (json_msg.optString("REALFLAG").equals("R")) {
					bindCardView.setText("实名卡");
				} else {
					bindCardView.setText("非实名卡");
				}
			} else {
				// Any code other than "000", including a missing RESP (read as ""), is handed to
				// the shared response handler.
				CommonUtils.handleResponse(CertifyActivity.this, personInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 查询个人信息
	 */
	private void queryPersonInfo() {

		frameTask.setDialogCancel(true);
		frameTask.startProgressDialog("正在加载,请稍后...");
		StringEntity bizEntity = null;
		// The map is empty, so the request body is the JSON of an empty map.
		HashMap<String, String> backdata = new HashMap<String, String>();
		// The start time goes to the callback together with the request.
		long starttime = System.currentTimeMillis();
		try {
			bizEntity = new StringEntity(ParamBuilder.toJson(backdata), "UTF-8");
			// The handle is stored so onDestroy can cancel the request if the screen closes first.
			httpHandler = ApiClient.postEntityQuiet(this, "/api/YZFQueryPersonMsg?type=QueryPersonMsg", bizEntity,
					new PersonMsgCallback(CertifyActivity.this, starttime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handle stays null when no query was started or when building the entity threw before
		// the post.
		if (httpHandler != null) {
			httpHandler.cancel();
		}
	}
}
