/*
 * Dialog button handler for cancelling the city picker; its click does nothing, so adapter state
 * and the row stay unchanged.
 */
package com.sh.yunrich.huishua.adapter;

import android.content.DialogInterface;

class CityPickCancelListener implements DialogInterface.OnClickListener {
    final PingAnListViewAdapter adapter;

    CityPickCancelListener(PingAnListViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
