/*
 * Sends a bank card sale to ElectronicSignatureActivity for signing. On click it copies
 * identifiers, rounded amounts, and merchant and cashier values from ConsumptionListActivity's
 * saleRecord and preferences into intent extras. It flattens the goods lines into one JSON string,
 * then starts the signature screen and finishes the detail screen so that going back skips it.
 */
package com.elnetor.ui.return_goods;

import android.content.Intent;
import android.view.View;

import com.elnetor.ui.electronic.ElectronicSignatureActivity;
import com.elnetor.util.Arith;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class ConsumptionSignListener implements View.OnClickListener {
    final ConsumptionListActivity activity;

    ConsumptionSignListener(ConsumptionListActivity activity) {
        this. activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 签名
        Intent intent = new Intent();
        intent.putExtra("REF", activity.saleRecord.optString("ref"));
        intent.putExtra("payment", "YZF");
        // The DATE extra is the first eight characters of serialNumberBankCard, so that value must
        // be at least eight characters long or substring throws.
        intent.putExtra("DATE", activity.saleRecord.optString("serialNumberBankCard").substring(0,8));
        intent.putExtra("type_number", 2);
        intent.putExtra("salesId", "");
        intent.putExtra("serialNumber", activity.saleRecord.optString("serialNumber")); // 系统流水
        intent.putExtra("ORDID", activity.saleRecord.optString("serialNumberBankCard")); // 终端流水

        // Amounts go through the same Arith.round call the detail screen uses, so both pass
        // matching figures.
        intent.putExtra("zkje", Arith.round(activity.saleRecord.optDouble("discountAmount"), 2, true)); // 折扣金额
        intent.putExtra("rmbAmount", Arith.round(activity.saleRecord.optDouble("rmbAmount"), 2, true));
        intent.putExtra("bankCardAmount", Arith.round(activity.saleRecord.optDouble("bankCardAmount"), 2, true));
        intent.putExtra("changeAmount", Arith.round(activity.saleRecord.optDouble("changeAmount"), 2, true)); // 找零

        intent.putExtra("totalaAmount", Arith.round(activity.saleRecord.optDouble("totalaAmount"), 2, true)); // 总金额

        intent.putExtra("userId", activity.preferences.getString("userId", "")); //收银员ID
        // posCode is read with getString, which throws when the key is missing, unlike the
        // optString reads around it.
        intent.putExtra("DeviceId", activity.saleRecord.getString("posCode")); //设备机具号

        intent.putExtra("date", activity.saleRecord.optString("createTime")); // 购买日期
        intent.putExtra("tell", activity.saleRecord.optString("tell", "")); // 电话
        intent.putExtra("address", activity.saleRecord.optString("address", "")); // 地址
        intent.putExtra("prt", activity.saleRecord.optString("prt"));
        intent.putExtra("bkmerid", activity.saleRecord.optString("bkmerid"));
        //商品详细信息
        JSONArray salesArray = activity.saleRecord.optJSONArray("salestoday_details");
        JSONObject jsonObject = new JSONObject();
        // Each detail becomes goods0, goods1 and so on, e.g. two lines give
        // {"goods0":{...},"goods1":{...}}; the array and every nested goods object must exist or
        // this loop throws.
        for (int j = 0; j < salesArray.length(); j++) {
            JSONObject saleObject = salesArray.optJSONObject(j);
            JSONObject goods = new JSONObject();
            goods.put("salesPrice", saleObject.optString("presentPrice"));    //售价
            goods.put("goodsName", saleObject.optJSONObject("goods").optString("goodsName"));    //名称
            goods.put("salesVolume", saleObject.optString("salesVolume"));    //数量
            jsonObject.put("goods" + j, goods);
        }
        intent.putExtra("GoodsDetailed", jsonObject.toString());
        intent.putExtra("shortName", activity.preferences.getString("shortName", "")); //商户名称
        intent.putExtra("shortCode", activity.preferences.getString("shortCode", ""));
        intent.putExtra("deviceSN", activity.saleRecord.optString("posId")); //终端编号
        // Every digit with six digits before it and four after it is starred, e.g.
        // 1234567890123456 becomes 123456******3456; numbers of ten digits or fewer stay unmasked.
        intent.putExtra("BankCardNo", activity.saleRecord.optString("paymentType1").replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*")); //银行卡号
        intent.putExtra("EXP", activity.saleRecord.optString("expDate")); //有效期
        intent.putExtra("operationType", false);

        // 有银行卡金额时用批次号，否则用记录id
        if (activity.saleRecord.optDouble("bankCardAmount", 0) > 0) {
            intent.putExtra("BatchNo", activity.saleRecord.optString("BatchNumber")); // 批次号
        } else {
            intent.putExtra("BatchNo", activity.saleRecord.optString("id")); // 批次号
        }

        intent.putExtra("VoucherNo", activity.saleRecord.optString("voucherNo")); //凭证号
        intent.putExtra("AUTH", activity.saleRecord.optString("authNo")); //授权号
        // 收单行
        intent.putExtra("ShouDanHang_Str", "48230000");
        intent.putExtra("FaKaHang_Str", "");
        intent.setClass(activity.context, ElectronicSignatureActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
