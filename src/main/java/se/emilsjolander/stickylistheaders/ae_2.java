/*
 * Called when the header's push-up changes; offset is a positive number of pixels.
 */
package se.emilsjolander.stickylistheaders;

import android.view.View;

/**
 * 吸顶的分组头被下一组的头顶上去时的偏移 (像素)
 */
public interface ae_2 {
    void a(StickyListHeadersListView l, View header, int offset);
}
