/*
 * A horizontal row with a content frame filling its width, followed by a holder with two
 * fixed-width buttons past the right edge. Swiping scrolls the row left by up to holderWidth to
 * reveal the buttons. CustomSwipeListView passes touch events to handleSwipe. On release the row
 * snaps open or closed through Scroller, animated in computeScroll. OnSlideListener hears status 1
 * when a drag starts, 2 or 0 when it snaps, and 0 from shrink.
 */
package slideview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.sh.yunrich.huishua.R;

/**
 * 可左滑的列表行: 内容在左, 左滑露出右侧的两个操作按钮 (R.id.ItemRithtBut, R.id.ItemRithtBut2).
 * 滑动由 CustomSwipeListView 交给 handleSwipe 处理.
 */
public class SwipeItemView extends LinearLayout {

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	private FrameLayout contentView;
	private int holderWidth;
	private Scroller scroller;
	private OnSlideListener onSlideListener;
	private int touchSlop;
	private float downX, downY, lastX;
	private boolean dragging;

	public SwipeItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = context.getResources().getDisplayMetrics().density;
		// 70 dp rounded to pixels; for example, density 3 gives 210 px per button and a 420 px
		// holder.
		int buttonWidth = (int) (70 * density + 0.5f);
		holderWidth = buttonWidth * 2;

		contentView = new FrameLayout(context);
		// The content takes the full row width, so the holder sits outside the visible area until
		// the row is scrolled.
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout holder = new LinearLayout(context);
		holder.setOrientation(HORIZONTAL);
		holder.addView(newButton(context, R.id.ItemRithtBut, "退货", 0xffe64340), new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT));
		holder.addView(newButton(context, R.id.ItemRithtBut2, "打印", 0xff2b8bd9), new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT));
		addView(holder, new LayoutParams(holderWidth, LayoutParams.MATCH_PARENT));
	}

	private static Button newButton(Context context, int id, String text, int color) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setTextColor(0xffffffff);
		button.setBackgroundColor(color);
		// 按钮不取焦点, 否则列表收不到行的点击
		button.setFocusable(false);
		return button;
	}

	public void setContentView(View view) {
		contentView.removeAllViews();
		contentView.addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.onSlideListener = listener;
	}

	/** 收起已展开的按钮 */
	public void shrink() {
		// Does nothing when the row is already closed, so the listener is not told 0 again.
		if (getScrollX() != 0) {
			smoothScrollTo(0);
			notifySlide(SLIDE_STATUS_OFF);
		}
	}

	/**
	 * 处理列表转来的触摸事件; 正在横向拖动 (或拖动刚结束) 时返回 true, 此时列表不再处理该事件
	 */
	boolean handleSwipe(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running snap wherever it is.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = x;
			downY = event.getY();
			lastX = x;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				float dx = Math.abs(x - downX);
				// Example: touchSlop 16, dx 20 and dy 8 start a drag because 20 > 16 and 20 > 16.
				// With dy 12 no drag starts, because 20 is not above 24.
				if (dx > touchSlop && dx > Math.abs(event.getY() - downY) * 2) {
					dragging = true;
					notifySlide(SLIDE_STATUS_START_SCROLL);
				} else {
					break;
				}
			}
			// Moving the finger left raises scrollX. The value is clamped to the range
			// 0..holderWidth.
			int scrollX = getScrollX() - (int) (x - lastX);
			scrollTo(Math.max(0, Math.min(holderWidth, scrollX)), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Example with holderWidth 420: a scrollX of 250 opens the row, and 200 closes it.
				boolean open = getScrollX() > holderWidth / 2;
				smoothScrollTo(open ? holderWidth : 0);
				notifySlide(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
				// Returning true makes the list skip this up as well.
				return true;
			}
			break;
		}
		// Stays true through the drag, so the list gets none of these moves.
		return dragging;
	}

	private void notifySlide(int status) {
		if (onSlideListener != null) {
			onSlideListener.onSlide(this, status);
		}
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		// The animation takes 2 ms per pixel; for example, 170 px takes 340 ms.
		scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Redraws are posted until the scroller finishes, and each one moves the row one step.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
