/*
 * Tells pbocStopHandler that the PBOC flow has stopped. No device call is made, and an exception
 * from the handler is only printed.
 */
package com.newland.qianhai.device;

class QianhaiDeviceImpl$26 implements Runnable {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$26(QianhaiDeviceImpl qianhaiDeviceImpl) {
        this.owner = qianhaiDeviceImpl;
    }

    @Override
    public void run() {
        try {
            this.owner.pbocStopHandler.onPBOCStopSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
