/*
 * Positive-button handler of the delete dialog: it keeps the long-pressed row position, and on
 * confirm marks that row's goods object as the activity's selection and asks the activity to
 * delete it.
 */
package com.elnetor.ui.commodity_archives;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

  final GoodsItemLongClickListener parent;

  final int position;

  ConfirmDeleteListener(GoodsItemLongClickListener goodsItemLongClickListener, int i) {
    parent = goodsItemLongClickListener;
    position = i;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // deleteGoods reads the id from selectedGoods, so the selection must be set before the call.
    parent.activity.selectedGoods = parent.activity.goodsList.optJSONObject(position);
    parent.activity.deleteGoods();
  }
}
