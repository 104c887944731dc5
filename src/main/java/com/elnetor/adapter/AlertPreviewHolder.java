/*
 * Caches the name, date, time, amount, remark and status views and the delete button of one alert
 * preview row, so the row can be rebound without looking each view up again.
 */
package com.elnetor.adapter;

import android.widget.Button;
import android.widget.TextView;

class AlertPreviewHolder {
    final HomeFragment_alertpreview_listivewAdapter adapter;
    TextView nameView;
    TextView dateView;
    TextView timeView;
    TextView amountView;
    TextView remarkView;
    TextView statusView;
    Button deleteButton;

    AlertPreviewHolder(HomeFragment_alertpreview_listivewAdapter adapter) {
        this.adapter = adapter;
    }
}
