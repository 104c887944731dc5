package com.elnetor.ui.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;

import i.c_2;

import l.g_2;
import l.j_2;
import l.l_2;

import m.h_2;

import zt.org.json.JSONObject;

public class UILApplication extends Application {
	JSONObject jsonData = new JSONObject();
	
	/**
	 * Builds the image loader configuration once and installs it on the shared g_2 instance; 50 *
	 * 1024 * 1024 is 52,428,800 bytes.
	 */
	public static void initImageLoader(Context context) {
		j_2 config = new l_2(context)
				.a(3).a()
				.a(new c_2())
				.b(50 * 1024 * 1024).a(h_2.LIFO).b()
											.c();
		
		g_2.a().a(config);
	}

	@TargetApi(9)
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity so the shared loader is configured before the first image
		// request.
		initImageLoader(getApplicationContext());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}
