/*
 * Opens ReturnGoodsActivity from the main screen with no extras, unless
 * Button_Utils.isFastDoubleClick reports the tap as a rapid repeat, in which case nothing happens.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.view.View;

import com.elnetor.ui.return_goods.ReturnGoodsActivity;
import com.elnetor.util.Button_Utils;

class ReturnGoodsClickListener implements View.OnClickListener {
    final MainUiAct activity;

    ReturnGoodsClickListener(MainUiAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!Button_Utils.isFastDoubleClick()) {
            Intent intent = new Intent();
            intent.setClass(activity, ReturnGoodsActivity.class);
            activity.startActivity(intent);
        }
    }
}
