package com.elnetor.ui.employee_management;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.loopj.android.http.RequestParams;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.widget.MyToast;

import zt.org.json.JSONObject;

/**
 * 员工新增或修改: 姓名, 电话, 角色. 带 update=true 和员工 JSON (data) 时为修改.
 * 保存成功后以结果码 1001 返回.
 */
public class EmployeeManagementDetailActivity extends BaseActivity implements RequestCallback {

	Context context;
	Intent intent;
	Button roleButton;
	private EditText nameEdit;
	private EditText phoneEdit;
	private JSONObject user = new JSONObject();
	private String roleId = "";
	private Handler handler = new DetailResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		intent = getIntent();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = (TextView) EmployeeManagementActivity.titleBar(this, root).getChildAt(1);
		nameEdit = new EditText(this);
		nameEdit.setHint("姓名");
		root.addView(nameEdit);
		phoneEdit = new EditText(this);
		phoneEdit.setHint("电话");
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		root.addView(phoneEdit);
		roleButton = new Button(this);
		roleButton.setHint("选择角色");
		roleButton.setOnClickListener(new RoleSelectClickListener(this));
		root.addView(roleButton);
		Button saveButton = new Button(this);
		saveButton.setText("保存");
		saveButton.setOnClickListener(new DetailSaveClickListener(this));
		root.addView(saveButton);
		setContentView(root);

		if (intent.getBooleanExtra("update", false)) {
			titleView.setText("修改员工");
			user = new JSONObject(intent.getStringExtra("data"));
			nameEdit.setText(user.optString("name"));
			phoneEdit.setText(user.optString("phone"));
			roleId = user.optString("roleId");
			// 查角色名称, 由 DetailRequestCallback 显示在角色按钮上
			if (roleId.length() > 0) {
				ApiClient client = new ApiClient(context, new DetailRequestCallback(this));
				client.showProgress = false;
				client.sendGet("/api/ZYRole?id=" + roleId, new RequestParams());
			}
		} else {
			titleView.setText("新增员工");
		}
	}

	/** 表单内容; 姓名或角色为空时提示并返回 null */
	private JSONObject buildUser() {
		String name = nameEdit.getText().toString().trim();
		if (name.length() == 0) {
			MyToast.showToast(context, "请输入员工姓名", 0);
			return null;
		}
		if (roleId.length() == 0) {
			MyToast.showToast(context, "请选择角色", 0);
			return null;
		}
		return new JSONObject().put("name", name)
				.put("phone", phoneEdit.getText().toString().trim())
				.put("roleId", roleId);
	}

	public void addUser() {
		JSONObject params = buildUser();
		if (params != null) {
			new ApiClient(context, this).sendJson("/api/ZYUser", params);
		}
	}

	public void saveUser() {
		JSONObject params = buildUser();
		if (params != null) {
			new ApiClient(context, this).sendPut("/api/ZYUser", params.put("id", user.optString("id")));
		}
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RoleActivity 以 1002 返回所选角色
		if (requestCode == 1001 && resultCode == 1002) {
			JSONObject role = new JSONObject(data.getStringExtra("data"));
			roleId = role.optString("id");
			roleButton.setText(role.optString("name"));
		}
	}
}
