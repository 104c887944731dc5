/*
 * Lists authorized shops, asking for up to 100 per request for the current pageNo with an empty
 * JSON body. The response reaches onRquestFinsh and is handed to ShopAuthorizeRunnable on the UI
 * thread. When a child screen returns 11, as OrderWebActivity always does, the list is fetched
 * again.
 */
package com.elnetor.ui.order_management;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.adapter.ShopAuthorizationAdapter;
import com.elnetor.widget.MyBack;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * 授权店铺 主界面
 * @see BaseActivity
 * @see RequestCallback
 * @type function
 */
public class ShopAuthorizationActivity extends BaseActivity implements RequestCallback {

	private Context context;
	ShopAuthorizationAdapter adapter;
	JSONArray shopList=new JSONArray();

	private ListView listView;

	int totalPages = 1;
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_authorization);
		context = this;

		listView = (ListView) findViewById(R.id.common_list);

		// Starts with an empty array, so the list is blank until the first response is applied.
		adapter = new ShopAuthorizationAdapter(context,new JSONArray());
		listView.setAdapter(adapter);

		new MyBack().back((Button)findViewById(R.id.leftButton), this);

		reloadList();
	}

	/**
	 * Wraps loadShopList, so onCreate only ever triggers a load.
	 */
	private void reloadList() {
		loadShopList();
	}

	// 加载店铺信息
	private void loadShopList(){
		ApiClient client=new ApiClient(context,this);
		// Page size and page number go in the query string, not the body; pageNo stays 1 in this
		// class.
		String url="/api/Shopauthorization/getList?table_pageSize=100&table_page="+pageNo;
		JSONObject param=new JSONObject();
		client.sendJson(url, param);
	}
	//内容返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 11 is what OrderWebActivity sets on leaving, so returning from authorization refreshes
		// the shop list.
		if(resultCode==11){
			loadShopList();
		}
	}

	@Override
	public void onFailure(Object data) {
	}

	@Override
	public void onRquestFinsh(Object data) {
		runOnUiThread(new ShopAuthorizeRunnable(this,data));
	}
}
