/*
 * The scroll listener CustomSwipeListView installs on itself. Each callback runs the list's own
 * handler first, including the load-more check, then the ScrollListener from setScrollListener if
 * one is set. onScroll is passed to that listener's onScrolled.
 */
package slideview;

import android.widget.AbsListView;

/**
 * CustomSwipeListView 自身的滚动监听: 先做列表自己的处理 (加载更多), 再转给外部的 ScrollListener
 */
class SwipeListScrollListener implements AbsListView.OnScrollListener {

	final CustomSwipeListView listView;

	SwipeListScrollListener(CustomSwipeListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The list runs first, so loading is already set when the outside listener sees the idle
		// event.
		listView.onScrollStateChanged(view, scrollState);
		if (listView.getScrollListener() != null) {
			listView.getScrollListener().onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (listView.getScrollListener() != null) {
			listView.getScrollListener().onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
