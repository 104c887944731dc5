/*
 * Acts on a delete reply on the UI thread: a JSON object whose result is success shows a
 * confirmation toast and reloads the list, one whose result is error shows the server's errMsg,
 * and any other reply has no visible effect.
 */
package com.elnetor.ui.commodity_archives;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class DeleteResultRunnable implements Runnable {
  
  final DeleteResponseCallback parent;

  final Object result;

  DeleteResultRunnable(DeleteResponseCallback deleteResponseCallback, Object result) {
    this.parent = deleteResponseCallback;
    this.result = result;
  }

  @Override
  public void run() {
    if (result instanceof JSONArray) {
      JSONArray results = (JSONArray) result;
    } else if (result instanceof JSONObject) {
      JSONObject results = (JSONObject) result;
      if (results.optString("result").equals("success")) {
        MyToast.showToast(parent.activity.context, "删除成功！", 2);
        // page is reset first because loadGoods sends the current page number, so the reload
        // starts again from the first page without the deleted row.
        parent.activity.page=1;
        parent.activity.loadGoods();
      }else if (results.optString("result").equals("error")) {
        MyToast.showToast(parent.activity.context, results.optString("errMsg"), 0);
      }
    }
  }
}
