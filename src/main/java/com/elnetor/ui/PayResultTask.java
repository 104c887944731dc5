/*
 * Handles a payment reply and acts only when the reply is a JSONObject; a JSONArray or any other
 * type is dropped without output. RESP "000" counts as success: reference, date, merchant, print
 * type, batch and authorisation fields are copied onto the activity, the bank-card dialog is
 * closed and launchSignature starts. Any other RESP shows RESPDESC in an alert.
 */
package com.elnetor.ui;

import android.app.AlertDialog;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class PayResultTask implements Runnable {
   final Object response;
    final PaymentRefundCallback owner;

    PayResultTask(PaymentRefundCallback callback, Object result) {
      this.owner = callback;
      this.response = result;
    }
    @Override
    public void run() {
      JSONObject mainData = null;
      if (!(this.response instanceof JSONArray)){
    	  if(this.response instanceof JSONObject){
    		  mainData = (JSONObject) this.response;
    		  String resp = mainData.optString("RESP");
    		  if (resp.equals("000")){
    			  // The non-PBOC path also stores field "t" in pendingMessage. The PBOC path
    			  // instead puts "pr" and the reply's "IC" data into submitParams before copying
    			  // the same reply fields.
    			  if(!owner.activity.isPBOC){
    				  owner.activity.refNumber = mainData.optString("REF", "");
    		    owner.activity.refDate = mainData.optString("DATE", "");
    		    owner.activity.merchantId = mainData.optString("bkmerid", "");
    		    owner.activity.printType = mainData.optString("prt", "");
    		    owner.activity.bankBatchNo = mainData.optString("BatchNumber", "");
    		    owner.activity.authNo = mainData.optString("AUTH");
    		    owner.activity.pendingMessage = mainData.optString("t");
    		    MyToast.showToast(owner.activity.context, "刷卡交易已成功", 2);
    		    owner.activity.bankCardDialog.dismiss();
    		    owner.activity.launchSignature();
    			  }else{
    				  // IC card: the IC data is added to the submitted parameters
    				  owner.activity.extraText = "9017";
    	    		  owner.activity.submitParams.put("pr", owner.activity.extraText);
    	    		  owner.activity.reservedText1 = mainData.optString("IC");
    	    		  owner.activity.submitParams.put("IC", owner.activity.reservedText1);
    	    	    	owner.activity.refNumber = mainData.optString("REF", "");
    	    	    	owner.activity.refDate = mainData.optString("DATE", "");
    	    	    	owner.activity.merchantId = mainData.optString("bkmerid", "");
    	    	    	owner.activity.printType = mainData.optString("prt", "");
    	    	    	owner.activity.bankBatchNo = mainData.optString("BatchNumber", "");
    	    	    	owner.activity.authNo = mainData.optString("AUTH");
    	    	    	MyToast.showToast(owner.activity.context, "IC交易已成功！", 2);
    	    	    	owner.activity.bankCardDialog.dismiss();
    	    	    	owner.activity.launchSignature();
    				  
    			  }
    		    
    	      return;}else{
    	    	  
                    // Failure path: the reply's RESPDESC becomes the alert message, and no
                    // activity field is changed.
                    new AlertDialog.Builder(owner.activity.context).setTitle("提示")
                    .setMessage(mainData.optString("RESPDESC"))
                    .setPositiveButton("取消", new PayResultDismissListener(this)).show();
    	      } 
    	  }else{
    		  return;
    	  }
      }
	    	  else
	  		{
	     		  return;
	  	}
    } }
