/*
 * Handles the reader's device-info reply for the controller. On success, it saves the serial
 * number, model and software version through the controller's preference editor and sends a
 * display string under the code given at construction. On error, it sends code 0x114 with an empty
 * string and shows the error message.
 */
package com.sh.yunrich.huishua.devices;

import android.text.TextUtils;

import com.newland.qianhai.mpos.device.GetDeviceInfoListener;
import com.newland.qianhai.mpos.device.MPosDeviceInfo;
import com.sh.yunrich.huishua.R;

class GetDeviceInfoCallback2 implements GetDeviceInfoListener {
    final NewlandDeviceController owner;
    final int messageWhat;

    GetDeviceInfoCallback2(NewlandDeviceController controller, int what) {
        owner = controller;
        messageWhat = what;
    }
    @Override
    public void onError(int errorCode, String errorMessage) {
        // error code 36370 is not reported
        if (errorCode != 36370) {
            owner.sendMessage(0x114, "");
            owner.showToast(errorMessage);
        }
    }

    @Override
    public void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo) {
        String deviceSn = deviceInfo.deviceSN;
        String productModel = deviceInfo.productModel;
        String userSoftVer = deviceInfo.userSoftVer;
        String hardwareSN = deviceInfo.hardwareSN;
        owner.prefsEditor.putString ("DeviceSN", deviceSn);
        owner.prefsEditor.putString ("device_model", productModel);
        owner.prefsEditor.putString ("DeviceVer", userSoftVer);
        owner.prefsEditor.commit ();
        String display = owner.context.getResources().getString(R.string.XDLDeviceVar);
        // A version longer than three characters is shown by its last three, so "V1.2.345" gives
        // "345". A shorter or empty version falls back to the XDL device-name string.
        if(!TextUtils.isEmpty(userSoftVer)&&userSoftVer.length()>3){
            String lastThree = userSoftVer.substring(userSoftVer.length()-3);
            display = lastThree;
        }
        owner.sendMessage(messageWhat, display);
    }
}
