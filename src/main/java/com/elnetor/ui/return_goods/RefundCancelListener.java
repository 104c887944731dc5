/*
 * Handles the refund dialog's close button with an empty handler, so clicking only dismisses the
 * dialog, as AlertDialog buttons do by default.
 */
package com.elnetor.ui.return_goods;

import android.content.DialogInterface;

/**
 * 退货取消监听器
 *
 */
class RefundCancelListener implements DialogInterface.OnClickListener {
    final ReturnGoodsActivity activity;

    RefundCancelListener(ReturnGoodsActivity activity) {
        this. activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
