/*
 * Shows the user's account details after fetching them from the server. onCreate injects the
 * views, opens a cancelable loading dialog and posts the personal-info query.
 * PersonalDetailsCallBack is given this activity and the request time, and showPersonData fills
 * the fields from a reply. Taps open the password dialog in one of two modes, log out, or go back.
 */
package com.sh.yunrich.huishua.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.DialogUtils;
import com.sh.yunrich.huishua.util.ParamBuilder;

import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import net.ApiClient;

@ContentView(R.layout.personaldetails)
public class Personaldetails extends BaseFragmentActivity implements OnClickListener {
	@ViewInject(R.id.username)
    private TextView usernameText;
	@ViewInject(R.id.phonenum)
    private TextView phoneNumText;
	@ViewInject(R.id.idCardNo)
    private TextView idCardText;
	@ViewInject(R.id.verification)
	private TextView verificationText;
	@ViewInject(R.id.cardNO)
    private TextView cardNoText;
	@ViewInject(R.id.realfalg)
    private TextView realFlagText;
	@ViewInject(R.id.acctavl)
    private TextView balanceText;
	@ViewInject(R.id.passwordservise)
    private RelativeLayout passwordServiceLayout;
	@ViewInject(R.id.dealservise)
    private RelativeLayout dealServiceLayout;
	@ViewInject(R.id.logoff)
    private RelativeLayout logoffLayout;
	
	@ViewInject(R.id.iv_back)
    private ImageView backButton;
	
	private SharedPreferences prefs;
	MainFrameTask frameTask;
	
	@ViewInject(R.id.tv_title)
    private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        ViewUtils.inject(this);
        
        prefs = getSharedPreferences("userInfo", 0);
        titleText.setText("个人中心");
        frameTask = new MainFrameTask(this);
        passwordServiceLayout.setOnClickListener(this);
        dealServiceLayout.setOnClickListener(this);
        logoffLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        frameTask.startProgressDialog("正在加载");
        // The dialog is cancelable, so the user can dismiss it while the query is still running.
        frameTask.setDialogCancel(true);
        queryPersonData();
	}
	
	private void queryPersonData(){
		HashMap<String, String> params = new HashMap<String, String>();
		// The request time goes to PersonalDetailsCallBack along with the query; exceptions from
		// building the body or posting it are only printed.
		long reqDate = System.currentTimeMillis();
		try {
			ApiClient.postEntityQuiet(Personaldetails.this, "/api/YZFQueryPersonMsg?type=QueryPersonMsg", 
					new StringEntity(ParamBuilder.toJson(params), "UTF-8"), 
					new PersonalDetailsCallBack(Personaldetails.this, reqDate));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the fields only when RESP is "000"; any other reply goes as raw JSON to
	 * CommonUtils.handleResponse. A null argument throws inside the try and is only printed.
	 */
	final void showPersonData(JSONObject jsonObject){
		try {
			if(jsonObject.optString("RESP").equals("000")){
				// Agent types not listed here, such as "huifu", leave the user name as the layout
				// had it.
				switch (prefs.getString("agentType", "yzf")) {
				case "yzf":
					usernameText.setText(prefs.getString("Merchant_Name", ""));
					break;
				case "market":
					usernameText.setText(prefs.getString("Merchant_Name", ""));
					break;
				case "pingan":
					usernameText.setText(prefs.getString("orgName", ""));
					break;
				default:
					break;
				}
				phoneNumText.setText(jsonObject.optString("USRMP"));
				idCardText.setText(jsonObject.optString("CERTID"));
				// "U" means unverified and "F" means failed; any other value, including a missing
				// field, is shown as verified.
				if(jsonObject.optString("IDCHKSTAT").equals("U")){
					verificationText.setText("未验证");
				}else if(jsonObject.optString("IDCHKSTAT").equals("F")){
					verificationText.setText("验证失败");
				}else{
					verificationText.setText("验证成功");
				}
				cardNoText.setText(jsonObject.optString("CARDNO"));
				// Only "R" marks a real-name card.
				if(jsonObject.optString("REALFLAG").equals("R")){
					realFlagText.setText("实名卡");
				}else{
					realFlagText.setText("非实名卡");
				}
				// Wraps the raw amount in currency marks; for example, ACCTAVL "12.50" shows as
				// "￥12.50元".
				balanceText.setText("￥" + jsonObject.optString("ACCTAVL") + "元");
			}else{
				CommonUtils.handleResponse(Personaldetails.this, jsonObject.toString());
			}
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
		case R.id.passwordservise:
			AlertPassWordDialog alertPWD = new AlertPassWordDialog();
			Bundle bundle1 = new Bundle();
			// Type "L" opens the password dialog for the login password, and "T" below opens it
			// for the transaction password; both use the tag "AlertPWD".
			bundle1.putString("Type", "L");
			alertPWD.setArguments(bundle1);
			alertPWD.show(getSupportFragmentManager(), "AlertPWD");
			break;
		case R.id.dealservise:
			AlertPassWordDialog alertPWD1 = new AlertPassWordDialog();
			Bundle bundle2 = new Bundle();
			bundle2.putString("Type", "T");
			alertPWD1.setArguments(bundle2);
			alertPWD1.show(getSupportFragmentManager(), "AlertPWD");
			break;
		case R.id.logoff:
			DialogUtils.logout(Personaldetails.this, false);
			break;

		default:
			break;
		}

	}

}
