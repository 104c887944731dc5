/*
 * FragmentActivity base that reports pause and resume to ActivityTracker and reapplies the stored
 * environment each time the activity starts.
 */
package com.sh.yunrich.huishua.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;

import config.SiteConfig;
import tracker.ActivityTracker;

/**
 * activity的基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * This is the persistable two-argument variant, so ordinary creation still goes through the
	 * plain onCreate and skips this override.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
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
	
	/**
	 * Empty and without a super call, so neither view nor fragment state is written into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		//读取个人信息RUN_TAG
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Read in onStart, so the environment is reapplied whenever the activity becomes visible;
		// it defaults to 1 when unset.
		int send_type = sp.getInt("RUN_TAG", 1);
		SiteConfig wxconfig = new SiteConfig();
		wxconfig.setEnvironment(send_type);
	}
	
	
	
 
}
