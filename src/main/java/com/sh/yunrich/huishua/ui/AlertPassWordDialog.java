/*
 * Dialog for changing either the login password or the trade password, chosen by the "Type"
 * argument. The confirm button posts sendNewPwd to the main thread. sendNewPwd validates the three
 * fields in order, marks the first one that fails, and stops there. Only when every check passes
 * does it hash both passwords by type, build a signed request and post it, with the reply going to
 * PasswordChangeCallback. The button is disabled and a progress dialog is shown while the request
 * is out.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.ParamBuilder;
import com.sh.yunrich.huishua.util.RequiredFieldHelper;
import net.ApiClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 设置密码   dialogFrargment
 * 
 */
public class AlertPassWordDialog extends DialogFragment {
	private EditText et_old_pwd;
	private EditText et_confirmNum;
	private EditText et_new_pwd;
	Button btn_alert;
	private Button btn_cancle;
	/**
	 * This default is replaced in onCreateDialog by the "Type" argument before it is ever sent.
	 */
	private String changetype = "L"; //需要传的参数  
	/**
	 * 0 for the login password and 1 for any other type; it is passed to signByType with each
	 * password.
	 */
	int pwdType = 0;
	MainFrameTask frameTask;
	Handler handler = new LoginRedirectHandler(this);
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View	view = View.inflate(getActivity(), R.layout.activity_alert_pw, null);
		Bundle args = getArguments();
		frameTask = new MainFrameTask(getActivity());
		frameTask.setDialogCancel(true);
		// The arguments must contain "Type". A missing bundle or a missing key throws
		// NullPointerException here or at the equals below.
		changetype = args.getString("Type");
		
		Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog); 
		// Any value other than "L" is treated as the trade password.
		if(changetype.equals("L")){
			dialog.setTitle("修改登录密码");	
			pwdType = 0;
		}else{
			pwdType = 1;
			dialog.setTitle("修改交易密码");	
		}
		dialog.setContentView(view);
		
		
		et_old_pwd = (EditText) view.findViewById(R.id.et_old_pwd);
		et_confirmNum = (EditText) view.findViewById(R.id.et_confirmNum);
		et_new_pwd = (EditText) view.findViewById(R.id.et_new_pwd);
		btn_alert = (Button) view.findViewById(R.id.btn_alert);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(new DismissClickListener2());
		btn_alert.setOnClickListener(new AlertPassWordClickListener());
		return dialog;
	}

	class DismissClickListener2 implements View.OnClickListener {
		 @Override
		 public void onClick(View v) {
			 AlertPassWordDialog.this.dismiss();
		 }
	}
	
	public void sendNewPwd(){
		String old_pwd = et_old_pwd.getText().toString();
		String new_pwd = et_new_pwd.getText().toString();
		String confirmNum = et_confirmNum.getText().toString();
		
		// Only the first failing check is reported. For example, an old password of "12345" with
		// an empty new one marks just the old field with the length error.
		if (TextUtils.isEmpty(old_pwd)) {
			String message = "密码不能为空！";
			RequiredFieldHelper.markRequired(et_old_pwd, message);
		}else if (old_pwd.length() < 6) {
			String message = "密码必须6位以上";
			RequiredFieldHelper.markRequired(et_old_pwd, message);
			Toast.makeText(getActivity(), "密码必须6位以上!", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(new_pwd)) {
			String message = "密码不能为空！";
			RequiredFieldHelper.markRequired(et_new_pwd, message);
		}else if (new_pwd.length() < 6) {
			String message = "密码必须6位以上";
			RequiredFieldHelper.markRequired(et_new_pwd, message);
			Toast.makeText(getActivity(), "密码必须6位以上!", Toast.LENGTH_SHORT).show();
		}else if (!new_pwd.equals(confirmNum)) {
			et_confirmNum.setText("");
			String message = "两次密码不一致！";
			RequiredFieldHelper.markRequired(et_confirmNum, message);
		}else {  
			//传递参数 3个
			Map<String, String> params = new HashMap<String, String>();
			params.put("CHANGETYPE", changetype);
			params.put("OLDPWD", CommonUtils.signByType(old_pwd,pwdType));
			params.put("NEWPWD", CommonUtils.signByType(new_pwd,pwdType));
			// Disabled before sending so further taps cannot resubmit while the request runs.
			btn_alert.setEnabled(false);
			frameTask.startProgressDialog("");
			try {
				// The body is built from the three params plus a SHA-256 digest of the new plain
				// password.
				StringEntity entity = new StringEntity(ParamBuilder.buildSignedRequest(params, CommonUtils.sha256(new_pwd)), "UTF-8");
				ApiClient.postEntityQuiet(getActivity(), "/api/YZFQueryPersonMsg?type=changePwd",entity, new PasswordChangeCallback(this));			
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

 	class AlertPassWordClickListener implements View.OnClickListener{
 		@Override
		public void onClick(View v) {
 			// The Handler belongs to the UI thread, so sendNewPwd runs after the current click
 			// event has finished rather than inside it.
 			new android.os.Handler().post(new Runnable() {
				public void run() {
					sendNewPwd();	
				}
			});
		}	
		
	}
}
