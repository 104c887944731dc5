/*
 * Both helpers parse a server response that may carry its real payload as a string in a "jsonStr"
 * field; they remove the text "jsonStr=" and parse what is left. parseWrappedJson returns null on
 * a parse error. parseJsonObject returns the outer object when "jsonStr" is empty and null on a
 * parse error.
 */
package com.sh.yunrich.huishua.util;

import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	public static JSONObject parseWrappedJson(String s) {
		JSONObject jobject = null;
		try {
			jobject = new JSONObject(s);
			LogUtils.i("json:"+jobject.toString());
			String str = (String) jobject.opt("jsonStr");
			if (!TextUtils.isEmpty(str)) {
				// replace removes every occurrence of "jsonStr=", not just one at the start.
				str = str.replace("jsonStr=", "");
				jobject = new JSONObject(str);
			}
		} catch (org.json.JSONException jsonexception) {
			jsonexception.printStackTrace();
			jobject = null;
		}
		return jobject;
	}

	/**
	 * 载入json
	 */
	public static JSONObject parseJsonObject(String s) {
		JSONObject object = null;
		JSONObject json = null;
		try {
			object = new JSONObject(s);
			String str = object.optString("jsonStr");
			if (!TextUtils.isEmpty(str)) {
				str = str.replace("jsonStr=", "");
				json = new JSONObject(str);
				object.optString("macStr");
			}else{
				json = object;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

}
