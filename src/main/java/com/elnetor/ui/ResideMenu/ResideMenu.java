package com.elnetor.ui.ResideMenu;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 侧滑菜单: 接管 Activity 的内容视图; 横向滑动时把内容缩小并移向一侧, 露出背景上的菜单项.
 * 方向 0 为左侧菜单 (向右滑打开), 1 为右侧菜单 (向左滑打开).
 */
public class ResideMenu extends FrameLayout {

	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	private ImageView backgroundView;
	private LinearLayout menuLayout;
	private View contentView;
	private ResideMenuListener menuListener;
	private float scaleValue = 0.5f;
	private boolean[] swipeDisabled = new boolean[2];
	private List<View> ignoredViews = new ArrayList<View>();
	/** 当前触摸处是否允许滑动打开菜单 (由 Activity 按触摸位置设置) */
	private boolean aBoolean = true;
	private boolean opened;
	private boolean tracking;
	private float downX, downY;
	private int minSwipe;

	public ResideMenu(Context context) {
		super(context);
		minSwipe = (int) (60 * context.getResources().getDisplayMetrics().density);
		backgroundView = new ImageView(context);
		backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		backgroundView.setVisibility(GONE);
		addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menuLayout = new LinearLayout(context);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		menuLayout.setVisibility(GONE);
		addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
	}

	public void setBackground(int resId) {
		backgroundView.setImageResource(resId);
	}

	/** 把 Activity 的内容视图移到菜单之上, 菜单放入窗口 */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		contentView = decor.getChildAt(0);
		decor.removeView(contentView);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenuListener(ResideMenuListener listener) {
		this.menuListener = listener;
	}

	/** 菜单打开时内容缩小到的比例 */
	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	/** 把菜单项插到 index 处 */
	public void addMenuItem(ResideMenuItem item, int index) {
		menuLayout.addView(item, index);
	}

	public void setSwipeDirectionDisable(int direction) {
		swipeDisabled[direction] = true;
	}

	public void clearIgnoredViewList() {
		ignoredViews.clear();
	}

	public void setaBoolean(boolean aBoolean) {
		this.aBoolean = aBoolean;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			tracking = !isInIgnoredView(ev);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getRawX() - downX;
			boolean swipe = tracking && aBoolean && Math.abs(dx) > minSwipe
					&& Math.abs(dx) > Math.abs(ev.getRawY() - downY);
			tracking = false;
			if (opened) {
				// 打开时点击或滑动内容都关闭菜单
				if (swipe || isOnContent(ev)) {
					closeMenu();
					return true;
				}
			} else if (swipe) {
				int direction = dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
				if (!swipeDisabled[direction]) {
					openMenu(direction);
				}
			}
			break;
		}
		if (opened && isOnContent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View view : ignoredViews) {
			if (view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	private boolean isOnContent(MotionEvent ev) {
		Rect rect = new Rect();
		return contentView != null && contentView.getGlobalVisibleRect(rect)
				&& rect.contains((int) ev.getRawX(), (int) ev.getRawY());
	}

	private void openMenu(int direction) {
		opened = true;
		LayoutParams params = (LayoutParams) menuLayout.getLayoutParams();
		params.gravity = Gravity.CENTER_VERTICAL | (direction == DIRECTION_LEFT ? Gravity.LEFT : Gravity.RIGHT);
		menuLayout.setLayoutParams(params);
		backgroundView.setVisibility(VISIBLE);
		menuLayout.setVisibility(VISIBLE);
		float shift = getWidth() * 0.5f;
		contentView.animate().scaleX(scaleValue).scaleY(scaleValue)
				.translationX(direction == DIRECTION_LEFT ? shift : -shift).start();
		if (menuListener != null) {
			menuListener.onMenuOpened();
		}
	}

	private void closeMenu() {
		opened = false;
		backgroundView.setVisibility(GONE);
		menuLayout.setVisibility(GONE);
		contentView.animate().scaleX(1).scaleY(1).translationX(0).start();
		if (menuListener != null) {
			menuListener.onMenuClosed();
		}
	}
}
