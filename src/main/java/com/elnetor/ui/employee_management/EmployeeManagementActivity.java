package com.elnetor.ui.employee_management;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.loopj.android.http.RequestParams;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.adapter.EmployeeManagementAdapter;
import com.elnetor.util.Button_Utils;
import com.elnetor.widget.MyBack;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * 员工管理: 列出本店员工 (不含当前登录的用户), 点击修改, 长按删除, 新增
 */
public class EmployeeManagementActivity extends BaseActivity implements RequestCallback,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener,
		DialogInterface.OnClickListener {

	Context context;
	SharedPreferences prefs;
	JSONArray users = new JSONArray();
	EmployeeManagementAdapter adapter;
	private JSONObject selectedUser;
	private Handler handler = new EmployeeListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout titleBar = titleBar(this, root);
		((TextView) titleBar.getChildAt(1)).setText("员工管理");
		Button addButton = new Button(this);
		addButton.setText("新增");
		addButton.setOnClickListener(this);
		titleBar.addView(addButton);
		ListView listView = new ListView(this);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		adapter = new EmployeeManagementAdapter(context, users);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		loadUsers();
	}

	/** The screens' title bar (back button, title) added to root; the title is its child 1. */
	static LinearLayout titleBar(Activity activity, LinearLayout root) {
		LinearLayout titleBar = new LinearLayout(activity);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		Button backButton = new Button(activity);
		backButton.setText("返回");
		new MyBack().back(backButton, activity);
		titleBar.addView(backButton);
		TextView titleView = new TextView(activity);
		titleView.setGravity(Gravity.CENTER);
		titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(titleBar);
		return titleBar;
	}

	/** 取员工列表, 回复 (JSONArray) 交给 EmployeeListHandler */
	public void loadUsers() {
		ApiClient client = new ApiClient(context, this);
		client.sendGet("/api/ZYUser?type=select_view", new RequestParams());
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

	/** 新增员工 */
	@Override
	public void onClick(View v) {
		if (!Button_Utils.isFastDoubleClick()) {
			Intent intent = new Intent(context, EmployeeManagementDetailActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	/** 修改员工 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!Button_Utils.isFastDoubleClick()) {
			Intent intent = new Intent(context, EmployeeManagementDetailActivity.class);
			intent.putExtra("update", true);
			intent.putExtra("data", users.optJSONObject(position).toString());
			startActivityForResult(intent, 1);
		}
	}

	/** 删除员工前确认 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		selectedUser = users.optJSONObject(position);
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("您确定要删除员工“" + selectedUser.optString("name") + "”吗？")
				.setPositiveButton("确定", this)
				.setNegativeButton("取消", null)
				.show();
		return true;
	}

	/** 确认删除 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ApiClient client = new ApiClient(context, this);
		client.sendDelete("/api/ZYUser?id=" + selectedUser.optString("id"), new RequestParams());
		client.setCallback(new UserListCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001: 员工已保存
		if (resultCode == 1001) {
			loadUsers();
		}
	}
}
