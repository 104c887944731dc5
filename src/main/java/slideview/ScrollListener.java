package slideview;

import android.widget.AbsListView;

/**
 * Callback that mirrors AbsListView scroll events: position updates and changes of scroll state.
 */
public interface ScrollListener {
	public void onScrolled(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount);

	public void onScrollStateChanged(AbsListView view, int scrollState);

}
