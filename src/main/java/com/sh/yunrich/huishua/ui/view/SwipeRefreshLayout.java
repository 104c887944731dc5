package com.sh.yunrich.huishua.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * Pull-to-refresh layout with load-more: PULL_FROM_START refreshes when the list is pulled down at
 * its top, PULL_FROM_END loads the next page when it is pushed up at its bottom (a bar in the
 * colours of setColor runs along the bottom edge while loading).
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END
	}

	public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private Mode mode = Mode.PULL_FROM_START;
	private boolean loadNoFull;
	private boolean loading;
	private boolean loadStarted;
	private OnLoadListener onLoadListener;
	/**
	 * A single colour until setColor; the draw step cycles through however many there are.
	 */
	private int[] colors = { 0xff33b5e5 };
	private final Paint paint = new Paint();
	private final int touchSlop;
	private final int barHeight;
	private float downY;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 4 dp: 12 px at density 3.0.
		barHeight = (int) (4 * getResources().getDisplayMetrics().density);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * true: loading may also start when the list does not fill the screen.
	 */
	public void setLoadNoFull(boolean loadNoFull) {
		this.loadNoFull = loadNoFull;
	}

	/**
	 * Four colour resources, for the refresh bar at the top and the loading bar at the bottom.
	 */
	public void setColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		setColorScheme(colorRes1, colorRes2, colorRes3, colorRes4);
		colors = new int[] { getResources().getColor(colorRes1), getResources().getColor(colorRes2),
				getResources().getColor(colorRes3), getResources().getColor(colorRes4) };
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * Call with false once the page has arrived; while true no new load starts and the bar keeps
	 * running.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// pulling down refreshes only in PULL_FROM_START
		if (mode != Mode.PULL_FROM_START) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				// Reset on each new touch, so every gesture can start at most one load.
				loadStarted = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// one load per gesture, when pushed up at the end of the list
				if (mode == Mode.PULL_FROM_END && onLoadListener != null && !loadStarted && !loading
						&& !isRefreshing() && downY - ev.getY() > touchSlop && !canChildScrollDown()
						&& (loadNoFull || canChildScrollUp())) {
					loadStarted = true;
					// Set before onLoad, so a listener that finishes at once and calls
					// setLoading(false) leaves the bar off.
					setLoading(true);
					onLoadListener.onLoad();
				}
				break;
		}
		// Always passed on, so the list still scrolls and the base class still handles refreshing.
		return super.dispatchTouchEvent(ev);
	}

	private boolean canChildScrollDown() {
		View target = getChildAt(0);
		if (target instanceof AbsListView) {
			AbsListView list = (AbsListView) target;
			int count = list.getChildCount();
			// Rows below the last visible one, or a last row reaching past the bottom padding; an
			// empty list counts as unable to scroll.
			return count > 0 && (list.getLastVisiblePosition() < list.getCount() - 1
					|| list.getChildAt(count - 1).getBottom() > list.getHeight() - list.getPaddingBottom());
		}
		// Other children answer for themselves; no child means false.
		return target != null && target.canScrollVertically(1);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (loading) {
			// The colour changes every 250 ms: at uptime 1000 ms with four colours, 1000 / 250 = 4
			// and 4 % 4 = 0, the first colour.
			paint.setColor(colors[(int) (SystemClock.uptimeMillis() / 250 % colors.length)]);
			canvas.drawRect(0, getHeight() - barHeight, getWidth(), getHeight(), paint);
			// Redraws every frame while loading; setLoading(false) ends the loop at the next draw.
			postInvalidateOnAnimation();
		}
	}
}
