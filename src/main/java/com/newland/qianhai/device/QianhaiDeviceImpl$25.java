/*
 * Asks the connected device to cancel the operation it is currently running. No handler is told of
 * the outcome, and failures are only printed.
 */
package com.newland.qianhai.device;

class QianhaiDeviceImpl$25 implements Runnable {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$25(QianhaiDeviceImpl qianhaiDeviceImpl) {
        this.owner = qianhaiDeviceImpl;
    }

    @Override
    public void run() {
        try {
            this.owner.deviceManager.getDevice().cancelCurrentExecute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
