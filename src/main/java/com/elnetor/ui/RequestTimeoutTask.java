package com.elnetor.ui;

import com.elnetor.widget.MyToast;

/**
 * Handles a failed TC upload request.
 */
class RequestTimeoutTask implements Runnable {
	final PaymentRequestCallback2 owner;
    
    RequestTimeoutTask(PaymentRequestCallback2 callback) {
    	this.owner = callback;
    }

    @Override
	public void run() {
      MyToast.showToast(this.owner.activity.context, "请求超时，客户与服务器连接失败!", 1);
      // keep the request so it is sent again next time
      this.owner.activity.prefsEditor.putString("TC_request", this.owner.activity.submitParams.toString()).commit();
    }

}
