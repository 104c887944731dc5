/*
 * Receives reader device info, stores the serial, model and software version in the owner's
 * preferences, then sends the owner a two-character version suffix under the caller's request id.
 * Errors other than code 36370 send 276 with an empty string and show the error text.
 */
package com.sh.yunrich.huishua.devices;

import android.text.TextUtils;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.sh.yunrich.huishua.R;

class GetDeviceInfoCallback implements
        BasicReaderListeners.GetDeviceInfoListener {
    final LianDiReaderManager owner;
    final int requestId;

    GetDeviceInfoCallback(LianDiReaderManager owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onError(int i, String s) {
        // Code 36370 sends neither 276 nor a result message.
        if (i == 36370) { // 忽略该错误码
        } else { // 其他错误
            owner.sendMessage(276, "");
            owner.showToast(s);
        }
    }

    @Override
    public void onGetDeviceInfoSucc(MPosDeviceInfo mPosDeviceInfo) {
        String deviceNo = mPosDeviceInfo.deviceSN;
        String deviceType = mPosDeviceInfo.productModel;
        String deviceVer = mPosDeviceInfo.userSoftVer;
        String hardwareSN = mPosDeviceInfo.hardwareSN;

        owner.prefsEditor.putString("DeviceSN", deviceNo);
        owner.prefsEditor.putString("device_model", deviceType);
        owner.prefsEditor.putString("DeviceVer", deviceVer);
        owner.prefsEditor.commit();
        String lddevs = "";
        // For a version "V1.08" the last two characters "08" are sent; a null or empty version, or
        // one of only one or two characters, sends the LDDeviceVar string resource instead.
        if (!TextUtils.isEmpty(deviceVer) && deviceVer.length() > 2) {
            lddevs = deviceVer.substring(deviceVer.length() - 2);
        } else {
            lddevs = owner.context.getResources().getString(
                    R.string.LDDeviceVar);
        }
        owner.sendMessage(requestId, (Object) lddevs);

    }

}
