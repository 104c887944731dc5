/*
 * Click listener that remembers one list position and, on each click, asks the owning
 * FragmentSHKTPart2 to open its selection dialog for that position.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

 class AreaSelectClickListener implements View.OnClickListener {
	private int position;
	final FragmentSHKTPart2 part;
 	public AreaSelectClickListener( FragmentSHKTPart2 part, int position) {
		this.part = part;
		this.position = position;
	}

 	@Override
 	public void onClick(View v) {
 		part.alertSelectDialog(position);
 	}
 }
