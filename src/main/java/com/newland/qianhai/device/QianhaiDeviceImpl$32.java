/*
 * Reads the device battery level and reports it to electricityHandler as one of five bands.
 */
package com.newland.qianhai.device;

import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.device.GetDeviceElectricityListener.DeviceElectricity;

class QianhaiDeviceImpl$32 implements Runnable {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$32(QianhaiDeviceImpl qianhaiDeviceImpl) {
        this.owner = qianhaiDeviceImpl;
    }

    @Override
    public void run() {
        try {
            int battery = Integer.valueOf(this.owner.deviceManager.getDevice().getBatteryInfo().getElectricBattery()).intValue();
            DeviceElectricity electricity = DeviceElectricity.NORMAL_BATTERY;
            // Only exactly 99 is full, and 100 falls into the high band. Bands: above 80 high, 41
            // to 80 normal, 16 to 40 low, 15 and below need charge. For example, 50 gives
            // NORMAL_BATTERY.
            if (battery == 99) {
                electricity = DeviceElectricity.FULL_BATTERY;
            } else if (battery > 80) {
                electricity = DeviceElectricity.HIGH_BATTERY;
            } else if (battery > 40) {
                electricity = DeviceElectricity.NORMAL_BATTERY;
            } else if (battery > 15) {
                electricity = DeviceElectricity.LOW_BATTERY;
            } else {
                electricity = DeviceElectricity.NEED_CHARGE;
            }
            this.owner.electricityHandler.onGetDeviceElectricitySucc(electricity);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.electricityHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
        }
    }
}
