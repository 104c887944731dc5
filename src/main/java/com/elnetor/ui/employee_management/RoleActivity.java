package com.elnetor.ui.employee_management;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.loopj.android.http.RequestParams;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.adapter.RoleAdapter;

import zt.org.json.JSONArray;

/**
 * 选择角色 (只列出收银员角色); 所选角色由 RoleItemClickListener 以结果码 1002 返回
 */
public class RoleActivity extends BaseActivity implements RequestCallback {

	Context context;
	JSONArray roles = new JSONArray();
	RoleAdapter adapter;
	private Handler handler = new RoleListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		((TextView) EmployeeManagementActivity.titleBar(this, root).getChildAt(1)).setText("选择角色");
		ListView listView = new ListView(this);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		adapter = new RoleAdapter(context, roles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RoleItemClickListener(this));

		new ApiClient(context, this).sendGet("/api/ZYRole?type=select_view", new RequestParams());
	}

	@Override
	public void onRquestFinsh(Object result) {
		if (result != null) {
			Message msg = new Message();
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(Object result) {
	}
}
