/*
 * Runs during the add flow when the generated goods code arrives. A non-empty reply fills goodsNo
 * and goodsCode in goodsData, then posts fileLists plus goodsData as goods_create_from to the add
 * endpoint. A null or empty reply shows a retry toast, and onFailure does nothing.
 */
package com.elnetor.ui.commodity_archives;

import android.widget.Toast;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONException;
import zt.org.json.JSONObject;

class GoodsMaintainCodeCallback implements RequestCallback{

	final GoodsMaintainActivity activity;
	GoodsMaintainCodeCallback(GoodsMaintainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(Object message) {
	}

	@Override
	public void onRquestFinsh(Object result) {
		// The cast needs the result to be a JSONObject or null.
		JSONObject obj = (JSONObject)result;
		if(obj != null && obj.length() > 0){
			// The reply's code key goes to goodsNo and its no key goes to goodsCode; keep this
			// pairing if either side changes.
			activity.goodsData.put("goodsNo",obj.optString("code"));
			activity.goodsData.put("goodsCode",obj.optString("no"));
			ApiClient client = new ApiClient(activity.context,activity);
			JSONObject product;
			try {
				// fileList carries any image already uploaded by the upload callback.
				product = new JSONObject().put("fileLists", activity.fileList).put("goods_create_from", activity.goodsData);
				client.sendJson("/api/ZYGoods?type=add", product);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			MyToast.showToast(activity.context, "请重试...", Toast.LENGTH_SHORT );
		}
	}
}
