/*
 * Receives transaction list data for FragmentJiaoYiDetail on message 1. The obj is JSON array
 * text, which is parsed into JiaoyiRecord items and saved or updated in the local database, and
 * then the fragment's refreshList runs.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.DbException;
import com.sh.yunrich.huishua.bean.JiaoyiRecord;

import java.util.List;

class JiaoYiDetailHandler extends Handler {
	final FragmentJiaoYiDetail owner;

	JiaoYiDetailHandler(FragmentJiaoYiDetail fragmentJiaoYiDetail) {
		this.owner = fragmentJiaoYiDetail;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String listData = (String) msg.obj;
			// Empty text or the literal "null" means there are no records in range: a toast is
			// shown and the list is still refreshed, with no database write.
			if (TextUtils.isEmpty(listData)
					|| "null".equalsIgnoreCase(listData)) {
				Toast.makeText(owner.getActivity(), "当前时间范围内无交易记录！",
						Toast.LENGTH_SHORT).show();
				owner.refreshList();
				return;

			}
			List<JiaoyiRecord> list = JSON.parseArray(listData,
					JiaoyiRecord.class);
			try {
				owner.dbUtils.saveOrUpdateAll(list);
				owner.refreshList();
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}
}
