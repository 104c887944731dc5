/*
 * Collects a loan application from a form and posts it as JSON to the loan-registration API.
 * onCreate injects the annotated views, creates the progress helper and attaches listeners to the
 * submit button, the amount-range radio group and the back icon. submitApply requires a non-empty
 * expectedRange, adds the optional purpose text, and sends both with the customer id from the
 * userInfo preferences. The response goes to SYDApplyRequestCallback, which is given this
 * activity.
 */
package com.sh.yunrich.huishua.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.ParamBuilder;
import com.sh.yunrich.huishua.util.ToastUtils;
import net.ApiClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

@ContentView(R.layout.activity_syd_apply)
public class SYDApplyACT extends FragmentActivity {

    /**
     * Holds the chosen amount range. While it is empty, submitApply stops with a toast before any
     * request is made.
     */
    String expectedRange = "";

	@ViewInject(R.id.edit_application)
	private EditText applicationEdit;
	@ViewInject(R.id.submit_applications)
	Button submitButton;
	@ViewInject(R.id.money_scope)
	private RadioGroup moneyScope;
	@ViewInject(R.id.iv_back)
	private ImageView backIcon;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	MainFrameTask mainFrameTask;

	final void submitApply() {

		SharedPreferences prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		String loanPurposes = applicationEdit.getText().toString();

		Map<String, String> bizParams = new HashMap<>();
		bizParams.put("VER", "1.0");
		bizParams.put("CUSTID", prefs.getString("CUSTID", ""));
		bizParams.put("LOANBANKID", "HRBCB");
		// The range check runs before the button is disabled and the progress dialog starts, so
		// returning here leaves the form usable.
		if (!expectedRange.isEmpty()) {
            bizParams.put("EXPECTEDRANGE", expectedRange);
        }
		else {
            ToastUtils.showToast(SYDApplyACT.this, "请选择申请额度范围！");
            return;
        }

		// An empty purpose is left out of the request rather than sent as an empty string.
		if (!loanPurposes.isEmpty()) {
            bizParams.put("LOANPURPOSES", loanPurposes);
        }

		submitButton.setEnabled(false);
		mainFrameTask.startProgressDialog("正在申请，请稍后...");

		StringEntity entity = null;
		try {
			entity = new StringEntity(ParamBuilder.toJson(bizParams), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (entity == null)
        {
			ToastUtils.showToast(SYDApplyACT.this, "参数错误");
			return;
		}
		ApiClient.postEntityQuiet(this,"/api/YZFBusinessLoan?type=ApplyForLoanReg", entity,
                new SYDApplyRequestCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ViewUtils.inject(this);
		super.onCreate(savedInstanceState);

		titleView.setText("生意贷申请");
		mainFrameTask = new MainFrameTask(this);
		mainFrameTask.setDialogCancel(true);

		submitButton.setOnClickListener(new SYDApplyClickListener(this));
		moneyScope.setOnCheckedChangeListener(new SYDApplyRadioListener(this));
		backIcon.setOnClickListener(new SYDApplyCloseListener(this));
	}
}
