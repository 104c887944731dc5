/*
 * Starts a refund for a tapped transaction row and picks the route from which payment amounts are
 * positive. Rows already marked as returned are skipped, and card or instalment payments get a
 * notice that a return is not supported. Otherwise, cash goes to a refund confirmation, and WeChat
 * or Alipay goes to a password dialog with the matching order number.
 */
package com.elnetor.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.elnetor.util.Button_Utils;

import zt.org.json.JSONObject;

class ReturnGoodsClickListener implements View.OnClickListener {
    final ReturnGoodsAdapter adapter;
    private int  position;

    ReturnGoodsClickListener(ReturnGoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!Button_Utils.isFastDoubleClick()) {
            JSONObject object = adapter.data.optJSONObject(position);
            // Only rows whose isreturn is exactly N go on; a missing field gives an empty string
            // and also stops here.
            if (object.optString("isreturn").equals("N")) {//判断是否已退货
                double bankCardAmount = object.optDouble("bankCardAmount");//刷卡
                double instalmentAmount = object.optDouble("instalmentAmount");//分期付
                // A missing amount parses to NaN, which fails every > 0 test and so counts as
                // unpaid.
                if ((bankCardAmount > 0) || (instalmentAmount > 0)) {
                    //提示非退货
                    new AlertDialog.Builder(adapter.context)
                            .setTitle("提示")
                            .setMessage(
                                    "该交易不支持退货")
                            .setPositiveButton("取消", new ReturnGoodsCancelListener(this))
                            .show();

                } else {//其他支付方式
                    // The checks run in a fixed order: card or instalment, then cash, then WeChat,
                    // then Alipay. So a row with cash 10 and WeChat 5 goes to the cash refund
                    // confirmation.
                    double rmbAmount = object.optDouble("rmbAmount");//现金
                    if (rmbAmount > 0) {
                        adapter.activity.showRefundConfirm(object);
                    } else {
                        double wxpAmount = object.optDouble("wxpAmount");//微信支付
                        if (wxpAmount > 0) {
                            adapter.activity.showPasswordDialog("WXP", object.optString("wxpOrderNo"));
                        } else {
                            double alpAmount = object.optDouble("alpAmount");//支付宝
                            // If no amount is positive, the tap has no effect.
                            if (alpAmount > 0) {
                                adapter.activity.showPasswordDialog("ALP", object.optString("alpOrderNo"));
                            }
                        }
                    }
                }
            }
        }
    }

}
