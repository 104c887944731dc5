/*
 * Back button handler for FileManagerActivity. It opens the parent folder only when parentPath is
 * non-empty and the back label shows the go-up text; otherwise the click does nothing.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class FileManagerBackClickListener implements View.OnClickListener {
	final FileManagerActivity owner;

	FileManagerBackClickListener(FileManagerActivity manager) {
		this.owner = manager;
	}

	@Override
	public void onClick(View v) {

		String exp = owner.backText.getText().toString();
		if (owner.parentPath.length() > 0 && exp.equals("返回上一级")) {
			owner.openDirectory(owner.parentPath);
		}
	}

}
