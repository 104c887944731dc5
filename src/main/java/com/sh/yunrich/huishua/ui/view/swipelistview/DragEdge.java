package com.sh.yunrich.huishua.ui.view.swipelistview;

/**
 * Side of a ZSwipeItem where its menu lies: Left opens by swiping right.
 */
public enum DragEdge {
	/**
	 * Right, the ZSwipeItem default, opens by swiping left.
	 */
	Left, Right
}
