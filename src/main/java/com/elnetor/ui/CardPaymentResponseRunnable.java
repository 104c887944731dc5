/*
 * Applies a card payment response to PaymentInformationActivity on the UI thread. An "isCheck"
 * response is first replaced by the JSON decrypted from its WebMsg field; if decryption or parsing
 * fails, a toast asks the user to check the phone's time and processing stops. The rest branches
 * on the activity's isPBOC flag. When isPBOC is false, RESP "000" stores the receipt fields and
 * moves on to signature; any other RESP clears the card amount and shows an alert. When isPBOC is
 * true, pr and IC are first written into submitParams, and on success jsonStr is sent back to the
 * device with tag 272.
 */
package com.elnetor.ui;

import android.app.AlertDialog;

import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CryptoUtils;
import com.elnetor.widget.MyToast;

import zt.org.json.JSONObject;

class CardPaymentResponseRunnable implements Runnable {
	final CardPaymentCallback outer;
	final Object response;

	CardPaymentResponseRunnable(CardPaymentCallback outer, Object response) {
		this.outer = outer;
		this.response = response;
	}

	@Override
	public void run() {
		JSONObject json = (JSONObject)this.response;
		// an "isCheck" response carries the real result encrypted in WebMsg
		if(json != null && json.optString("RESP").equals("isCheck")) {
			try {
				String decrypted = CryptoUtils.decryptMinute(json.optString("WebMsg"), "YOUR_WEBMSG_KEY");
				json = new JSONObject(decrypted);
				LogUtils.i("/api/YZFCashier/Submit:" + json.toString());
			} catch (Exception e) {
				MyToast.showToast(this.outer.activity.context, "解析数据错误，请检查您的手机时间！", 0);
				e.printStackTrace();
				return;
			}
		}

		if(!this.outer.activity.isPBOC) {
			// Only "000" counts as success. Any other RESP goes to the failure branch, including a
			// missing one, which optString returns as "".
			if(json.optString("RESP").equals("000")) {
				this.outer.activity.refNumber = json.optString("REF", "");
				this.outer.activity.refDate = json.optString("DATE", "");
				this.outer.activity.merchantId = json.optString("bkmerid", "");
				this.outer.activity.printType = json.optString("prt", "");
				this.outer.activity.bankBatchNo = json.optString("BatchNumber", "");
				this.outer.activity.authNo = json.optString("AUTH");
				this.outer.activity.pendingMessage = json.optString("t");
				MyToast.showToast(this.outer.activity.context, "刷卡交易已成功", 2);
				this.outer.activity.bankCardDialog.dismiss();
				this.outer.activity.bankDevice.sendString("交易成功!");
				// The device is told the trade succeeded before the signature step starts.
				this.outer.activity.launchSignature();
			} else {
				if(this.outer.activity.bankCardDialog != null) {
					this.outer.activity.bankCardDialog.dismiss();
				}

				// Zeroing yhk_js and refreshing removes the card share from the totals before the
				// alert appears. The alert's button returns to the previous screen.
				this.outer.activity.calculation.yhk_js = 0.0D;
				this.outer.activity.refreshAmounts();
				(new AlertDialog.Builder(this.outer.activity.context)).setTitle("提示").setMessage(json.optString("RESPDESC")).setPositiveButton("取消", new DismissPaymentDialogListener(this)).show();
			}
		} else if(this.outer.activity.isPBOC) {
			// The IC path always sets pr to 9017 and copies the response's IC field into
			// submitParams before RESP is checked. Both values are therefore present whether or
			// not the payment succeeded.
			this.outer.activity.extraText = "9017";
			this.outer.activity.submitParams.put("pr", this.outer.activity.extraText);
			this.outer.activity.reservedText1 = json.optString("IC");
			this.outer.activity.submitParams.put("IC", this.outer.activity.reservedText1);
			if(json.optString("RESP").equals("000")) {
				this.outer.activity.refNumber = json.optString("REF", "");
				this.outer.activity.refDate = json.optString("DATE", "");
				this.outer.activity.merchantId = json.optString("bkmerid", "");
				this.outer.activity.printType = json.optString("prt", "");
				this.outer.activity.bankBatchNo = json.optString("BatchNumber", "");
				this.outer.activity.authNo = json.optString("AUTH");
				this.outer.activity.pendingMessage = json.optString("t");
				// On success the receipt fields are stored, but no signature is launched here. Tag
				// 272 is the code PaymentMessageHandler handles by comparing the reply with the
				// stored macStr.
				this.outer.activity.bankDevice.sendText(272, this.outer.activity.submitParams.optString("jsonStr"));
			} else {
				if(this.outer.activity.bankCardDialog != null) {
					this.outer.activity.bankCardDialog.dismiss();
				}

				this.outer.activity.calculation.yhk_js = 0.0D;
				this.outer.activity.refreshAmounts();
				// Unlike the other failure branch, this one also disconnects the device. The
				// alert's button returns to the previous screen only when the intent's payment
				// extra is not YZF.
				this.outer.activity.bankDevice.disconnect();
				(new AlertDialog.Builder(this.outer.activity.context)).setTitle("提示").setMessage(json.optString("RESPDESC")).setPositiveButton("取消", new ConditionalRetryDialogListener(this)).show();
			}
		}

	}
}
