/*
 * Base activity that logs the creation, destruction and finalization of each instance under the
 * tag "Memory", with the concrete subclass's simple name, so the log shows whether a screen
 * instance was garbage collected.
 */
package com.sh.yunrich.huishua.devices;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class BaseActivity extends FragmentActivity {
	/**
	 * 页面名称
	 */
	private String className = getClass().getSimpleName();

	@Override
	protected void finalize() throws Throwable {

		super.finalize();
		Log.d("Memory", "finalize " + className + " " + this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d("Memory", "onCreate " + className + " " + this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("Memory", "onDestroy " + className + " " + this);
	}
}
