/*
 * A vertical row that shows a data view, with the section header above it on section-start rows.
 * item and header keep the last views so the adapter can recycle them.
 */
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 列表的一行: 分组的第一行在数据行上方带着分组头
 */
class WrapperView extends LinearLayout {

    View item;
    View header;

    WrapperView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    void update(View item, View header, boolean showHeader) {
        removeAllViews();
        this.item = item;
        // A null header leaves the previous one stored for reuse, but it is not shown.
        if (header != null) {
            this.header = header;
        }
        if (showHeader && header != null) {
            addView(header);
        }
        addView(item);
    }
}
