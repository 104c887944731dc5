package slideview;

import android.view.View;

/**
 * The status values are SwipeItemView's SLIDE_STATUS_OFF, SLIDE_STATUS_START_SCROLL and
 * SLIDE_STATUS_ON.
 */
public interface OnSlideListener {
	/** status: 0 收起, 1 正在滑动, 2 已展开 */
	public void onSlide(View view, int status);
}
