/*
 * Signs the user out when the dialog button is pressed: it erases the stored password, sends a
 * sign-out request and closes the current activity.
 */
package com.elnetor.ui.sales_goods;

import android.content.DialogInterface;

import app.network.ApiClient;

import com.loopj.android.http.RequestParams;

class SignOutClickListener implements DialogInterface.OnClickListener {
	final HomeFragment fragment;
	SignOutClickListener(HomeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 清空登陆密码
		fragment.editor.putString("userPass", "");
		// commit writes the preference change at once, before the activity finishes.
		fragment.editor.commit();

		ApiClient apiClient=new ApiClient(fragment.context,fragment);
		// showProgress is set false so no progress indicator is shown while the activity is
		// closing.
		apiClient.showProgress=false;
		apiClient.sendGet("/auth/signOut", new RequestParams());
		apiClient.setCallback(new SignOutCallback(this));
		// The activity finishes straight after sending, without waiting for the server's reply.
		fragment.context.finish(); // 关闭当前Activity
	}

}
