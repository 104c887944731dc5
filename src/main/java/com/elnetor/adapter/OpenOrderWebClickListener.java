/*
 * Opens the order web page screen for a URL fixed when the listener is built. The URL is passed
 * under the extra key urlImage, and the listener waits for a result with request code 11.
 */
package com.elnetor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnetor.ui.order_management.OrderWebActivity;

class OpenOrderWebClickListener implements View.OnClickListener {
    final ShopAuthorizationAdapter adapter;
    String url;

    public OpenOrderWebClickListener(
            ShopAuthorizationAdapter adapter, String url) {
        this.adapter=adapter;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context must be an Activity, because startActivityForResult is called on
        // it through a cast.
        final Intent intent = new Intent();
        intent.putExtra("urlImage", url);
        intent.setClass(adapter.context, OrderWebActivity.class);
        ((Activity) adapter.context).startActivityForResult(intent,
                11);
    }
}
