/*
 * Reads the device's identity and version details and passes them to deviceInfoHandler as an
 * MPosDeviceInfo.
 */
package com.newland.qianhai.device;

import com.newland.mtype.DeviceInfo;
import com.newland.qianhai.mpos.device.MPosDeviceInfo;

class QianhaiDeviceImpl$33 implements Runnable {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$33(QianhaiDeviceImpl qianhaiDeviceImpl) {
        this.owner = qianhaiDeviceImpl;
    }

    @Override
    public void run() {
        try {
            DeviceInfo deviceInfo = this.owner.deviceManager.getDevice().getDeviceInfo();
            MPosDeviceInfo device = new MPosDeviceInfo();
            device.setClientSN(deviceInfo.getCSN());
            // Removes NUL characters, so a version "1.0" padded with zero bytes becomes "1.0".
            device.setUserSoftVer(deviceInfo.getAppVer().replaceAll(new String(new byte[]{(byte) 0}), ""));
            device.setHardwareSN(deviceInfo.getSN().replaceAll(new String(new byte[]{(byte) 0}), ""));
            // deviceSN keeps the raw serial with any padding, while hardwareSN gets the stripped
            // one.
            device.deviceSN = deviceInfo.getSN();
            device.setProductModel(deviceInfo.getPID().toString());
            this.owner.deviceInfoHandler.onGetDeviceInfoSucc(device);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.deviceInfoHandler.onGetDeviceInfoFail();
        }
    }
}
