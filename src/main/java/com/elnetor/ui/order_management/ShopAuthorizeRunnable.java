/*
 * Handles the shop authorization response: it updates totalPages, clears shopList on page 1 and
 * appends the "dataList" entries to it. The adapter, however, is given a fixed array of four
 * platform rows built here.
 */
package com.elnetor.ui.order_management;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class ShopAuthorizeRunnable implements Runnable {
    final ShopAuthorizationActivity shopActivity;
    final Object response;

    ShopAuthorizeRunnable(ShopAuthorizationActivity activity, Object response) {
        this.shopActivity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        JSONObject json = (JSONObject) response;
        shopActivity.totalPages = json.optInt("pageTotal");
        JSONArray shopArray = json.optJSONArray("dataList");
        if (shopActivity.pageNo == 1) {
            shopActivity.shopList.clear();
        }
        // optString gives an empty string for a missing key, and both values are copied only into
        // the first row.
        String youzanhttpurl = json.optString("YouzanHttpUrl");
        String youzanshopnubmer = json.optString("youzanshopnubmer");
        JSONArray resultArray = new JSONArray();

        // Only the first row carries data from the response. All four rows start with State "N".
        JSONObject youzan = new JSONObject("{\"name\":\"有赞商城\",\"Hint\":\"已授权-个店铺\",\"State\":\"N\"}");
        youzan.put("youzanshopnubmer", youzanshopnubmer);
        youzan.put("YouzanHttpUrl", youzanhttpurl);
        resultArray.put(youzan);
        resultArray.put(new JSONObject("{\"name\":\"大众点评\",\"Hint\":\"未授权-个店铺\",\"State\":\"N\"}"));
        resultArray.put(new JSONObject("{\"name\":\"淘宝\",\"Hint\":\"未授权-个店铺\",\"State\":\"N\"}"));
        resultArray.put(new JSONObject("{\"name\":\"京东商城\",\"Hint\":\"未授权-个店铺\",\"State\":\"N\"}"));
        shopActivity.adapter.setData(resultArray);
        shopActivity.adapter.notifyDataSetChanged();
        // shopList is filled after the adapter update, and the adapter is not given shopList here.
        if (shopArray != null) {
            for (int i = 0; i < shopArray.length(); i++) {
                shopActivity.shopList.put(shopArray.optJSONObject(i));
            }
        }
    }
}
