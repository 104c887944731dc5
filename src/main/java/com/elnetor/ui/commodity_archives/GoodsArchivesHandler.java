/*
 * Applies a paged goods query reply to the list screen's activity state. A JSONObject reply sets
 * maxPage and appends dataList rows to goodsList, clearing the list first when page is 1. When no
 * category is selected it rebuilds the category pages, and it creates the list adapter or
 * refreshes the existing one. JSONArray and other message objects are ignored.
 */
package com.elnetor.ui.commodity_archives;

import android.os.Handler;
import android.os.Message;

import com.elnetor.adapter.GoodsArchivesAdapter;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class GoodsArchivesHandler extends Handler{

	final GoodsArchivesActivity activity;
	GoodsArchivesHandler(GoodsArchivesActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.obj instanceof JSONArray){
			return;
		}
		if(msg.obj instanceof JSONObject){
			JSONObject result = (JSONObject)msg.obj;
			activity.maxPage = result.optInt("pageTotal");
			JSONArray dataList = result.optJSONArray("dataList");
			if(activity.page == 1){
				activity.goodsList.clear();
				if(activity.adapter != null){
					activity.adapter.notifyDataSetChanged();
				}
			}
			// Without dataList, only the page-1 clear above takes effect; categories and the
			// adapter are left alone.
			if(dataList != null){
				for(int i = 0; i < dataList.length(); i++){
					JSONObject obj = dataList.optJSONObject(i);
					activity.goodsList.put(obj);
				}
				activity.categories = result.optJSONArray("gcjson");
				if(activity.categories == null){
					activity.categories = new JSONArray();
				}
				if(activity.categoryNo.length() <= 0){
					// Example: 12 categories give 12 / 5 = 2 with remainder 2, so 3 pages; 10
					// categories give exactly 2.
					activity.pageCount = activity.categories.length() % 5 == 0 ? activity.categories.length() / 5 : activity.categories.length() / 5 + 1;//总页数：每页5个，有余数时加1
					if(activity.pageCount > 0){
						// Draws page 1 into the flipper's current view; with no categories
						// pageCount is 0 and nothing is drawn.
						activity.renderCategories(1,activity.flipper.getCurrentView());
					}

				}
				// The first reply builds the adapter and registers the activity as the scroll
				// listener; later replies pass the same goodsList again and notify.
				if(activity.adapter == null){
					activity.adapter = new GoodsArchivesAdapter(activity.context,activity.goodsList,activity.displayOptions);
					activity.listView.setAdapter(activity.adapter);
					activity.listView.setOnScrollListener(activity);
				}else{
					activity.adapter.setData(activity.goodsList);
					activity.adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
