/*
 * Receives the reply to a delete request and reposts it through runOnUiThread to a
 * DeleteResultRunnable, so the toast and list reload it triggers run on the UI thread.
 */
package com.elnetor.ui.commodity_archives;

import app.network.RequestCallback;

class DeleteResponseCallback implements RequestCallback {
  
  final GoodsArchivesActivity activity;

  DeleteResponseCallback(GoodsArchivesActivity goodsArchivesActivity) {
    activity = goodsArchivesActivity;
  }

  @Override
  public void onRquestFinsh(final Object result) {
    activity.runOnUiThread(new DeleteResultRunnable(this, result));
  }

@Override
public void onFailure(Object msg) {
	
}
}
