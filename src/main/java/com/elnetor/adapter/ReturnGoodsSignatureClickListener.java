/*
 * Prints a receipt for the tapped transaction, and first fetches the signature image when the card
 * payment has one. The row is stored on the activity's printer data before the branch, so
 * printReceipt and SignatureResponseCallback both work on it.
 */
package com.elnetor.adapter;

import android.view.View;

import app.network.ApiClient;

import com.loopj.android.http.RequestParams;
import com.elnetor.ui.return_goods.ReturnGoodsActivity;
import com.elnetor.util.Button_Utils;
import com.elnetor.widget.MyToast;

import java.util.ArrayList;

import zt.org.json.JSONObject;

class ReturnGoodsSignatureClickListener implements View.OnClickListener {
    final ReturnGoodsAdapter adapter;
    private int  position;

    ReturnGoodsSignatureClickListener(ReturnGoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!Button_Utils.isFastDoubleClick()) {
            JSONObject object = adapter.data.optJSONObject(position);
            adapter.activity.printerData.jsonObject = object;
            // A card amount above 0 with signature Y requests the signature by row id.
            // SignatureResponseCallback then adds the decoded image and prints.
            if ((object.optDouble("bankCardAmount") > 0) && "Y".equals(object.optString("signature", ""))) {// 该交易有签名且使用刷卡付款
                ApiClient apiClient = new ApiClient(adapter.context, (ReturnGoodsActivity) adapter.context);
                apiClient.sendGet("/api/SettlementReceivables?type=getOrderSignature&id=" + object.optString("id"),
                        new RequestParams());
                apiClient.setCallback(new SignatureResponseCallback(this));
            } else if ((object.optDouble("instalmentAmount") > 0) && "N".equals(object.optString("isComplete"))) {
                // An instalment payment whose isComplete is N gets only a toast and no receipt.
                MyToast.showToast(adapter.context, "请先完成该笔交易！");
            } else { // 无签名
                // Without a signature, the bitmap list is replaced with an empty one so the
                // receipt prints with no image.
                adapter.activity.printerData.mBitmaps = new ArrayList<>();
                adapter.printReceipt();
            }
        }
    }
}
