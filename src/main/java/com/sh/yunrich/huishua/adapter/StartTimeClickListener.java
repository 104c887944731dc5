/*
 * Click handler for a row's start-date button: each click asks the owning adapter to open its date
 * picker, passing the row's number view and the button that was pressed.
 */
package com.sh.yunrich.huishua.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class StartTimeClickListener implements View.OnClickListener {
    final Button button;
    final PingAnListViewAdapter adapter;
    final TextView view;

    StartTimeClickListener(PingAnListViewAdapter adapter, TextView view, Button button) {
        this.adapter = adapter;
        this.view = view;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        this.adapter.showDatePicker(this.view, this.button);
    }
}
