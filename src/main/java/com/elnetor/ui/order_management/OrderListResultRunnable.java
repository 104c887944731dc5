/*
 * Applies one page of the order-list response to the inquiry screen on the UI thread. It either
 * resets or appends the list, takes the paging numbers from the response, rebuilds the category
 * tabs while no category is selected, and gives the list view a result size. The pageNo in effect
 * before the response decides which list animation ends, and is then replaced by the response's
 * "page".
 */
package com.elnetor.ui.order_management;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class OrderListResultRunnable implements Runnable {
    final OrderInquiryActivity inquiryActivity;
    final Object response;

    OrderListResultRunnable(OrderInquiryActivity activity, Object response) {
        this.inquiryActivity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        JSONObject datas = (JSONObject) response;
        // Page 1 means a fresh load, so the old orders are cleared and pull-to-refresh ends. Any
        // later page ends load-more instead.
        if (inquiryActivity.pageNo == 1) {
            inquiryActivity.orderList.clear();
            inquiryActivity.adapter.notifyDataSetChanged();
            inquiryActivity.orderListView.onRefreshComplete();
        } else {
            inquiryActivity.orderListView.onLoadComplete();
        }
        // optInt turns a missing "pageTotal" or "page" into 0.
        inquiryActivity.totalPages = datas.optInt("pageTotal");
        inquiryActivity.pageNo = datas.optInt("page");
        JSONArray orderArray = datas.optJSONArray("dataList");
        // Without a "dataList" array, the list stays as it was and a toast shows errMsg, falling
        // back to Msg, then to an empty string.
        if (orderArray != null) {
            if (inquiryActivity.pageNo == 1) {
                // On page 1, params is replaced by an empty object, which is later handed to the
                // adapter.
                inquiryActivity.params = new JSONObject();
                inquiryActivity.orderList.clear();
            }
            inquiryActivity.totalPages = datas.optInt("pageTotal");
            inquiryActivity.adapter.getCount();
            if (inquiryActivity.orderList != null) {
                for (int i = 0; i < orderArray.length(); i++) {
                    inquiryActivity.orderList.put(orderArray.optJSONObject(i));
                }
                // The category tabs come from this fixed array of five entries, A to E, which is
                // parsed again on every response.
                String categoryJson = "[{\"categoryNo\":\"A\",\"categoryName\":\"待付款\"},{\"categoryNo\":\"B\",\"categoryName\":\"待发货\"},{\"categoryNo\":\"C\",\"categoryName\":\"已发货\"},{\"categoryNo\":\"D\",\"categoryName\":\"已完成\"},{\"categoryNo\":\"E\",\"categoryName\":\"异常\"}]";
                inquiryActivity.categories = new JSONArray(categoryJson);
                if (inquiryActivity.categories == null) {
                    inquiryActivity.categories = new JSONArray();
                }
                // Tabs are only rebuilt while no category is selected, so a highlighted tab view
                // is not replaced. The page count is a ceiling division by 5, so 5 categories give
                // 1 page and 7 would give 2.
                if (inquiryActivity.selectedCategoryNo.length() <= 0) {
                    // five categories per page
                    inquiryActivity.pageCount = (inquiryActivity.categories
                            .length() % 5 == 0) ? inquiryActivity.categories
                            .length() / 5
                            : (inquiryActivity.categories.length() / 5 + 1);
                    // With at least one page, the first page of tabs is filled into the flipper's
                    // current view.
                    if (inquiryActivity.pageCount > 0) {
                        inquiryActivity
                                .fillCategoryLayout(
                                        1,
                                        inquiryActivity.viewFlipper
                                                .getCurrentView());
                    }
                }
                inquiryActivity.adapter.setParams(inquiryActivity.params);
                inquiryActivity.adapter.setData(inquiryActivity.orderList);
                inquiryActivity.adapter.notifyDataSetChanged();
            }
        } else {
            MyToast.showToast(
                    inquiryActivity.context,
                    datas.optString("errMsg", datas.optString("Msg", "")), 1);
        }
        // Both branches act the same. On the last page (totalPages equals pageNo) the size passed
        // is 1, and otherwise it is the number of orders loaded so far. For example, page 2 of 3
        // with 40 orders gives 40, and page 3 of 3 gives 1.
        if (inquiryActivity.pageNo == 1) {
            if (inquiryActivity.totalPages == inquiryActivity.pageNo) {
                inquiryActivity.orderListView.setResultSize(1);
            } else {
                inquiryActivity.orderListView.setResultSize(inquiryActivity.orderList
                        .length());
            }
        } else {
            if (inquiryActivity.totalPages == inquiryActivity.pageNo) {
                inquiryActivity.orderListView.setResultSize(1);
            } else {
                inquiryActivity.orderListView.setResultSize(inquiryActivity.orderList
                        .length());
            }
        }
    }
}
