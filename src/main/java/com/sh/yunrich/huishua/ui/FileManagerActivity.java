/*
 * Directory browser built in code, with a back line above a list. openDirectory is the one place
 * that lists a folder. It records the folder's parent in parentPath for the back line and gives
 * the adapter a fresh list of maps with icon, name and path. Both listeners receive the activity
 * itself.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Bundle;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.adapter.FileManagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File chooser over external storage: a tapped folder opens, a tapped file goes back to the caller
 * as "fileName" and "path" (FileManagerItemClickListener); the top line goes up one folder.
 */
public class FileManagerActivity extends BaseActivity {
	TextView backText;
	String parentPath = "";
	List<Map<String, Object>> fileItems = new ArrayList<Map<String, Object>>();
	private FileManagerAdapter adapter;
	private String rootPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		backText = new TextView(this);
		// 12 dp in pixels, for example 36 px at density 3.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		backText.setPadding(padding, padding, padding, padding);
		backText.setOnClickListener(new FileManagerBackClickListener(this));
		layout.addView(backText);
		ListView listView = new ListView(this);
		adapter = new FileManagerAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FileManagerItemClickListener(this));
		layout.addView(listView);
		setContentView(layout);

		rootPath = Environment.getExternalStorageDirectory().getPath();
		openDirectory(rootPath);
	}

	void openDirectory(String path) {
		File dir = new File(path);
		// the storage root is as far up as the chooser goes
		if (path.equals(rootPath)) {
			parentPath = "";
			backText.setText(path);
		} else {
			parentPath = dir.getParent();
			backText.setText("返回上一级");
		}
		fileItems = new ArrayList<Map<String, Object>>();
		// listFiles returns null for an unreadable path or a plain file, which leaves the list
		// empty instead of failing.
		File[] files = dir.listFiles();
		if (files != null) {
			// File ordering compares path names, so entries come in lexical order with folders and
			// files mixed.
			Arrays.sort(files);
			for (File file : files) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("icon", file.isDirectory() ? R.drawable.file_folder : R.drawable.file_other);
				item.put("name", file.getName());
				item.put("path", file.getPath());
				fileItems.add(item);
			}
		}
		adapter.setItems(fileItems);
	}
}
