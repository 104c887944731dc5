/*
 * Handles Baidu location callbacks for a LocationHelper. On a usable fix it stores the latitude
 * and longitude strings in the app singleton's appTag and rootDir fields, sends a "lat_lon" string
 * to the helper's handler with what 2305, and stops the client. A location type of 0 shows a
 * failure toast and leaves the client running.
 */
package com.sh.yunrich.huishua.util;

import android.os.Message;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.HuiShuaApp;

public class LocationReceiver implements BDLocationListener {
	final LocationHelper owner;

	public LocationReceiver(LocationHelper locationHelper) {
		this.owner = locationHelper;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		LogUtils.i("BDLocation:  " + location);
		if (location == null) {
			return;
		}
		// The client is not stopped here, so later scans keep delivering callbacks after a
		// failure.
		if (location.getLocType() == 0) {
			Toast.makeText(owner.context, "获取位置失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		String latitude = location.getLatitude() + "";
		String lon = location.getLongitude() + "";
		HuiShuaApp.getInstance().appTag = latitude;
		HuiShuaApp.getInstance().rootDir = lon;

		// For example, a latitude of 31.2 and a longitude of 121.5 give "31.2_121.5".
		latitude = location.getLatitude() + "_" + location.getLongitude();

		Message msg = Message.obtain();
		msg.what = 2305;
		msg.obj = latitude;
		owner.handler.sendMessage(msg);
		LogUtils.i("BDLocation:" + latitude);

		// Stopping after the first fix means each startLocation call yields at most one message.
		owner.stopLocation();

	}

}
