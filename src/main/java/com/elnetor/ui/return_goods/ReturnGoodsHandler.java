/*
 * Handler that merges one page of a return-list reply into the activity. A JSONArray reply is
 * ignored. For a JSONObject reply, page 1 clears the old rows and ends pull-to-refresh, while
 * later pages end load-more. The handler then takes pageTotal and page from the reply, appends the
 * dataList rows, refreshes the adapter and sets the list's result size.
 */
package com.elnetor.ui.return_goods;

import android.os.Handler;
import android.os.Message;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class ReturnGoodsHandler extends Handler {
	final ReturnGoodsActivity activity;

	ReturnGoodsHandler(ReturnGoodsActivity returnGoodsActivity) {
		activity = returnGoodsActivity;
	}

	public void handleMessage(Message msg) {
		if (msg.obj instanceof JSONArray) {

		} else if (msg.obj instanceof JSONObject) {
			JSONObject result = (JSONObject) msg.obj;
			// currentPage is still the page the activity requested here; the reply's page
			// overwrites it only afterwards.
			if (activity.currentPage == 1) {
				activity.resultList.clear();
				activity.adapter.notifyDataSetChanged();
				activity.listView.onRefreshComplete();
			} else {
				activity.listView.onLoadComplete();
			}
			activity.totalPages = result.optInt("pageTotal");
			activity.currentPage = result.optInt("page");
			JSONArray dataArray = result.optJSONArray("dataList");
			// A reply without "dataList" gives a null array here, so no rows are appended.
			for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
				activity.resultList.put(dataArray.optJSONObject(i));
			}
			activity.adapter.setData(activity.resultList);
			activity.adapter.notifyDataSetChanged();

			// Both branches behave the same: on the last page the result size is 1, otherwise it
			// is the row count; for example pageTotal 3 and page 2 with 40 rows gives 40.
			if (activity.currentPage == 1) {
				if (activity.totalPages == activity.currentPage) {
					activity.listView.setResultSize(1);
				} else {
					activity.listView.setResultSize(activity.resultList.length());
				}
			} else {
				if (activity.totalPages == activity.currentPage) {
					activity.listView.setResultSize(1);
				} else {
					activity.listView.setResultSize(activity.resultList.length());
				}
			}
		}
	}
}
