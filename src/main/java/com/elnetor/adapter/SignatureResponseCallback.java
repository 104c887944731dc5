/*
 * Handles the response to a signature request. On success it decodes the Base64 signature into a
 * bitmap, appends it to the printer data's bitmap list and prints the receipt. Otherwise it shows
 * the server's Msg as a toast, and a network failure shows a retry toast.
 */
package com.elnetor.adapter;

import android.util.Base64;

import app.network.RequestCallback;

import com.sh.yunrich.huishua.util.BitmapUtils2;
import com.elnetor.widget.MyToast;

import zt.org.json.JSONObject;

class SignatureResponseCallback implements RequestCallback {
    final ReturnGoodsSignatureClickListener parent;

    SignatureResponseCallback(ReturnGoodsSignatureClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Object responseString) {
        MyToast.showToast(parent.adapter.context, "联网失败，请重试！");
    }

    @Override
    public void onRquestFinsh(Object response) {
        // The response is cast straight to JSONObject, so any other response type throws here.
        JSONObject obj = (JSONObject) response;
        if ("success".equals(obj.optString("result"))) {
            parent.adapter.activity.printerData.mBitmaps.add(BitmapUtils2
                    .decodeBitmap(Base64.decode(obj.optString("signature"), Base64.NO_WRAP)));
            // Printing starts only after the bitmap has been added, so the receipt includes the
            // signature.
            parent.adapter.printReceipt();
        } else {
            MyToast.showToast(parent.adapter.context, obj.optString("Msg"));
        }
    }
}
