/*
 * Called when the floating header changes to a different header id.
 */
package se.emilsjolander.stickylistheaders;

import android.view.View;

/**
 * 吸顶的分组头换成了另一组
 */
public interface ad_2 {
    void a(StickyListHeadersListView l, View header, int itemPosition, long headerId);
}
