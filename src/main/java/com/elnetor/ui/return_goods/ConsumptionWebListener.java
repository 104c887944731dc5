/*
 * Opens the transaction's sales slip page in GoodsWebActivity; the URL is the API base plus
 * "ebill/indexa/a", then the Md5Util.md5 digest of the record id, then the id itself.
 */
package com.elnetor.ui.return_goods;

import android.content.Intent;
import android.view.View;

import app.network.ApiClient;
import com.sh.yunrich.huishua.util.Md5Util;

class ConsumptionWebListener implements View.OnClickListener {
    final ConsumptionListActivity activity;

    ConsumptionWebListener(ConsumptionListActivity activity) {
        this. activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 查看签购单
        Intent intent = new Intent();
        // e.g. id 42 gives base + "ebill/indexa/a" + md5("42") + "42".
        intent.putExtra("urlImage", ApiClient.getBaseUrl() + "ebill/indexa/a" + Md5Util.md5(activity.saleRecord.optString("id")) + activity.saleRecord.optString("id"));
        intent.setClass(activity.context, GoodsWebActivity.class);
        activity.startActivity(intent);
    }
}
