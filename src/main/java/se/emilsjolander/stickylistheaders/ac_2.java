/*
 * Listener for clicks on the floating section header.
 */
package se.emilsjolander.stickylistheaders;

import android.view.View;

/**
 * 点击吸顶的分组头
 */
public interface ac_2 {
    void a(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
}
