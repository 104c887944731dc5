/*
 * Shows an about screen with the current version, a row that checks for an update, a row that
 * opens a call dialog, and a back icon. onCreate injects the annotated views before initViews uses
 * them. initViews also creates the VersionChecker that checkUpdate relies on, so no click can
 * reach checkUpdate before onCreate has run. The update outcome is delivered to updateHandler.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.util.DialogUtils;
import softupdate.VersionChecker;

/**
 * 关于汇刷
 */
@ContentView(R.layout.activity_about_huishua)
public class AboutHuiShuaActivity extends Activity implements View.OnClickListener{

	@SuppressWarnings("unused")
	private static final String TAG = AboutHuiShuaActivity.class
			.getSimpleName();
	
	@ViewInject(R.id.iv_back)			private ImageView backView;			
	@ViewInject(R.id.tv_title)			private TextView titleView;	
	@ViewInject(R.id.version_code)		private TextView versionCodeView;
	@ViewInject(R.id.rl_soft_var)		RelativeLayout softVarLayout;
	@ViewInject(R.id.rl_call_phone)		private RelativeLayout callPhoneLayout;
	/**
	 * Created in initViews; checkUpdate dereferences it, so it must not be called before onCreate.
	 */
	private VersionChecker updater;
	/**
	 * Given to checkForUpdate so the check's outcome is posted back to this activity's handler.
	 */
	private Handler updateHandler = new AboutHandler(this);
	
	private void initViews() {
		updater = new VersionChecker(this);
		versionCodeView.setText("云e商 v" + updater.getCurrentVersion());
		
		backView.setOnClickListener(this);
		softVarLayout.setOnClickListener(this);
		callPhoneLayout.setOnClickListener(this);
	}
	
	private void checkUpdate() {
		// Disabled before the check starts, so further taps on the row are ignored while it is
		// pending.
		softVarLayout.setEnabled(false);
		updater.checkForUpdate(updateHandler);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rl_soft_var:
				checkUpdate();
				break;
			case R.id.rl_call_phone:
				DialogUtils.showCallDialog(this);
				break;
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the setText below, because titleView and the other annotated fields
		// stay null until injection.
		ViewUtils.inject(this);
		titleView.setText("关于");
		initViews();
	}

}
