/*
 * Holds the single text view of one graphics report row.
 */
package com.elnetor.adapter;

import android.widget.TextView;

class GraphicsReportHolder {
    final GraphicsReportAdapter adapter;
    TextView textView;
    GraphicsReportHolder(GraphicsReportAdapter adapter) {
        this.adapter = adapter;
    }
}
