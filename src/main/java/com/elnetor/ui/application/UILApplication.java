/*
 * Configures the shared Universal Image Loader instance once when the application process starts,
 * so every screen can call ImageLoader.getInstance() already set up; on low memory it also asks
 * the JVM for a garbage collection after the framework callback.
 */
package com.elnetor.ui.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import zt.org.json.JSONObject;

public class UILApplication extends Application {
	JSONObject jsonData = new JSONObject();
	
	/**
	 * Builds the image loader configuration once and installs it on the shared ImageLoader instance; 50 *
	 * 1024 * 1024 is 52,428,800 bytes.
	 */
	public static void initImageLoader(Context context) {
		// Loader threads run at priority 3, LIFO makes the most recently queued image task run
		// first, the MD5 generator names disk cache files by hashing the image URI, and debug
		// logging is on.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
											.build();
		
		ImageLoader.getInstance().init(config);
	}

	@TargetApi(9)
	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}
