/*
 * Watches SMS changes and pulls a six-digit code from the newest inbox message carrying a fixed
 * bracketed tag. It passes the code to the handler given at construction, which also runs
 * onChange.
 */
package com.sh.yunrich.huishua.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import config.SiteConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {

	private Context context;
	private Handler handler;

	public SmsObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		super.onChange(selfChange, uri);
		// 读取收件箱中的短信
		if (uri.toString().equals("content://sms")
				|| uri.toString().equals("content://sms/raw")) {
			// Notifications for the bare sms and sms/raw URIs are skipped; any other change
			// triggers a read of the inbox.
			return;
		}
		Uri inbox = Uri.parse("content://sms/inbox");

		// Sorted by date descending, so the first row is the newest message.
		Cursor return_value = context.getContentResolver().query(inbox, null,
				null, null, "date desc");
		if (return_value != null) {
			if (return_value.moveToFirst()) { // 需要读取当前phone所有短信的话，这里不需要判断
				String body = return_value.getString(return_value
						.getColumnIndex("body"));
				if (body.contains("【示例公司】")) {
					// The first run of six digits wins, and a longer run gives its first six, e.g.
					// 12345678 yields 123456.
					Pattern continuousPattern = Pattern.compile("(\\d{6})");
					Matcher m = continuousPattern.matcher(body);
					String dynamicId = "";
					while (m.find()) {
						for (int i = 0; i <= m.groupCount(); i++) {
							String group = m.group(i);
							if (group != null) {

								String matchData = group;
								if (dynamicId.equals("")) {
									if (matchData.length() == 6) {
										dynamicId = matchData.trim();
									}
								}
							}
						}
						if (dynamicId != "") {
							break; // 跳出外层循环
						}
					}

					if (!dynamicId.equals("")) {
						// Posted with SiteConfig.uploadMaxSize as the message code and the digits
						// as obj.
						Message message = handler.obtainMessage(
								SiteConfig.uploadMaxSize, dynamicId);
						message.sendToTarget();
					}
				}
			}
			return_value.close();
		}
	}
}
