/*
 * Holds the toggle button and the label of one tree row so they can be reused.
 */
package com.elnetor.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * 用于TreeListView的储存类
 */
public class TreeViewHolder {
	final TreeAdapter adapter;
	Button button;
	TextView textView;

	public TreeViewHolder(TreeAdapter adapter) {
		this.adapter = adapter;
	}
}
