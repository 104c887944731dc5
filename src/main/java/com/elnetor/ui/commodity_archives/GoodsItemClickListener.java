/*
 * Opens GoodsMaintainActivity in update mode for the tapped row, passing that row's goods object
 * as a JSON string and waiting under request code 1, whose result the list activity answers by
 * reloading.
 */
package com.elnetor.ui.commodity_archives;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnetor.util.Button_Utils;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {

  final GoodsArchivesActivity activity;

  GoodsItemClickListener(GoodsArchivesActivity goodsArchivesActivity) {
    activity = goodsArchivesActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (!Button_Utils.isFastDoubleClick()) {
		// 防止多次点击
		activity.intent = new Intent();
        activity.intent.setClass(activity.context, GoodsMaintainActivity.class);
        activity.intent.putExtra("databool", "databoolUpdate");
        // position indexes goodsList directly; the receiving activity parses this string back with
        // new JSONObject.
        activity.intent.putExtra("dataListItem", activity.goodsList.optJSONObject(position).toString());
        activity.startActivityForResult(activity.intent, 1);
      }
  }
}
