/*
 * Applies a table-list reply on the UI thread. An array reply is split into top-level tables and
 * child entries; the children, filtered by the selected category, go to the list adapter, and when
 * no category is selected the page indicator buttons are rebuilt and the first page of tables is
 * filled. An object reply only shows a toast, and only when its result is not success.
 */
package com.elnetor.ui;

import android.widget.Button;

import com.sh.yunrich.huishua.R;
import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * Async response handler Runnable
 */
class TsShopTableResponseRunnable implements Runnable {
    final TsShopTableActivity activity;
    final Object response;

    TsShopTableResponseRunnable(TsShopTableActivity activity, Object response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        if (response instanceof JSONArray) {
            // handle json array
            JSONArray r = (JSONArray) response;
            JSONArray table = new JSONArray();
            JSONArray data = new JSONArray();
            // split top-level entries from the children of the selected entry
            for (int i = 0; i < r.length(); i++) {
                JSONObject temp = r.optJSONObject(i);
                // An entry without a father object is always kept as a table; a child is kept when
                // its father's tableNo equals selectedCategoryNo, or always when nothing is
                // selected.
                if (temp.optJSONObject("father") == null) {
                    table.put(temp);
                } else if (temp.optJSONObject("father").optString("tableNo").equals(activity.selectedCategoryNo)
                        || activity.selectedCategoryNo.equals("")) {
                    data.put(temp);
                }
            }
            // clear products when refresh
            if (activity.loadedPage == 1) {
                activity.adapterData.clear();
            }
            if (r != null) {
                // adapterData is replaced by this reply's filtered children rather than extended.
                activity.adapterData = data;
                activity.tableArray = table;
                if (activity.tableArray == null) {
                    activity.tableArray = new JSONArray();
                }
                // one indicator button per page of four entries
                if (activity.selectedCategoryNo.length() <= 0) {
                    // Indicators are rebuilt only when no category is selected, one button per
                    // page by ceiling division: 9 tables give 9 / 4 = 2 plus 1 for the remainder,
                    // so 3 pages, while 8 give exactly 2.
                    activity.pageCount = activity.tableArray.length() % 4 == 0 ? activity.tableArray.length() / 4 : activity.tableArray.length() / 4 + 1;
                    activity.categoryButtons = new Button[activity.pageCount];
                    activity.rootLayout.removeAllViews();
                    for (int i = 0; i < activity.pageCount; i++) {
                        Button navButton = new Button(activity.context);
                        navButton.setLayoutParams(activity.indicatorParams);
                        navButton.setPadding(0, 0, 0, 0);
                        navButton.setBackgroundResource(R.drawable.zk2);
                        activity.rootLayout.addView(navButton);
                        activity.categoryButtons[i] = navButton;
                    }
                    // With no tables pageCount is 0, so no page is filled and the indicator row
                    // stays empty.
                    if (activity.pageCount > 0) {
                        activity.fillPage(1, activity.viewFlipper.getCurrentView());
                    }
                }
                activity.adapter.setData(activity.adapterData);
                activity.adapter.notifyDataSetChanged();
            }
        } else if (response instanceof JSONObject) {
            JSONObject errorResponse = (JSONObject) response;
            if (!errorResponse.optString("result").equals("success")) {
                MyToast.showToast(activity.context, errorResponse.optString("errMsg"), 1);
            }
        }
    }
}
