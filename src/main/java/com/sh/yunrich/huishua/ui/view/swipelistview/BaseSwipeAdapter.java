package com.sh.yunrich.huishua.ui.view.swipelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of rows holding a ZSwipeItem: a row is made by generateView, a row reused for another
 * position comes back closed, and fillValues binds it.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	/** id of the row's ZSwipeItem */
	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = generateView(position, parent);
		}
		// findViewById also matches convertView itself when it carries that id.
		View item = convertView.findViewById(getSwipeLayoutResourceId(position));
		// Only a reused row moved to another position is closed; the same position redrawn keeps
		// its menu open. A new row holds -1, which no position equals.
		if (item instanceof ZSwipeItem && ((ZSwipeItem) item).position != position) {
			((ZSwipeItem) item).close();
			((ZSwipeItem) item).position = position;
		}
		// Gets the row root, not the ZSwipeItem.
		fillValues(position, convertView);
		return convertView;
	}
}
