/*
 * Closes the device. It disconnects, destroys the manager, then calls closeSucc. With no try
 * block, an exception from either device call skips closeSucc and propagates.
 */
package com.newland.qianhai.device;

class QianhaiDeviceImpl$31 implements Runnable {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$31(QianhaiDeviceImpl qianhaiDeviceImpl) {
        this.owner = qianhaiDeviceImpl;
    }

    @Override
    public void run() {
        this.owner.deviceManager.disconnect();
        this.owner.deviceManager.destroy();
        this.owner.closeDeviceHandler.closeSucc();
    }
}
