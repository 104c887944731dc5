package app.network;

/**
 * ApiClient 请求结果回调：成功时为 JSONObject / JSONArray / String（上传进度时为 Integer），失败时为服务器返回内容
 */
public interface RequestCallback {
	void onRquestFinsh(Object result);

	void onFailure(Object result);
}
