/*
 * Starts checkout straight from the home screen. When map_code holds goods, it sends both totals
 * and the cart as JSON text to PaymentInformationActivity; otherwise it shows a toast.
 */
package com.elnetor.ui.sales_goods;

import android.view.View;

import com.elnetor.ui.PaymentInformationActivity;
import com.elnetor.util.Button_Utils;
import com.elnetor.widget.MyToast;

class CheckoutClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    CheckoutClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Taps that Button_Utils reports as a fast double click are dropped, so one tap cannot
        // start the payment screen twice.
        if (!Button_Utils.isFastDoubleClick()) {
            if (fragment.map_code != null && fragment.map_code.length() > 0) {
                try {
                    // Reuses the fragment's shared intent and does not set spzf, so a value that
                    // SubmitClickListener put on that intent earlier is still carried. The result
                    // returns to the fragment under request code 110.
                    fragment.intent.setClass(fragment.context, PaymentInformationActivity.class);
                    fragment.intent.putExtra("totalCount2", fragment.totalCount2);
                    fragment.intent.putExtra("totalCount", fragment.totalCount);
                    fragment.intent.putExtra("map_code", fragment.map_code.toString());
                    fragment.intent.putExtra("payment", "YZF");
                    fragment.startActivityForResult(fragment.intent, 110);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                MyToast.showToast(fragment.context, "您未采购任何商品哦!", 1);
            }
        }
    }

}
