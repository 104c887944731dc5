/*
 * Handler that merges a further page of goods into the fragment. A JSONObject message appends its
 * dataList rows to the existing dataList, rebuilds category paging when no category is selected,
 * and creates or refreshes the adapters. Unlike GoodsResponseRunnable, it appends rather than
 * replaces and leaves currentPage alone, so earlier rows are kept.
 */
package com.elnetor.ui.sales_goods;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.sh.yunrich.huishua.R;
import com.elnetor.adapter.HomeFragmentAdapter;
import com.elnetor.adapter.HomeFragment_listivewAdapter;
import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class GoodsResponseHandler extends Handler {

    final HomeFragment fragment;

    GoodsResponseHandler(HomeFragment fragment) {
        // The no-argument Handler constructor binds this handler to the Looper of the creating
        // thread, so messages are handled on that thread.
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // JSONArray messages are accepted but change nothing.
        if (msg.obj instanceof JSONArray) {

        } else if (msg.obj instanceof JSONObject) {
            JSONObject json = (JSONObject) msg.obj;
            fragment.pageTotal = json.optInt("pageTotal");//页面总数
            JSONArray data = json.optJSONArray("dataList");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    // Appends each row, so a page of 10 added to 20 existing rows leaves 30.
                    fragment.dataList.put(data.optJSONObject(i));
                }
                fragment.gcjson = json.optJSONArray("gcjson");
                // A missing or empty gcjson becomes a fresh empty array, so the length checks
                // below never see null.
                if (fragment.gcjson == null || fragment.gcjson.length() <= 0) {

                    fragment.gcjson = new JSONArray();

                }
                // 下面分类多页信息

                if (fragment.categoryNo.length() <= 0) {

                    // Pages hold four categories each, rounded up. Nine categories give 9/4+1 = 3
                    // pages, eight give 2, and zero give 0. This runs only while categoryNo is
                    // empty.
                    if (fragment.gcjson.length() % 4 == 0) {

                        fragment.flipper_totalpage = fragment.gcjson.length() / 4;

                    } else {

                        fragment.flipper_totalpage = (fragment.gcjson.length() / 4) + 1;

                    }
                    // One indicator button per page replaces whatever linearLayout1 held before,
                    // and buttonArray keeps the buttons by page index.
                    fragment.buttonArray = new Button[fragment.flipper_totalpage];
                    fragment.linearLayout1.removeAllViews();
                    for (int i = 0; i < fragment.flipper_totalpage; i++) {

                        Button button = new Button(fragment.context);
                        button.setLayoutParams(fragment.lp2); //将布局参数应用到Button上
                        button.setPadding(0, 0, 0, 0); //设置间距
                        button.setBackgroundResource(R.drawable.zk2); //设置背景
                        fragment.linearLayout1.addView(button);
                        fragment.buttonArray[i] = button;

                    }
                    // With zero pages, no buttons exist and categoryPage is not called.
                    if (fragment.flipper_totalpage > 0) {

                        fragment.categoryPage(1, fragment.flipper.getCurrentView());

                    }

                }
                // The first response creates both adapters, with map_code shared as the grid's
                // selected map and the sale list's data. It also registers the fragment as the
                // grid's scroll listener.
                if (fragment.homeFragmentAdapter == null) {
                    fragment.homeFragmentAdapter = new HomeFragmentAdapter(fragment.context, fragment.dataList, fragment.options);

                    fragment.homeFragmentAdapter.setSelectedMap(fragment.map_code);
                    fragment.grdivew_Commodity.setAdapter(fragment.homeFragmentAdapter);
                    fragment.grdivew_Commodity.setOnScrollListener(fragment);
                    fragment.homeFragment_listivewAdapter = new HomeFragment_listivewAdapter(fragment.context, fragment.map_code);
                    fragment.Sale_list.setAdapter(fragment.homeFragment_listivewAdapter);

                } else {
                    // Both branches pass the updated dataList to the grid adapter and notify it.
                    // The sale-list adapter is not touched.
                    if (fragment.dataList.length() <= 0) {
                        fragment.homeFragmentAdapter.setData(fragment.dataList);
                        fragment.homeFragmentAdapter.notifyDataSetChanged();
                    } else {
                        fragment.homeFragmentAdapter.setData(fragment.dataList);
                        fragment.homeFragmentAdapter.notifyDataSetChanged();
                    }

                }
            } else {
                // Without a dataList, the errMsg text is shown as a toast. pageTotal has already
                // been updated by then.
                MyToast.showToast(fragment.context, json.optString("errMsg"), 0);
            }

        }
    }

}
