/*
 * Handles delayed messages for CashTypeActivity. Message 1793 is the debounced amount check posted
 * by FeeTextWatcher, and 4097 re-enables the send button.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class CashTypeHandler extends Handler {
	final CashTypeActivity activity;

	CashTypeHandler(CashTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {

		switch (msg.what) {
		case 1793: { // 等待输入取现金额
			String tempStr = (String) msg.obj;
			// Only a message whose text still equals tempText acts, and older keystrokes' messages
			// fall through. The fee is therefore requested once input has stayed unchanged for
			// three seconds.
			if (activity.tempText.equals(tempStr)) {
				if (!TextUtils.isEmpty(activity.tempText)) {
					activity.requestFee(activity.tempText);
				} else {
					// An empty amount clears the fee for T0 and shows 免手续费 for any other type.
					if ("T0".equals(activity.cashType)) {
						activity.feeView.setText("");
					} else {
						activity.feeView.setText("免手续费");
					}
				}
				break;
			}
		}
			break;
		case 4097:
			activity.sendButton.setEnabled(true);
			break;
		}
	}
}
