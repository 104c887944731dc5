/*
 * Starts an app update on the device from the file at path. Progress goes through the companion
 * listener to downloadHandler, and an exception while starting is reported as download error -1.
 */
package com.newland.qianhai.device;

import java.io.File;

class QianhaiDeviceImpl$27 implements Runnable {
    final QianhaiDeviceImpl owner;
    final String path;

    QianhaiDeviceImpl$27(QianhaiDeviceImpl qianhaiDeviceImpl, String path) {
        this.owner = qianhaiDeviceImpl;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            // The listener holds this task so that it can reach owner.
            this.owner.deviceManager.getDevice().updateApp(new File(this.path), new QianhaiDeviceImpl$27$1(this));
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.downloadHandler.onDownloadError(-1);
        }
    }
}
