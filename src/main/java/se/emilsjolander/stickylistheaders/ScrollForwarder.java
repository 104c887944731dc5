/*
 * Relays scroll events to a StickyListHeadersListView's delegate listener and its inner list. It
 * then refreshes the sticky header from the list's top visible item position.
 */
package se.emilsjolander.stickylistheaders;

import android.widget.AbsListView;

class ScrollForwarder implements slideview.ScrollListener {

    final StickyListHeadersListView listView;

    ScrollForwarder(StickyListHeadersListView listView) {
        this.listView = listView;
    }

	/** scroll事件 */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both forwarded calls depend on a delegate being set; with none, the state change goes
        // nowhere.
        if (listView.mOnScrollListenerDelegate != null) {
            listView.mOnScrollListenerDelegate.onScrollStateChanged(view, scrollState);
            listView.mList.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScrolled(AbsListView view, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount) {
        if (listView.mOnScrollListenerDelegate != null) {
            listView.mOnScrollListenerDelegate.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
            listView.mList.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
        // Runs on every scroll, whether or not a delegate is set, so the header tracks the top
        // item even with no outside listener.
        listView.updateOrClearHeader(listView.mList.getTopItemPosition());
    }

}
