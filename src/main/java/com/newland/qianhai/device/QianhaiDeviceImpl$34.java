/*
 * Reads the device clock and reports it to dateTimeHandler as 14 digits: year, then month, day,
 * hour, minute and second, each zero-padded.
 */
package com.newland.qianhai.device;

import java.text.SimpleDateFormat;

class QianhaiDeviceImpl$34 implements Runnable {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$34(QianhaiDeviceImpl qianhaiDeviceImpl) {
        this.owner = qianhaiDeviceImpl;
    }

    @Override
    public void run() {
        try {
            // Formats in the phone's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            this.owner.dateTimeHandler.onGetDateTimeSucc(sdf.format(this.owner.deviceManager.getDevice().getDeviceDate()));
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.dateTimeHandler.onGetDateTimeFail();
        }
    }
}
