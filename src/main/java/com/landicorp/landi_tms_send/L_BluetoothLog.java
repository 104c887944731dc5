/*
 * Wrappers over android.util.Log that forward a message only while the shared static logEnable
 * flag is true; setBluetoothLog changes that flag for every caller at once.
 */
package com.landicorp.landi_tms_send;

import android.util.Log;

public class L_BluetoothLog {
	private static boolean logEnable = true;

	private static final String DEBUG_TAG = "BluetoothLog";

	public static int d(String tag, String msg) {
		// While logging is off, each wrapper skips Log entirely and returns 1.
		return logEnable ? Log.d(tag, msg) : 1;
	}

	public static int e(String tag, String msg) {
		return logEnable ? Log.e(tag, msg) : 1;
	}

	public static int e(String tag, String msg, Throwable tr) {
		return logEnable ? Log.e(tag, msg, tr) : 1;
	}

	public static boolean getBluetoothLogStatus() {
		return logEnable;
	}

	public static int i(String tag, String msg) {
		return logEnable ? Log.i(tag, msg) : 1;
	}

	public static void setBluetoothLog(boolean v) {
		// This goes through Log directly, so the change is recorded even when logging is being
		// turned off.
		Log.d(DEBUG_TAG, "log enable=" + v);
		logEnable = v;
	}

	public static int v(String tag, String msg) {
		return logEnable ? Log.v(tag, msg) : 1;
	}

	public static int w(String tag, String msg) {
		return logEnable ? Log.w(tag, msg) : 1;
	}
}
