/*
 * Shows a payment QR code on the UI thread after a tagged request succeeds. The outer callback's
 * tag picks the title: ALP and WXP each set their own, and any other tag keeps the dialog's
 * default. The dialog is shown at the bottom of the main view with a 170dp QR image of the qrcode
 * field. queryPaymentCallback is then started with the tag and the returned orderNum. A result
 * other than success only shows Msg in a toast.
 */
package com.elnetor.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.sh.yunrich.huishua.R;
import com.elnetor.util.DensityUtil;
import com.elnetor.util.EncodingHandler;
import com.elnetor.widget.AlertQrcode;
import com.elnetor.widget.MyToast;

import zt.org.json.JSONObject;

class PaymentQrRunnable implements Runnable {
	final PaymentTaggedCallback outer;
	final Object response;

	PaymentQrRunnable(PaymentTaggedCallback outer, Object response) {
		this.outer = outer;
		this.response = response;
	}

	@Override
	public void run() {
		JSONObject json = (JSONObject)this.response;
		if(json.optString("result").equals("success")) {
			String orderNum = json.optString("orderNum");
			// A new dialog replaces any qrcodeDialog the activity held before.
			outer.activity.qrcodeDialog = new AlertQrcode(outer.activity.context, outer.activity.clickListener, 1);
			if(outer.tag.equals("ALP")) {
				outer.activity.qrcodeDialog.titleName.setText("淘宝支付");
			} else if(outer.tag.equals("WXP")) {
				outer.activity.qrcodeDialog.titleName.setText("微信支付");
			}

			outer.activity.qrcodeDialog.title2.setText("付款金额：" + outer.activity.wxpAmount + "元");
			outer.activity.qrcodeDialog.title.setText(json.optString("Msg"));
			outer.activity.qrcodeDialog.leftButton.setOnClickListener(new QrDialogDismissListener(this));
			View view = outer.activity.findViewById(R.id.main);
			outer.activity.qrcodeDialog.setHeight(view.getHeight());
			// Gravity 81 is BOTTOM | CENTER_HORIZONTAL; the popup's height is set to match the
			// main view.
			outer.activity.qrcodeDialog.showAtLocation(view, 81, 0, 0);
			Bitmap bitmap = EncodingHandler.createQRImage(json.optString("qrcode"), DensityUtil.dip2px(outer.activity.context, 170.0F), DensityUtil.dip2px(outer.activity.context, 170.0F), BitmapFactory.decodeResource(outer.activity.getResources(), R.drawable.iconfont_weixin));
			outer.activity.qrcodeDialog.imageView1.setImageBitmap(bitmap);
			// The payment query is started last, after the dialog is on screen, using this
			// response's orderNum.
			outer.activity.queryPaymentCallback(outer.tag, orderNum);
		} else {
			MyToast.showToast(outer.activity.context, json.optString("Msg"), 0);
		}

	}
}
