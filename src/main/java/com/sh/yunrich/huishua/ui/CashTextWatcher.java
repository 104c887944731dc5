/*
 * Watches FragmentCash's amount field. The send button is enabled only while the field has text,
 * and for the T0 cash type each edit schedules a fee query through the fragment's handler.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

class CashTextWatcher implements TextWatcher {
	final FragmentCash owner;

	CashTextWatcher(FragmentCash fragmentCash) {
		this.owner = fragmentCash;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// 添加输入金额判断，金额为空按钮不可点击
		if (s.toString().isEmpty()) {
			owner.btn_send.setEnabled(false);
		} else {
			owner.btn_send.setEnabled(true);
		}

		if (!"T0".equals(owner.cashType)) {
			return;
		}

		// cost is updated before the delayed message is queued. CashHandler compares the two after
		// 2000 ms, so only the last edit within that window triggers a query.
		Message msg = Message.obtain();
		msg.what = 1793;
		msg.obj = s.toString();

		owner.cost = s.toString();

		owner.mHandler.sendMessageDelayed(msg, 2000);
	}

}
