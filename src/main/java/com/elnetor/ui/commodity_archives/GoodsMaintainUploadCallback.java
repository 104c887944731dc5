/*
 * Tracks an image upload for the goods edit screen by the type of each result. An Integer is
 * progress shown on the confirm button. A String is the server's JSON reply; its first files entry
 * is appended to fileList as title, href and size. JSONArray or JSONObject results only show a
 * numbered toast, and a failure shows a timeout toast and changes the button text to a retry
 * label.
 */
package com.elnetor.ui.commodity_archives;

import android.widget.Toast;

import app.network.RequestCallback;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class GoodsMaintainUploadCallback implements RequestCallback{
	final GoodsMaintainActivity activity;
	GoodsMaintainUploadCallback(GoodsMaintainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(Object message) {
		activity.confirmButton.setText("重新上传");
		MyToast.showToast(activity.context, "请求超时请重新尝试！", Toast.LENGTH_LONG);
	}

	@Override
	public void onRquestFinsh(Object result) {
		if(result instanceof JSONArray){
			MyToast.showToast(activity.context, "1号",2);
		}else if(result instanceof JSONObject){
			MyToast.showToast(activity.context, "2号",2);
		}else if(result instanceof String){
			try{
				// The button text is reset before parsing, so it is restored even when parsing
				// fails.
				activity.confirmButton.setText("确认");
				JSONObject file = new JSONObject(result.toString());
				// Only the first entry is kept; a reply whose files array holds one entry with
				// name, url and size adds one fileList item whose href is that url.
				file = file.optJSONArray("files").optJSONObject(0);
				JSONObject obj = new JSONObject();
				obj.put("title", file.optString("name"));
				obj.put("href", file.optString("url"));
				obj.put("size", file.optString("size"));
				activity.fileList.put(obj);
			}catch(Exception e){
				MyToast.showToast(activity.context, "转换数据格式错误", 1);
				e.printStackTrace();
			}
			// Runs after the try block whatever its outcome.
			MyToast.showToast(activity.context, "上传成功！",2);
		}else if(result instanceof Integer){
			// Values above 100 leave the text as it is; 45 shows 上传45%.
			if(result != null && (Integer) result <= 100){
				activity.confirmButton.setText("上传"+ (Integer) result +"%");
			}
		}else{
			MyToast.showToast(activity.context, "数据异常请重试！",1);
		}
	}
}
