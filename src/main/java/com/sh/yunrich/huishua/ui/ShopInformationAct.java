/*
 * Shop-information screen that shows the shop name, address and contact phone from the userInfo
 * preferences. The user can edit the address or phone in a dialog that holds a fresh EditText.
 * editType and editText record which field the open dialog edits, for the dialog listeners that
 * receive this activity. submitShopInfo sends the current address and tell fields with the stored
 * orgId as a JSON PUT. The other two rows open the limit-raise registration flow or the shop
 * authorization screen.
 */
package com.sh.yunrich.huishua.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.ApiClient;
import app.network.RequestCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.R;
import com.elnetor.ui.order_management.ShopAuthorizationActivity;

import zt.org.json.JSONException;
import zt.org.json.JSONObject;

@ContentView(R.layout.activity_shop_information)
public class ShopInformationAct extends BaseActivity implements RequestCallback, android.view.View.OnClickListener {
		/**
		 * Working copies of the address and phone, loaded from preferences in onCreate and sent by
		 * submitShopInfo.
		 */
		String address="";
		String tell="";
		/**
		 * Set to 0 while editing the address and 1 while editing the phone, just before the dialog
		 * opens.
		 */
		int editType;
		EditText editText;
		Context context;
		SharedPreferences prefs;
		SharedPreferences.Editor prefsEditor;
		@ViewInject(R.id.promotelimit)
		private RelativeLayout promoteLimitLayout;
		@ViewInject(R.id.ShopAuthorization)
		private RelativeLayout shopAuthLayout;
		
		@ViewInject(R.id.shopaddress)
		TextView addressView;
		@ViewInject(R.id.contact_number)
		TextView contactView;
		@ViewInject(R.id.shopname)
		private TextView nameView;
		
		@ViewInject(R.id.iv_back)
		private ImageView backIcon;
		@ViewInject(R.id.tv_title)
		private TextView titleView;
		@ViewInject(R.id.Layout1)
		private LinearLayout infoLayout;

		private AlertDialog editDialog;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			ViewUtils.inject(this);

			titleView.setText("店铺信息");
			prefs = getSharedPreferences("userInfo",MODE_PRIVATE);
			prefsEditor = prefs.edit();
			context = this;
			shopAuthLayout.setOnClickListener(this);
			promoteLimitLayout.setOnClickListener(this);
			addressView.setOnClickListener(this);
			contactView.setOnClickListener(this);
			backIcon.setOnClickListener(this);

			address = prefs.getString("address", "");
			tell = prefs.getString("tell", "");
			
			addressView.setText(address);
			contactView.setText(tell);
			nameView.setText(prefs.getString("HuiShua_printName", ""));

			// Under the package name checked here the Layout1 block is hidden; any other package
			// shows it.
			if ("com.sh.yunrich.huifu".equals(this.getPackageName())) {
				infoLayout.setVisibility(View.GONE);
			}
			
		}

		/**
		 * The RequestCallback methods are left empty. submitShopInfo installs
		 * ShopInfoRequestListener on its client after calling sendPut.
		 */
		@Override
		public void onRquestFinsh(Object result) {
		}

		@Override
		public void onFailure(Object result) {
		} 
		
		public void submitShopInfo() {
			ApiClient apiClient=new ApiClient(context,this);
			try {
				// The body uses the address and tell fields rather than the text views. Those
				// fields must therefore hold the edited values before this call for an edit to be
				// sent.
				apiClient.sendPut("/api/Org?type=update&types=app",
						new JSONObject().put("id", prefs.getString("orgId", "")).
						put("address", address).put("tell", tell));
				apiClient.setCallback(new ShopInfoRequestListener(this));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		public void showEditDialog(String title) {
			editDialog = new AlertDialog.Builder(context).setCancelable(false)
					.setTitle("修改" + title).setView(editText)
					.setPositiveButton("确定", new ShopInfoEditListener(this))
					.setNegativeButton("取消", new ShopInfoDismissListener(this))
					.show();
		}
		 
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.shopaddress:
				// Each edit click creates a new EditText prefilled from preferences, not from the
				// visible text, and the dialog shows that view.
				editText=new EditText(context);
				editText.setText(prefs.getString("address", ""));
				editType=0;
				showEditDialog("店铺地址");
				break;
			case R.id.contact_number:
				editText=new EditText(context);
				editText.setText(prefs.getString("tell", ""));
				editText.setInputType(InputType.TYPE_CLASS_PHONE);
				editType=1;
				showEditDialog("联系电话");
				break;
				
			case R.id.promotelimit:
				// The limit row reuses RegistAct, telling it through the From extra that it was
				// opened for PromoteLimit.
				intent.setClass(this, RegistAct.class);
				intent.putExtra("From", "PromoteLimit");
				startActivity(intent);
				break;
			case R.id.ShopAuthorization:
				intent.setClass(this, ShopAuthorizationActivity.class);
				startActivity(intent);
				break;
			}
		}
		

	}
