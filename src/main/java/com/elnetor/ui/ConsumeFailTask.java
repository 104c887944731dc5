/*
 * Runnable that reports a failed consume request: it dismisses the activity's progress dialog and
 * then shows an alert with a single button.
 */
package com.elnetor.ui;

import android.app.AlertDialog;

class ConsumeFailTask implements Runnable {

    final PaymentRefundCallback owner;

    ConsumeFailTask(PaymentRefundCallback callback) {
      owner = callback;
    }

    @Override
    public void run() {
    	 // The null check covers runs where no progress dialog was ever created.
    	 if(owner.activity.progressDialog!=null){
    		 owner.activity.progressDialog.dismiss();
         }
       new AlertDialog.Builder(this.owner.activity.context).setTitle("提示").
        setMessage("消费请求失败!").
        setPositiveButton("取消", new ConsumeFailDismissListener(this)).show();
    }

}
