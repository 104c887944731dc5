/*
 * Handler for FragmentQxDetail that acts only on message 2. It parses the posted JSON list into
 * CashRecord objects with fastjson, saves or updates them in the fragment's database, and then
 * refreshes the fragment's list. Because dispatchMessage is overridden without calling super,
 * handleMessage and posted Runnables never run on this handler.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.DbException;
import com.sh.yunrich.huishua.bean.CashRecord;

import java.util.List;

class QxDetailHandler extends Handler {
	final FragmentQxDetail detail;


	QxDetailHandler(FragmentQxDetail detail) {
		this.detail = detail;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 2:// 提现列表
			String cashlist = (String) msg.obj;
			// An empty string or the literal "null" skips parsing and saving, but the list is
			// still refreshed if the fragment has an activity.
			if (!TextUtils.isEmpty(cashlist)&&!"null".equalsIgnoreCase(cashlist)) {
				List<CashRecord> cashRecordList = JSON.parseArray(cashlist, CashRecord.class);
				try {
					detail.dbUtils.saveOrUpdateAll(cashRecordList);
					detail.refreshList();
				} catch (DbException e) {
					// A database error is printed and the refresh is skipped.
					e.printStackTrace();
				}
			}else{
				if(detail.getActivity()!=null) detail.refreshList();
			}
			break;
		default:
			break;
		}
	}
	
}
