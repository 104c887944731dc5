/*
 * Dialog fragment that asks for the transaction password and submits a cash withdrawal. The amount
 * and cash type come from the arguments bundle. On submit, they are sent with the signed password
 * as a JSON body to /api/YZFCash?type=Cash, while a MainFrameTask progress dialog is shown. The
 * submit button stays disabled while a request runs; it is re-enabled on failure, on an unparsable
 * reply and after a reply is handled. A RESP of 000 refreshes CashTypeActivity's person info and
 * closes the dialog.
 */
package com.sh.yunrich.huishua.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.CashTypeActivity;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;
import com.sh.yunrich.huishua.util.ParamBuilder;
import com.sh.yunrich.huishua.util.ToastUtils;

import net.ApiClient;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PwdDialog extends DialogFragment {
	EditText  et_password;
	Button btn_cancle,btn_submit;
	Activity act;
	MainFrameTask task;
	String amt,type;
	@Override
	public void onAttach(Activity activity) { 
		if(activity!=null){
			act=activity;
			task=new MainFrameTask(act);
		}
		super.onAttach(activity);
	};

	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle=getArguments();
		amt=bundle.getString("AMT");
		type=bundle.getString("CASHTYPE");
		
		final Dialog dialog=new Dialog(getActivity(),R.style.pwdDialog);
		View view=View.inflate(getActivity(), R.layout.dialog_trans_pwd, null);
		dialog.setContentView(view);
        // Pins the dialog near the top centre at a fixed size; verticalMargin 0.2 moves it down by
        // a fifth of the container height.
        dialog.getWindow().getAttributes().gravity=Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        dialog.getWindow().getAttributes().height=(int) getResources().getDimension(R.dimen.d200);
        dialog.getWindow().getAttributes().width=(int) getResources().getDimension(R.dimen.d300);
        dialog.getWindow().getAttributes().verticalMargin=0.2F;
        
        et_password=(EditText) view.findViewById(R.id.et_pwd);
        btn_cancle=(Button) view.findViewById(R.id.btn_cancle);
        btn_submit=(Button) view.findViewById(R.id.btn_submit);
        
        btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();				
			}
		});
        
        
        btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pwd=et_password.getText().toString();
				Map<String, String> map=new HashMap<String, String>();
				map.put("AMT", amt);
				map.put("CASHTYPE", type);
				// The password is not sent as typed but passed through CommonUtils.signByType with
				// mode 1.
				map.put("TRANSPWD", CommonUtils.signByType(pwd, 1));
				// Disabled before sending so that repeated taps cannot post the same withdrawal
				// twice.
				btn_submit.setEnabled(false);
				StringEntity params = null;
				try {
					params = new StringEntity(ParamBuilder.toJson(map),HTTP.UTF_8);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// params is null only when building the UTF-8 entity threw.
				if(params==null){
					ToastUtils.showToast(getActivity(), "参数错误");
				}else{
					task.setDialogCancel(true);
					task.startProgressDialog("");
					ApiClient.postEntityQuiet(
							getActivity(), 
							"/api/YZFCash?type=Cash", 
							params, 
							new RequestCallBack<String>() {
								
								@Override
								public void onFailure(HttpException exception, String msg) {
									
									LogUtils.e("NET_Cash : " + msg);
									ToastUtils.showToast(act, "网络超时，请重试！");
									task.stopProgressDialog();
									// Restores cancelability and the button so the user can retry.
									dialog.setCancelable(true);
									btn_submit.setEnabled(true);
								}
								
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									 task.stopProgressDialog();
								      LogUtils.i("NET_Cash : " + responseInfo.result);
								     JSONObject json = JsonParser.parseJsonObject(responseInfo.result);
								     if (json == null) {
								       btn_submit.setEnabled(true);
								       return;
								     }
								     // showError receives every parsed reply, labelled 取现; success
								     // is then decided separately from the RESP field.
								     CommonUtils.showError(act, json.toString(), "取现");
								     String resp = json.optString("RESP");
								     if ("000".equals(resp)) {
								       if (act instanceof CashTypeActivity) ((CashTypeActivity) act).queryPersonInfo();
								       ToastUtils.showToast(act, "取现成功！");
								       dismiss();
								     }
								     btn_submit.setEnabled(true);
								   }
							}
							);
				}
				
			}
		});
        
		return dialog;
	}

}
