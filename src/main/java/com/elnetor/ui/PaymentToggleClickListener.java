/*
 * Click handler for the cash button that flips cashSelected and swaps the matching views.
 * Selecting shows layout1, layout2 and ysje with the but2_2 background; deselecting hides the
 * layouts, swaps ysje for ysje2 and restores but2. After either branch the bank card and
 * instalment flags are cleared and their buttons reset.
 */
package com.elnetor.ui;

import android.view.View;

import com.sh.yunrich.huishua.R;
import com.elnetor.util.Button_Utils;

/**
 * 现金支付按钮点击监听器
 * 处理现金支付按钮的切换逻辑
 */
class PaymentToggleClickListener implements View.OnClickListener {
    final PaymentInformationActivity activity;

    PaymentToggleClickListener(PaymentInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View e) {
        if (!Button_Utils.isFastDoubleClick()) {

            if (activity.cashSelected) {
                activity.cashButton.setBackgroundResource(R.drawable.but2);
                activity.cashSelected = false;
                // INVISIBLE keeps the layouts' space in the screen, unlike the GONE used for
                // whichever of ysje and ysje2 is hidden.
                activity.layout1.setVisibility(View.INVISIBLE);
                activity.layout2.setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.ysje2).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ysje).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.ysje2).setVisibility(View.GONE);
                activity.findViewById(R.id.ysje).setVisibility(View.VISIBLE);
                activity.cashSelected = true;
                activity.cashButton.setBackgroundResource(R.drawable.but2_2);
                activity.layout1.setVisibility(View.VISIBLE);
                activity.layout2.setVisibility(View.VISIBLE);

            }
            activity.cashTextView.setText("现金：");
            activity.bankCardSelected = false;
            activity.instalmentSelected = false;
            activity.instalmentButton.setBackgroundResource(R.drawable.but2);
            activity.bankCardButton.setBackgroundResource(R.drawable.but2);
            // Padding is zeroed after the background is set because a background resource can
            // bring its own padding.
            activity.bankCardButton.setPadding(0, 0, 0, 0);
            activity.instalmentButton.setPadding(0, 0, 0, 0);

        }
    }
}
