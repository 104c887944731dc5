/*
 * Receives the CASHLOGLIST text that CashRecordsQueryCallback sends as message 2. It parses the
 * text into CashRecord rows, saves or updates them through activity.dbUtils, and then reloads the
 * records from local storage.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.DbException;
import com.sh.yunrich.huishua.bean.CashRecord;

import java.util.List;

class CashRecordsHandler extends Handler {
	final CashRecordsActivity activity;

	CashRecordsHandler(CashRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {

		switch (msg.what) {
		case 2:
			String str = (String) msg.obj;
			// Empty or "null" text skips parsing and reloads only what is already stored.
			if (!TextUtils.isEmpty(str) && !"null".equalsIgnoreCase(str)) {
				List<CashRecord> arr = JSON.parseArray(str, CashRecord.class);
				try {
					activity.dbUtils.saveOrUpdateAll(arr);
					activity.loadLocalRecords();
				} catch (DbException e) {
					// On a database error, loadLocalRecords is not called.
					e.printStackTrace();
				}
			} else {
				activity.loadLocalRecords();
			}
			break;

		}
	}
}
