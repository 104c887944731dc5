/*
 * Item click handler for FileManagerActivity's list, where each row is a map with "path" and
 * "name" entries. A folder row opens that folder in place. A file row ends the activity with
 * result -1 (RESULT_OK) and an intent that carries the file's name and path as extras.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.Map;

class FileManagerItemClickListener implements AdapterView.OnItemClickListener {
	final FileManagerActivity owner;

	FileManagerItemClickListener(FileManagerActivity manager) {
		this.owner = manager;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
		// isDirectory is false for a path that no longer exists, so such an entry is treated as a
		// file and returned.
		File filea = new File((String) ((Map) owner.fileItems.get(position)).get("path"));
		if (filea.isDirectory()) {
			String str = (String) ((Map) owner.fileItems.get(position)).get("path");
			owner.openDirectory(str);
		} else {
			Intent intent = new Intent();
			// The target class is set on the result intent, but the caller reads only the extras
			// through onActivityResult.
			intent.setClass(owner, RegistAct.class);
			intent.putExtra("fileName",
					(String) ((Map) owner.fileItems.get(position)).get("name"));
			intent.putExtra("path",
					(String) ((Map) owner.fileItems.get(position)).get("path"));
			owner.setResult(-1, intent);
			owner.finish();
		}

	}
}
