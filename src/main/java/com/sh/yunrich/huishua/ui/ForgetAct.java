package com.sh.yunrich.huishua.ui;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.ParamBuilder;
import com.sh.yunrich.huishua.util.RequiredFieldHelper;
import com.sh.yunrich.huishua.util.SmsObserver;

import net.ApiClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

@ContentView(R.layout.activity_forget_password)
public class ForgetAct extends BaseActivity {
	SmsObserver smsObserver;
	@ViewInject(R.id.et_confirmNum)
	EditText codeEdit;

	@ViewInject(R.id.et_phoneNum)
	private EditText phoneEdit;

	@ViewInject(R.id.et_idCardNo)
	private EditText idCardEdit;

	@ViewInject(R.id.et_loginPassword)
	private EditText passwordEdit;

	@ViewInject(R.id.et_confirm_pwd)
	private EditText confirmPwdEdit;

	@ViewInject(R.id.btn_sendsms)
	Button sendSmsButton;
	
	@ViewInject(R.id.tv_title)
	private TextView titleView;

	/**
	 * Seconds left before the send-SMS button is re-enabled. sendSms resets it to 60 and
	 * tickCountdown counts it down.
	 */
	int countdown = 60;
	private Handler handler = new ForgetHandler(this);
	private Runnable countdownRunnable = new ForgetAutoRunnable(this);

	@OnClick(R.id.btn_back)
	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		titleView.setText("忘记密码");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtils.i("onRestoreInstanceState:");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtils.i("onSaveInstanceState:");
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops tickCountdown from touching the button after the
		// activity is gone.
		handler.removeCallbacks(countdownRunnable);
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}

	// 点击更新向服务器发送pin验证，如果成功修改密码
	@OnClick(R.id.btn_update)
	public void send(View view) {
		// Checks run in a fixed order: phone, code, password present, password length at least 6,
		// confirmation match, then ID number present and valid. The first failure marks that field
		// and returns, so only one error is shown per tap.
		String uid = phoneEdit.getText().toString();
		String isValidePhone = CommonUtils.validatePhone(phoneEdit, 1);
		// 判断用户名
		if (!isValidePhone.equals("OK")) {
			phoneEdit.setText("");
			RequiredFieldHelper.markRequired(phoneEdit, "手机号码不正确！");
			return;
		}

		// 判断Pin码
		String authCode = codeEdit.getText().toString();
		if (TextUtils.isEmpty(authCode)) {
			RequiredFieldHelper.markRequired(codeEdit, "验证码不能为空!");
			return;
		}

		String password = passwordEdit.getText().toString();
		String confirmPwd = confirmPwdEdit.getText().toString();
		// 判断两次实际密码
		if (TextUtils.isEmpty(password)) {
			RequiredFieldHelper.markRequired(this.passwordEdit, "密码不能为空");
			return;
		} else if (password.length() < 6) {
			RequiredFieldHelper.markRequired(passwordEdit, "密码必须6位及以上");
			Toast.makeText(this, "密码必须6位及以上!", Toast.LENGTH_SHORT).show();
			return;
		} else if (!password.equals(confirmPwd)) {
			confirmPwdEdit.setText("");
			RequiredFieldHelper.markRequired(confirmPwdEdit, "两次密码不一样!");
			return;
		}

		String idCardNo = idCardEdit.getText().toString();
		if (TextUtils.isEmpty(idCardNo)) {
			RequiredFieldHelper.markRequired(idCardEdit, "身份证号不能为空!");
			return;
		} else if (!CommonUtils.isValidSerial(idCardNo)) {
			RequiredFieldHelper.markRequired(idCardEdit, "身份证号码不正确！");
			return;
		}

		// 向服务器发送请求，请求重置密码
		StringEntity jsonStr = null;
		Map<String, String> param = new HashMap<String, String>();
		param.put("USRMP", uid);
		param.put("AUTHCODE", authCode);
		// The new password is sent transformed by signByType, and the request as a whole is signed
		// with the SHA-256 of the plain password.
		param.put("NEWPWD", CommonUtils.signByType(password, 0));
		param.put("CERTID", idCardNo);
		try {
			jsonStr = new StringEntity(ParamBuilder.buildSignedRequest(param,
					CommonUtils.sha256(password)), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// jsonStr stays null only when the UTF-8 encoding exception was caught; the user then sees
		// a toast and nothing is sent.
		if (jsonStr == null) {
			Toast.makeText(this, "参数不正确!", Toast.LENGTH_SHORT).show();

		} else {
			ApiClient.postEntity(this, "/yzfregist/create?type=ResetPwd",
					jsonStr, new ForgetResetPwdCallback(this));
		}
	}

	@OnClick(R.id.btn_sendsms)
	public void sendSms(View view) {
		// Resetting before validation means a failed phone check still leaves the counter at 60
		// for the next attempt.
		countdown = 60;
		String uid = phoneEdit.getText().toString();

		String isValidePhone = CommonUtils.validatePhone(phoneEdit, 1);
		// 判断用户名
		if (!isValidePhone.equals("OK")) {
			phoneEdit.setText("");
			RequiredFieldHelper.markRequired(phoneEdit, "手机号码不正确!");
		} else {
			// Any earlier observer is unregistered first, so repeated taps never leave two
			// observers reacting to the same incoming SMS.
			if (smsObserver != null) {
				getContentResolver().unregisterContentObserver(smsObserver);
			}
			smsObserver = new SmsObserver(this, handler);
			ContentResolver resolver = getContentResolver();

			Uri uri = Uri.parse("content://sms");
			resolver.registerContentObserver(uri, true, smsObserver);

			Map<String, String> params = new HashMap<String, String>();
			params.put("USRMP", uid);
			params.put("SMSTYPE", "GETPIN");
			postRegister(params);
			// Removing callbacks before posting ensures only one countdown chain runs, even if one
			// was still pending.
			handler.removeCallbacks(countdownRunnable);
			handler.post(countdownRunnable);
			sendSmsButton.setEnabled(false);
		}
	}

	// 倒计时
	final void tickCountdown() {
		// The post-decrement shows the value before lowering it: from 60 the button reads "60秒",
		// "59秒" ... "1秒", and the next tick at zero restores the text and re-enables the button.
		if (countdown > 0) {
			sendSmsButton.setText((countdown--) + "秒");
			handler.postDelayed(countdownRunnable, 1000);
		} else {
			sendSmsButton.setText("发送短信");
			sendSmsButton.setEnabled(true);
			handler.removeCallbacks(countdownRunnable);
		}
	}

	private void postRegister(Map<String, String> params) {
		try {
			// If building the UTF-8 entity throws, the exception is only printed and no code
			// request is sent, while the countdown still starts in sendSms.
			ApiClient.postEntity(this, "/yzfregist/create?type=AuthCode",
					new StringEntity(ParamBuilder.buildRequest(params, true), "UTF-8"),
					new ForgetSmsCallback(this));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
