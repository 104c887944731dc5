/*
 * Handles the reply to a TC upload. If RESP is "isCheck", the reply is replaced by JSON decrypted
 * from its WebMsg field. A final RESP of "000" clears the saved "TC_request" preference. Any other
 * RESP keeps that preference and shows a toast.
 */
package com.elnetor.ui;

import com.sh.yunrich.huishua.util.CryptoUtils;
import com.elnetor.widget.MyToast;

import zt.org.json.JSONObject;

class TcUploadTask implements Runnable {
	final Object response;
    final PaymentRequestCallback2 owner;
    
    TcUploadTask(PaymentRequestCallback2 callback,
			Object result) {
    	this.owner = callback;
		this.response = result;
      }

    @Override
	public void run() {
      JSONObject json = (JSONObject)this.response;
      if ((json != null) && (json.optString("RESP").equals("isCheck")))
        try
        {
          // encrypted reply: decrypt the WebMsg payload
          json = new JSONObject(CryptoUtils.decryptMinute(json.optString("WebMsg"), "YOUR_WEBMSG_KEY"));
        }
        catch (Exception exception)
        {
          // If decryption fails, json stays as the encrypted reply, and its RESP "isCheck" then
          // leads to the keep-and-toast branch below.
          MyToast.showToast(this.owner.activity.context, "解析数据错误，请检查您的手机时间！", 0);
          exception.printStackTrace();
        }
      if (json.optString("RESP").equals("000"))
        this.owner.activity.prefsEditor.putString("TC_request", "").commit();
      else
        MyToast.showToast(this.owner.activity.context, "TC上送数据有误，将会下次进行请求!", 0);
    }

}
