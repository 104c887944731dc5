/*
 * Runs on FragmentCash's handler to debounce fee queries, and re-enables the send button on
 * message 4097.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class CashHandler extends Handler {
	final FragmentCash owner;

	CashHandler(FragmentCash fragmentCash) {
		this.owner = fragmentCash;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1793: // 输入金额变化后查询手续费
			String text = (String) msg.obj;

			// CashTextWatcher posts each edit as message 1793 after a delay. Only a message whose
			// text still equals the latest cost goes on. For example, typing "1", "10", "100"
			// posts three messages, and only the "100" one matches.
			if (!owner.cost.equals(text)) {
				return;
			}

			if (!TextUtils.isEmpty(owner.cost)) {
				owner.queryCashCost(owner.cost);
			} else {
				if(owner.cashType.equals("T0")){
					owner.tv_poundage.setText("");
				}else{
					owner.tv_poundage.setText("免手续费");
				}
			}
			break;
		case 4097:
			owner.btn_send.setEnabled(true);
			break;

		default:
			break;
		}
	}

}
