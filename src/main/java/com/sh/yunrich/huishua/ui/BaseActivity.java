/*
 * Base activity that, on create, reads the stored run tag to set the server environment and sets
 * the app data directory. It reports pause and resume to ActivityTracker.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sh.yunrich.huishua.R;
import config.SiteConfig;
import tracker.ActivityTracker;

/**
 * activity的基类
 * @Title BaseActivity.java 
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//读取个人信息RUN_TAG
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Defaults to 1 when no run tag has been saved in "userInfo".
		int send_type = sp.getInt("RUN_TAG", 1);
		SiteConfig wxconfig = new SiteConfig();
		wxconfig.setEnvironment(send_type);
			
        // appRootDir is static and is reassigned on every activity creation, from sdcardDir plus a
        // string resource.
        SiteConfig.appRootDir = SiteConfig.sdcardDir + getString(R.string.DataBasePath);		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ActivityTracker.activityPaused(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ActivityTracker.activityResumed(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
}
