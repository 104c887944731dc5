/*
 * Checkout from the cart preview dialog. With goods in the cart, it closes the dialog and starts
 * PaymentInformationActivity for request code 110, passing both totals, the cart as JSON text, a
 * payment value and spzf set to false. With an empty cart, it shows a toast.
 */
package com.elnetor.ui.sales_goods;

import android.app.AlertDialog;
import android.view.View;

import com.elnetor.ui.PaymentInformationActivity;
import com.elnetor.util.Button_Utils;
import com.elnetor.widget.MyToast;

class SubmitClickListener implements View.OnClickListener {

    final PreviewClickListener previewListener;
    final AlertDialog dialog;

    SubmitClickListener(PreviewClickListener previewListener, AlertDialog dialog) {
        this.previewListener = previewListener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if (!Button_Utils.isFastDoubleClick()) {
            if (previewListener.fragment.map_code != null && previewListener.fragment.map_code.length() > 0) {
                try {
                    // The preview dialog is dismissed before the payment screen starts, and stays
                    // dismissed even if a later step throws.
                    dialog.dismiss();
                    previewListener.fragment.intent.putExtra("totalCount", previewListener.fragment.totalCount);
                    previewListener.fragment.intent.putExtra("totalCount2", previewListener.fragment.totalCount2);
                    previewListener.fragment.intent.setClass(previewListener.fragment.context, PaymentInformationActivity.class);
                    previewListener.fragment.intent.putExtra("map_code", previewListener.fragment.map_code.toString());
                    // spzf is put on the fragment's shared intent, so it stays there for later
                    // launches, including CheckoutClickListener's, which does not set it.
                    previewListener.fragment.intent.putExtra("spzf", false);
                    previewListener.fragment.intent.putExtra("payment", "YZF");
                    previewListener.fragment.startActivityForResult(previewListener.fragment.intent, 110);
                } catch (Exception e) {
                    // Any exception while starting is printed and otherwise swallowed, leaving the
                    // user on the current screen.
                    e.printStackTrace();
                }
            } else {
                MyToast.showToast(previewListener.fragment.context, "您未采购任何商品哦!", 1);
            }
        }
    }

}
