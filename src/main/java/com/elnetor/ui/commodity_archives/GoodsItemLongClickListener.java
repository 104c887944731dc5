/*
 * Handles a long press on a goods row by asking for confirmation in an AlertDialog; confirm passes
 * the row position to ConfirmDeleteListener, cancel does nothing.
 */
package com.elnetor.ui.commodity_archives;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class GoodsItemLongClickListener implements AdapterView.OnItemLongClickListener {

  final GoodsArchivesActivity activity;

  GoodsItemLongClickListener(GoodsArchivesActivity goodsArchivesActivity) {
    activity = goodsArchivesActivity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    new AlertDialog.Builder(activity.context)
            .setTitle("提示")
            .setMessage("您确定要删除此商品")
            .setPositiveButton("确定", new ConfirmDeleteListener(this, position))
            .setNegativeButton("取消", new CancelDialogListener(this)).show();
    // Returning true consumes the long press, so the ordinary item click doesn't fire as well.
    return true;
  }
}
