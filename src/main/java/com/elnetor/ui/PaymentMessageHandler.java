/*
 * Drives the card reader and sale flow for PaymentInformationActivity by reacting to numbered
 * Message codes and writing the results into the activity's fields. Message 273 fixes isPBOC, then
 * either reads the card data at once or starts the reader. Later messages collect the PAN, track
 * data, expiry and PIN, then build the orderSeq JSON. Each send to bankDevice carries a code that
 * matches a later case here. Message 262 fills submitParams and calls submitCashier, and message
 * 313 stores the TC request and finishes an IC sale. Messages 769 and 770 show the sale result
 * dialog and a QR code dialog.
 */
package com.elnetor.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.util.CardMessage;
import com.sh.yunrich.huishua.util.HexUtils;
import com.elnetor.util.Arith;
import com.elnetor.util.DensityUtil;
import com.elnetor.util.EncodingHandler;
import com.elnetor.widget.AlertQrcode;
import com.elnetor.widget.MyDialog;
import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class PaymentMessageHandler extends Handler {
	final PaymentInformationActivity activity;

	PaymentMessageHandler(PaymentInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		Bundle bundle;
		// Every case assumes message.obj has the type it casts to; a mismatched object would throw
		// a ClassCastException.
		switch(message.what) {
			case 260:
				// The PAN is kept unmasked in cardNumber. Only the display is masked: every digit
				// with six digits before it and four after it becomes '*', so 1234567890123456
				// shows as 123456******3456.
				this.activity.cardNumber = (String)message.obj;
				// show the card number with the middle digits masked
				this.activity.discountAmountInput.setText(this.activity.cardNumber.replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*"));
				// The reader is switched to mode 261, the same code the next case handles.
				this.activity.bankDevice.setMode(261);
				break;
			case 261:
				bundle = (Bundle)message.obj;
				// Track2 and Track3 are stored in terminalNo and deviceCode. The PAN and
				// paddedAmount are then sent with tag 263, the case that passes its reply to
				// startTransaction.
				this.activity.terminalNo = bundle.getString("Track2");
				this.activity.deviceCode = bundle.getString("Track3");
				this.activity.cardExpiry = bundle.getString("Expire");
				this.activity.bankDevice.sendTagged(this.activity.cardNumber, this.activity.paddedAmount, 263);
				break;
			case 262:
				// The orderSeq built under 264 becomes jsonStr, and this reply becomes macStr;
				// case 272 later compares a device reply against this macStr.
				this.activity.submitParams.put("jsonStr", this.activity.orderSeq);
				this.activity.submitParams.put("macStr", message.obj);
				this.activity.refreshAmounts();
				if(this.activity.progressDialog != null) {
					this.activity.progressDialog.dismiss();
				}

				this.activity.submitParams.put("pos_id", this.activity.posId);
				this.activity.submitParams.put("fill_code", this.activity.prefs.getString("fill_code", ""));
				this.activity.submitParams.put("serialNumberBankCard", this.activity.orderNo);
				this.activity.submitParams.put("pr", this.activity.extraText);
				// submitCashier is called only after every submitParams field above is set and the
				// progress dialog is closed.
				this.activity.submitCashier();
				break;
			case 263:
				String pin;
				// The reply is either raw bytes, which are turned into a hex string, or a String
				// used as is. Any other type is ignored, and no transaction starts.
				if(message.obj instanceof byte[]) {
					pin = HexUtils.bytesToHexString((byte[])((byte[])message.obj));
					this.activity.startTransaction(pin);
				} else if(message.obj instanceof String) {
					pin = (String)message.obj;
					this.activity.startTransaction(pin);
				}
				break;
			case 264:
				this.activity.signData = (String)message.obj;
				this.activity.extraText = "1001";
				// PAN is written masked, AMT is yhk_js rounded to two places, PR is the 1001 set
				// just above, and both ORDID and MERPRIV carry orderNo.
				this.activity.orderSeq = "{\"VER\":\"66\",\"PR\":\"" + this.activity.extraText + "\",\"PAN\":\"" + this.activity.cardNumber.replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*") + "\",\"AMT\":\"" + Arith.round(this.activity.calculation.yhk_js, 2, Boolean.valueOf(true)) + "\",\"PSEQ\":\"" + this.activity.timeStamp + "\",\"EXP\":\"" + this.activity.cardExpiry + "\",\"SVR\":\"" + this.activity.payTypeCode + "\",\"ICSEQ\":\"" + this.activity.reservedText2 + "\",\"PINLEN\":\"" + this.activity.subTypeFlag + "\",\"POSID\":\"" + this.activity.posId + "\",\"SENS\":\"" + this.activity.signData + "\",\"ORDID\":\"" + this.activity.orderNo + "\",\"IC\":\"" + this.activity.statusText + "\",\"CUSTID\":\"" + this.activity.prefs.getString("CUSTID", "") + "\",\"MERPRIV\" :\"" + this.activity.orderNo + "\" }";
				// Tag 262 matches the case above that stores the reply as macStr and submits the
				// cashier request.
				this.activity.bankDevice.sendText(262, this.activity.orderSeq);
				break;
			case 265:
				// The bytes are decoded with the platform default charset. A reply of exactly
				// "error" resets the card flow instead of building a request.
				String result = new String((byte[])((byte[])message.obj));
				if("error".equals(result)) {
					this.activity.resetBankCard();
				} else {
					this.activity.statusText = result;
					// statusText takes the reply, and orderSeq is rebuilt as a shorter JSON with
					// ORG and IC. Its reply under tag 313 completes the sale.
					this.activity.orderSeq = "{\"VER\":\"66\",\"PR\":\"" + this.activity.extraText + "\",\"PAN\":\"" + this.activity.cardNumber.replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*") + "\",\"AMT\":\"" + Arith.round(this.activity.calculation.yhk_js, 2, Boolean.valueOf(true)) + "\",\"PSEQ\":\"" + this.activity.timeStamp + "\",\"POSID\":\"" + this.activity.posId + "\",\"ORG\":\"" + this.activity.orderNo + "\",\"IC\":\"" + this.activity.statusText + "\"}";
					this.activity.bankDevice.sendText(313, this.activity.orderSeq);
				}
				break;
			case 272:
				// The reply must equal the macStr stored under case 262. On a match,
				// reservedText1, the IC field from the server response, is sent with tag 265.
				if(this.activity.submitParams.optString("macStr").equals((String)message.obj)) {
					this.activity.bankDevice.sendTextDefault(265, this.activity.reservedText1);
				} else {
					this.activity.resetBankCard();
					(new AlertDialog.Builder(this.activity.context)).setTitle("提示").setMessage("MacStr不一致，请重试").setPositiveButton("取消", new EmptyDialogClickListener(this)).show();
				}
				break;
			case 273:
				// initTimestamps runs before any command below that passes shortDate or timeStamp.
				this.activity.initTimestamps();
				int cardType = this.activity.bankDevice.cardTypeCode(message.obj);
				// Codes 0 and 3 clear isPBOC, and codes 1 and 4 set it. Any other code, such as 2,
				// leaves the old value, and none of the branches below run.
				if(cardType == 0 || cardType == 3) {
					this.activity.isPBOC = false;
				} else if(cardType == 1 || cardType == 4) {
					this.activity.isPBOC = true;
				}

				// types 3 and 4 already carry the card data
				if(cardType == 3 || cardType == 4) {
					// One toEmvResult call supplies the PAN, expiry, tracks, IC sequence and IC
					// data, so the reader goes straight to the tag 263 request.
					CardMessage cardMessage = this.activity.bankDevice.toEmvResult(message.obj);
					this.activity.cardNumber = cardMessage.getPan();
					this.activity.discountAmountInput.setText(this.activity.cardNumber.replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*"));
					this.activity.cardExpiry = cardMessage.getExpiry();
					this.activity.terminalNo = cardMessage.getTrack2();
					this.activity.reservedText2 = cardMessage.getIcSeq();
					this.activity.deviceCode = cardMessage.getTrack3();
					this.activity.statusText = cardMessage.getIcData();
					this.activity.bankDevice.sendTagged(this.activity.cardNumber, this.activity.paddedAmount, 263);
				}

				if(cardType == 1 || cardType == 0) {
					// For code 1, sendCommand starts the IC read with the amount and timestamps.
					// For code 0, statusText is cleared so IC is empty, and resetDevice(260) leads
					// to the card number case.
					if(this.activity.isPBOC) {
						this.activity.transType = "IC卡联机消费（I）";
						this.activity.extraText = "1001";
						this.activity.bankDevice.sendCommand((byte)0, this.activity.paddedAmount, this.activity.shortDate, this.activity.timeStamp);
					} else {
						this.activity.transType = "联机消费（S）";
						this.activity.extraText = "1001";
						this.activity.statusText = "";
						this.activity.bankDevice.resetDevice(260);
					}
				}
				break;
			case 276:
			case 295:
				// Codes 276 and 295 share one cancel path: yhk_js is zeroed, the amounts are
				// refreshed, and each dialog that exists is closed.
				this.activity.calculation.yhk_js = 0.0D;
				this.activity.refreshAmounts();
				if(this.activity.bankCardDialog != null) {
					this.activity.bankCardDialog.dismiss();
				}

				if(this.activity.progressDialog != null) {
					this.activity.progressDialog.dismiss();
				}
				break;
			case 294:
				// Only the card fields are stored here; unlike 273, this case sends nothing to the
				// device.
				CardMessage swipedCard = this.activity.bankDevice.toEmvResult(message.obj);
				this.activity.cardNumber = swipedCard.getPan();
				this.activity.discountAmountInput.setText(this.activity.cardNumber.replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*"));
				this.activity.cardExpiry = swipedCard.getExpiry();
				this.activity.terminalNo = swipedCard.getTrack2();
				this.activity.reservedText2 = swipedCard.getIcSeq();
				break;
			case 296:
				CardMessage icCard = this.activity.bankDevice.toCardData(message.obj);
				this.activity.statusText = icCard.getIcData();
				// An empty pin block means the PIN is still requested with tag 263; a non-empty
				// one starts the transaction directly. The case has no break and falls into
				// default, which only breaks.
				if(icCard.getPinBlock().isEmpty()) {
					this.activity.bankDevice.sendTagged(this.activity.cardNumber, this.activity.paddedAmount, 263);
				} else {
					this.activity.startTransaction(icCard.getPinBlock());
				}
			default:
				break;
			case 307:
			case 308:
				this.activity.progressDialog.dismiss();
				// The progress dialog is closed and the user is asked to retry after a device
				// connection error.
				MyToast.showToast(this.activity.context, "设备连接错误，请按确认重试！", 1);
				break;
			case 311:
				// The button is relabeled and the TC request sent only when showBankCardDialog
				// returns true.
				if(this.activity.showBankCardDialog()) {
					this.activity.bdButton.setText("请按照刷卡器进行操作!");
					this.activity.sendTcRequest();
				}
				break;
			case 313:
				this.activity.submitParams.put("jsonStr", this.activity.orderSeq);
				this.activity.submitParams.put("macStr", message.obj);
				// The submitParams JSON is saved under TC_request with commit, which writes
				// synchronously, before sendTcConfirm is called.
				this.activity.prefsEditor.putString("TC_request", this.activity.submitParams.toString()).commit();
				this.activity.sendTcConfirm();
				this.activity.bankDevice.sendString("交易成功!");
				MyToast.showToast(this.activity.context, "IC交易已成功！", 2);
				this.activity.bankCardDialog.dismiss();
				// This ends the same way as a successful swipe: the device gets a success text, a
				// toast is shown, the card dialog closes and the signature step starts.
				this.activity.launchSignature();
				break;
			case 544:
				this.activity.progressDialog.show();
				// bankDevice is re-bound to this context and messageHandler before the device is
				// saved and started.
				this.activity.bankDevice.reinitialize(this.activity.context, this.activity.messageHandler);
				this.activity.saveDeviceAndStart();
				break;
			case 546:
				// message.obj must be a Boolean. True reconnects with a null Device; false shows
				// an error toast and closes the progress dialog.
				if(((Boolean)message.obj).booleanValue()) {
					this.activity.bankDevice.reinitialize(this.activity.context, this.activity.messageHandler);
					this.activity.bankDevice.connect((Device)null);
				} else {
					MyToast.showToast(this.activity.context, "获取商品信息错误，请按确认重试！", 1);
					this.activity.progressDialog.dismiss();
				}
				break;
			case 769:
				// A JSONArray, or any other object that is not a JSONObject, is ignored.
				if(!(message.obj instanceof JSONArray)) {
					if(message.obj instanceof JSONObject) {
						JSONObject saleJson = (JSONObject)message.obj;
						// On success, salesId and serialNumber are kept for printing. The dialog's
						// Sign_Out button confirms and returns, and Confirm, relabeled for
						// printing, prints the receipt.
						if(saleJson.optString("result").equals("success")) {
							this.activity.salesId = saleJson.optString("salesId");
							this.activity.serialNumber = saleJson.optString("serialNumber");
							MyToast.showToast(this.activity.context, saleJson.optString("Msg"), 2);
							MyDialog dialog = new MyDialog(this.activity.context);
							dialog.alert_text2();
							dialog.msg.setText("找零：" + Arith.round(this.activity.changeAmount, 2, Boolean.valueOf(true)) + "元");
							dialog.Confirm.setText("打印");
							dialog.DialogShow();
							dialog.Sign_Out.setOnClickListener(new ConfirmDialogClickListener(this, dialog));
							dialog.Confirm.setOnClickListener(new PrintReceiptClickListener(this));
						} else {
							MyToast.showToast(this.activity.context, saleJson.optString("errMsg"), 0);
						}
					}
				}
				break;
			case 770:
				JSONObject qrJson = (JSONObject)message.obj;
				if(qrJson.optString("result").equals("success")) {
					// A new AlertQrcode replaces any earlier qrcodeDialog. Its left button only
					// dismisses it, while Sign_out returns to the sales screen.
					this.activity.qrcodeDialog = new AlertQrcode(this.activity.context, this.activity.clickListener, 1);
					this.activity.qrcodeDialog.titleName.setText("分期支付");
					this.activity.qrcodeDialog.title2.setText("付款金额：" + this.activity.wxpAmount + "元");
					this.activity.qrcodeDialog.title.setText(qrJson.optString("Msg"));
					this.activity.qrcodeDialog.leftButton.setOnClickListener(new QrDialogCloseListener(this));
					this.activity.qrcodeDialog.Sign_out.setOnClickListener(new ReturnToSalesClickListener(this));
					View view = this.activity.findViewById(R.id.main);
					this.activity.qrcodeDialog.setHeight(view.getHeight());
					// Gravity 81 is BOTTOM | CENTER_HORIZONTAL, and the popup's height is set to
					// the main view's height.
					this.activity.qrcodeDialog.showAtLocation(view, 81, 0, 0);
					// The QR image is 170dp square, converted to pixels, with a logo drawable
					// passed to createQRImage.
					Bitmap bitmap = EncodingHandler.createQRImage(qrJson.optString("qrcode"), DensityUtil.dip2px(this.activity.context, 170.0F), DensityUtil.dip2px(this.activity.context, 170.0F), BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.yrslogo));
					this.activity.qrcodeDialog.imageView1.setImageBitmap(bitmap);
				} else {
					MyToast.showToast(this.activity.context, qrJson.optString("Msg"), 0);
				}
		}

	}
}
