/*
 * Checks the typed amount before a card payment: it must parse, lie between 1 and 999999, and not
 * be "0.00". It then copies the app's rootDir and appTag into longitude and latitude. With both
 * present it reinitializes the device manager on the fragment's handler and connects; otherwise it
 * asks the user to retry and starts location.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

import com.sh.yunrich.huishua.HuiShuaApp;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.util.ToastUtils;

class PayClickListener implements View.OnClickListener {
	final FragmentShuaka fragment;
	PayClickListener(FragmentShuaka fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.mAmount() == null) {

			ToastUtils.showFragmentToast(fragment, "请输入合法金额", 0);
			return;
		}
		if (Double.parseDouble(fragment.amountText) > 999999.0D) {
			ToastUtils.showFragmentToast(fragment, "金额不能超过999999元", 0);
			return;
		}

		if (Double.parseDouble(fragment.amountText) < 1.0D) {
			ToastUtils.showFragmentToast(fragment, "金额不能少于1元", 0);
			return;
		}
		if (fragment.amountText.equals("0.00")) {
			return;
		}

		// These assignments replace any coordinates the fragment held before, including ones set
		// by its location message.
		fragment.longitude = HuiShuaApp.getInstance().rootDir;
		fragment.latitude = HuiShuaApp.getInstance().appTag;
		if ((fragment.longitude != null) &&
				(fragment.latitude != null)) {

			fragment.deviceSDKManager.reinitialize(fragment.getActivity(), fragment.handler);
			fragment.deviceSDKManager.connect((Device) null);
		} else {
			ToastUtils.showFragmentToast(fragment, "获取位置信息失败，请稍后！", 0);
			fragment.utils.startLocation();
		}
	}
}
