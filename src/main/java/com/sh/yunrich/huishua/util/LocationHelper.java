/*
 * Wraps a Baidu LocationClient set to high-accuracy mode, gcj02 coordinates and a scan span of
 * 1000. Results go to a LocationReceiver, which posts them to the handler given here and uses the
 * context for toasts. After construction, startLocation begins updates; the receiver itself stops
 * the client after the first usable fix.
 */
package com.sh.yunrich.huishua.util;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

public class LocationHelper {
	public LocationClient locationClient;

	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coordType = "gcj02";
	public LocationReceiver listener;
	public Handler handler;
	public Context context;

	public LocationHelper(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;

		// The listener is registered and the options are applied in the constructor, so
		// startLocation can be called right away.
		locationClient = new LocationClient(this.context);
		listener = new LocationReceiver(this);
		locationClient.registerLocationListener(listener);
		configureOption();
	}

	private void configureOption() {
		LocationClientOption locationClientOption = new LocationClientOption();
		locationClientOption.setLocationMode(locationMode);
		locationClientOption.setCoorType(coordType);
		locationClientOption.setScanSpan(1000);
		locationClient.setLocOption(locationClientOption);
	}

	public void startLocation() {
		locationClient.start();
	}

	public void stopLocation() {
		locationClient.stop();
	}

}
