/*
 * Closes the slip web page screen when its back button is tapped, returning to the previous
 * screen.
 */
package com.elnetor.ui.return_goods;

import android.view.View;

class GoodsWebBackListener implements View.OnClickListener {
    final GoodsWebActivity activity;

    GoodsWebBackListener(GoodsWebActivity activity) {
        this. activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();

    }
}
