/*
 * A ListView that adds a hidden refresh header row and a status footer row. Pulling down at the
 * top reveals the header. Releasing past headerHeight calls RefreshListener, and the list stays
 * refreshing until onRefreshComplete. When scrolling stops with the footer visible, LoadListener
 * is called, and further loads wait for onLoadComplete unless setResultSize marked the data
 * complete. dispatchTouchEvent offers each touch to the SwipeItemView under the finger first. The
 * static mFocusedItemView is shared by all instances, so touching a new row collapses the one
 * opened before. Click positions are shifted to leave out the header row.
 */
package slideview;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表: 行 (SwipeItemView) 可左滑, 顶部下拉刷新, 滑到底部加载更多.
 * 点击事件的 position 只计数据行 (不含刷新头和加载尾).
 */
public class CustomSwipeListView extends ListView implements AbsListView.OnScrollListener {

	/** 当前触摸 (或已展开) 的行 */
	public static SwipeItemView mFocusedItemView;

	/**
	 * Refresh states: NONE means hidden, PULL is below the threshold, RELEASE is at or above it,
	 * and REFRESHING starts after release.
	 */
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private LinearLayout headerView;
	private TextView tipText, lastUpdateText;
	private ProgressBar refreshProgress;
	/**
	 * The measured header height plus padding. It is used both to hide the header and as the
	 * release threshold.
	 */
	private int headerHeight;
	private TextView footerText;

	private RefreshListener refreshListener;
	private LoadListener loadListener;
	private ScrollListener scrollListener;

	private int refreshState = NONE;
	private boolean pulling, pullStarted;
	private float startY;
	/**
	 * loading blocks new load requests until onLoadComplete. loadFull comes from setResultSize.
	 */
	private boolean loading, loadFull;
	private int pageSize = 10;
	private boolean leftSlip = true;
	private boolean swiping;

	public CustomSwipeListView(Context context) {
		this(context, null);
	}

	public CustomSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 10 dp in pixels; for example, density 2 gives 20 px.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);

		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.setGravity(Gravity.CENTER);
		refreshProgress = new ProgressBar(context);
		refreshProgress.setVisibility(View.GONE);
		tipText = new TextView(context);
		tipText.setGravity(Gravity.CENTER);
		lastUpdateText = new TextView(context);
		lastUpdateText.setGravity(Gravity.CENTER);
		lastUpdateText.setTextSize(12);
		headerView.addView(refreshProgress, new LinearLayout.LayoutParams(pad * 3, pad * 3));
		headerView.addView(tipText);
		headerView.addView(lastUpdateText);
		// measure(0, 0) uses UNSPECIFIED for both sides, giving the header its natural size.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight() + pad;
		// A negative top padding equal to the height hides the header above the list.
		headerView.setPadding(0, -headerHeight, 0, 0);
		// Not selectable. It counts in getHeaderViewsCount, so data positions are one higher than
		// in the adapter.
		addHeaderView(headerView, null, false);

		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(pad, pad, pad, pad);
		addFooterView(footerText, null, false);

		// Registers the internal dispatcher through super. This class's own onScroll methods are
		// reached through it.
		super.setOnScrollListener(new SwipeListScrollListener(this));
	}

	public void setOnRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnLoadListener(LoadListener listener) {
		this.loadListener = listener;
		// Setting a load listener also sets the footer text that invites a load.
		footerText.setText("上拉加载更多");
	}

	public void setScrollListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	ScrollListener getScrollListener() {
		return scrollListener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** 打开或关闭行的左滑 */
	public void switchLeftSlip() {
		leftSlip = !leftSlip;
		if (!leftSlip && mFocusedItemView != null) {
			mFocusedItemView.shrink();
		}
	}

	/** 第一条可见数据行的位置; 刷新头可见时为 -1 */
	public int getTopItemPosition() {
		// Example: with first visible 0 (the refresh row) this returns -1; with first visible 3 it
		// returns 2.
		return getFirstVisiblePosition() - getHeaderViewsCount();
	}

	public void onRefreshComplete() {
		setRefreshState(NONE);
		// Moving to NONE also hides the header again.
		lastUpdateText.setText("最近更新: " + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
	}

	public void onLoadComplete() {
		loading = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The static row is cleared so a detached list's row is not kept or collapsed later.
		mFocusedItemView = null;
	}

	/**
	 * 本次结果条数: 0 为没有数据, 少于一页为已全部加载, 否则还可继续加载
	 */
	public void setResultSize(int resultSize) {
		// Example with pageSize 10: 0 results show the no-data text and also set loadFull; 7 mean
		// all loaded; 10 allow more loads.
		loadFull = resultSize < pageSize;
		if (resultSize == 0) {
			footerText.setText("暂无数据");
		} else if (loadFull) {
			footerText.setText("已加载全部");
		} else {
			footerText.setText("上拉加载更多");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * getCount includes the header and footer rows, so the last-position check means the footer is
	 * on screen. loading is set before onLoad, so another idle event cannot request the same page
	 * again.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在底部 (加载尾可见) 时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && loadListener != null && !loading && !loadFull
				&& refreshState != REFRESHING && getLastVisiblePosition() == getCount() - 1) {
			loading = true;
			footerText.setText("正在加载...");
			loadListener.onLoad();
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Example: one header row, 3 data rows and one footer give a count of 5. Position 1 maps
		// to index 0. The footer, at position 4, gives index 3, which is not below 5-1-1 = 3, so
		// the click is dropped.
		int index = position - getHeaderViewsCount();
		if (index < 0 || index >= getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
			return false;
		}
		// Listeners receive the data index; the id is passed unchanged.
		return super.performItemClick(view, index, id);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (leftSlip) {
			// Each down collapses the previously focused row if another row is touched. Touching
			// outside any swipe row sets the focus to null.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				SwipeItemView item = findItemView((int) ev.getX(), (int) ev.getY());
				if (mFocusedItemView != null && mFocusedItemView != item) {
					mFocusedItemView.shrink();
				}
				mFocusedItemView = item;
				swiping = false;
			}
			// Every event goes to the focused row first. Once it is dragging, the list gets one
			// cancel and then nothing more until the gesture ends.
			if (mFocusedItemView != null && mFocusedItemView.handleSwipe(ev)) {
				if (!swiping) {
					// 横向拖动开始: 取消列表和子控件已收到的按下
					swiping = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 坐标处的行里的 SwipeItemView (行可能是带分组头的外层布局) */
	private SwipeItemView findItemView(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return null;
		}
		// Turns the adapter position into a child index among the visible children.
		View child = getChildAt(position - getFirstVisiblePosition());
		if (child instanceof SwipeItemView) {
			return (SwipeItemView) child;
		}
		if (child instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) child;
			for (int i = 0; i < group.getChildCount(); i++) {
				View inner = group.getChildAt(i);
				// Skips touches on the section header inside a wrapper row. Example: header 40 px
				// tall, touch 30 px below the row top, inner top 40: no swipe row is returned.
				if (inner instanceof SwipeItemView && y - child.getTop() >= inner.getTop()) {
					return (SwipeItemView) inner;
				}
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull-to-refresh runs only when a refresh listener is set and no refresh is already
		// running.
		if (refreshListener != null && refreshState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull counts only if the refresh row is visible at the down. Otherwise it can
				// start later in the move once the list reaches the top, and the distance is then
				// measured from that point.
				pulling = getFirstVisiblePosition() == 0;
				pullStarted = false;
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!pulling && getFirstVisiblePosition() == 0) {
					pulling = true;
					startY = ev.getY();
				}
				// The drag is halved. Example: 120 px of drag gives a distance of 60; with a
				// headerHeight of 80 the state is PULL and the header padding is -20.
				int distance = (int) ((ev.getY() - startY) / 2);
				if (pulling && distance > 0) {
					if (!pullStarted) {
						pullStarted = true;
						// When the pull starts, the list gets a cancel so its own scroll and press
						// stop.
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
					setRefreshState(distance >= headerHeight ? RELEASE : PULL);
					headerView.setPadding(0, distance - headerHeight, 0, 0);
					// Keeps the list at the top while the header grows.
					setSelection(0);
					return true;
				}
				// Dragging back above the start point resets the state, which hides the header.
				if (refreshState != NONE) {
					setRefreshState(NONE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pulling = false;
				// A release past the threshold starts the refresh, and the list stays REFRESHING
				// until onRefreshComplete.
				if (refreshState == RELEASE) {
					setRefreshState(REFRESHING);
					refreshListener.onRefresh();
				} else if (refreshState == PULL) {
					setRefreshState(NONE);
				}
				// Consumes the up after a pull so it does not act as a click.
				if (pullStarted) {
					pullStarted = false;
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setRefreshState(int state) {
		refreshState = state;
		refreshProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case NONE:
			headerView.setPadding(0, -headerHeight, 0, 0);
			break;
		case PULL:
			tipText.setText("下拉刷新");
			break;
		case RELEASE:
			tipText.setText("松开刷新");
			break;
		case REFRESHING:
			tipText.setText("正在刷新...");
			// While refreshing, the header shows at its natural height.
			headerView.setPadding(0, 0, 0, 0);
			break;
		}
	}
}
