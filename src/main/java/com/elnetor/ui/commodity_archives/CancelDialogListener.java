/*
 * Negative-button handler for the delete confirmation dialog; it does nothing, so cancelling just
 * closes the dialog and leaves the list unchanged.
 */
package com.elnetor.ui.commodity_archives;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

  final GoodsItemLongClickListener parent;

  CancelDialogListener(GoodsItemLongClickListener goodsItemLongClickListener) {
    parent = goodsItemLongClickListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
