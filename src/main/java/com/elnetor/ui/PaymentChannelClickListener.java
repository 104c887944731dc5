/*
 * Click handler shared by the ButALP and ButWXP buttons: it closes the activity's qrcodeDialog and
 * starts a transaction with that button's channel code.
 */
package com.elnetor.ui;

import android.view.View;

import com.sh.yunrich.huishua.R;

/**
 * 支付渠道选择监听器
 * 处理支付宝/微信支付按钮点击
 */
class PaymentChannelClickListener implements View.OnClickListener {
    final PaymentInformationActivity activity;

    PaymentChannelClickListener(PaymentInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views with any other id fall through both checks, leaving the dialog open and starting
        // nothing.
        if (id == R.id.ButALP) {
            activity.qrcodeDialog.dismiss();
            activity.startTransaction("ALP");
        } else if (id == R.id.ButWXP) {
            activity.qrcodeDialog.dismiss();
            activity.startTransaction("WXP");
        }
    }
}
