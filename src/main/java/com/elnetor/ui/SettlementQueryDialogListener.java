/*
 * Dialog button handler that sends a GET settlement query for the user id typed into the given
 * EditText and sends the reply to SettlementQueryCallback.
 */
package com.elnetor.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;

/**
 * 结算查询对话框监听器
 * 处理结算查询按钮点击
 */
class SettlementQueryDialogListener implements DialogInterface.OnClickListener {
    final PaymentInformationActivity activity;
    final EditText input;

    SettlementQueryDialogListener(PaymentInformationActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        app.network.ApiClient req = new app.network.ApiClient(activity.context, activity);
        // The id is read from the EditText when the button is pressed, not when the listener was
        // created, and the RequestParams passed are empty.
        req.sendGet("/api/SettlementReceivables?type=yl_select&userId=" + input.getText().toString(),
                new RequestParams());
        req.setCallback(new SettlementQueryCallback(this));
    }
}
