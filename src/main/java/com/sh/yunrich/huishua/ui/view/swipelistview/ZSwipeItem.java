/*
 * Swipe row built on ViewDragHelper. DragCallback keeps the surface to sideways moves between
 * closed and the menu width, records the shift in surfaceOffset and settles it on release.
 * computeScroll drives that settling. onLayout applies surfaceOffset again so a relayout keeps the
 * row open, and dispatchTouchEvent picks out taps before the drag helper sees them.
 */
package com.sh.yunrich.huishua.ui.view.swipelistview;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Swipe row: the first child is the menu lying under the last child (the surface); dragging the
 * surface sideways uncovers the menu, and it settles open or closed on release. A tap on a closed
 * row is an item click of the list holding it; a tap on an open row closes it.
 */
public class ZSwipeItem extends FrameLayout {
	private final ViewDragHelper dragHelper;
	private DragEdge dragEdge = DragEdge.Right;
	/**
	 * Surface's horizontal shift from its rest position at the left padding: 0 when closed,
	 * positive for a Left menu, negative for a Right one.
	 */
	private int surfaceOffset;
	private float downX, downY;
	// list position the row is bound to (BaseSwipeAdapter)
	int position = -1;

	public ZSwipeItem(Context context) {
		this(context, null);
	}

	public ZSwipeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
	}

	public void setDragEdge(DragEdge dragEdge) {
		this.dragEdge = dragEdge;
	}

	public void close() {
		View surface = getSurfaceView();
		if (surface != null) {
			// Stops any settle in progress first, so it cannot move the surface again after the
			// reset.
			dragHelper.abort();
			surface.offsetLeftAndRight(-surfaceOffset);
			surfaceOffset = 0;
		}
	}

	private View getSurfaceView() {
		// With fewer than two children there is no surface, and the drag and tap paths are
		// skipped.
		return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
	}

	private int getMenuWidth() {
		return getChildAt(0).getWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View surface = getSurfaceView();
		if (surface != null) {
			// super.onLayout puts the surface back at rest, so the stored shift is added again.
			surface.offsetLeftAndRight(surfaceOffset);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				int slop = dragHelper.getTouchSlop();
				// A tap is an up after a down with both moves under the touch slop and no drag or
				// settle running.
				if (getSurfaceView() != null && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE
						&& Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
					if (surfaceOffset != 0) {
						close();
					} else {
						performItemClick();
					}
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void performItemClick() {
		ViewParent parent = getParent();
		View row = this;
		// Climbs to the view directly inside the AdapterView, since the list resolves positions
		// only for its own children.
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(row);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return getSurfaceView() != null && dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getSurfaceView() == null) {
			return super.onTouchEvent(ev);
		}
		dragHelper.processTouchEvent(ev);
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == getSurfaceView();
		}

		@Override
		public void onViewCaptured(View capturedChild, int activePointerId) {
			// the list must not scroll while the row is dragged
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getMenuWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			int offset = left - getPaddingLeft();
			if (dragEdge == DragEdge.Left) {
				offset = Math.max(0, Math.min(offset, getMenuWidth()));
			} else {
				// Example with a 200 px menu, padding 0 and a Right edge: left -300 gives
				// max(-300, -200) = -200, and left 50 gives min(0, 50) = 0.
				offset = Math.min(0, Math.max(offset, -getMenuWidth()));
			}
			return getPaddingLeft() + offset;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			surfaceOffset = left - getPaddingLeft();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int width = getMenuWidth();
			// Opens past half the menu width, using integer division. With 200 px, an offset of
			// -120 settles at -200 and -80 goes back to 0. Velocity is not used.
			boolean open = Math.abs(surfaceOffset) > width / 2;
			int openLeft = dragEdge == DragEdge.Left ? width : -width;
			dragHelper.settleCapturedViewAt(getPaddingLeft() + (open ? openLeft : 0), releasedChild.getTop());
			// Starts the frames in which computeScroll continues the settle.
			invalidate();
		}
	}
}
