/*
 * Handler for FragmentRegist. Message 297 carries a byte array, which is hex-encoded and passed to
 * getRegistData. Message 304 shows a failure toast and sends 310 through mainHandler.
 * super.dispatchMessage runs afterwards for every message, so handleMessage and posted callbacks
 * still execute.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;
import android.os.Message;

import com.sh.yunrich.huishua.util.HexUtils;
import com.sh.yunrich.huishua.util.ToastUtils;

 class RegistHandler extends Handler {
	final FragmentRegist regist;
 	RegistHandler(FragmentRegist regist) {
		this.regist = regist;
	}


	@Override
 	public void dispatchMessage(Message msg) {
 		switch (msg.what) {
		case 297:
			byte[] bs = (byte[]) msg.obj;
			String data2 = HexUtils.bytesToHexString(bs);
			regist.getRegistData(data2);
			break;
		case 304:
			ToastUtils.showToast(regist.getActivity(), "注册失败，请重试！");
			regist.mainHandler.sendEmptyMessage(310);
		// Case 304 has no break and falls into default, which only breaks.
		default:
			break;
		}
 		super.dispatchMessage(msg);
 	}

 }
