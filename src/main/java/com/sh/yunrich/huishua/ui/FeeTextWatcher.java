/*
 * Watches the amount field of CashTypeActivity. It enables send only while the text is non-empty,
 * and for T0 it posts a debounced fee check.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

class FeeTextWatcher implements TextWatcher {

	final CashTypeActivity activity;

	FeeTextWatcher(CashTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().isEmpty()) {
			activity.sendButton.setEnabled(false);
		} else {
			activity.sendButton.setEnabled(true);
		}
		if ("T0".equals(activity.cashType)) {
			Message msg = Message.obtain();
			msg.what = 1793;
			msg.obj = s.toString();
			// tempText records the latest text. Each keystroke queues its own message three
			// seconds out, and CashTypeHandler acts only on the one whose text still matches.
			activity.tempText = s.toString();
			activity.timeoutHandler.sendMessageDelayed(msg, 3000);
		}
	}
}
