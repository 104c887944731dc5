/*
 * Connects to the chosen device and reports openSucc or openFail to openDeviceHandler. The channel
 * in DeviceInfo picks the connection parameters. The audio jack uses default audio-port
 * parameters, and every other channel is treated as Bluetooth, with the identifier as its address.
 * The manager is initialised before connect is called.
 */
package com.newland.qianhai.device;

import com.newland.mtypex.audioport.AudioPortV100ConnParams;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.newland.qianhai.mpos.device.DeviceInfo;
import com.newland.qianhai.mpos.device.DeviceInfo.DeviceCommunicationChannel;

class QianhaiDeviceImpl$23 implements Runnable {
    final QianhaiDeviceImpl owner;
    final DeviceInfo deviceInfo;

    QianhaiDeviceImpl$23(QianhaiDeviceImpl qianhaiDeviceImpl, DeviceInfo deviceInfo) {
        this.owner = qianhaiDeviceImpl;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        try {
            // Every channel other than AUDIOJACK takes the Bluetooth branch.
            if (this.deviceInfo.getDevChannel() == DeviceCommunicationChannel.AUDIOJACK) {
                // Both branches use the same driver class name and register the owner's
                // connectionCloseListener.
                this.owner.deviceManager.init(this.owner.context, "com.newland.me.ME3xDriver", new AudioPortV100ConnParams(), this.owner.connectionCloseListener);
            } else {
                this.owner.deviceManager.init(this.owner.context, "com.newland.me.ME3xDriver", new BlueToothV100ConnParams(this.deviceInfo.getIdentifier()), this.owner.connectionCloseListener);
            }
            // Comes after init; an exception from either call leads to openFail.
            this.owner.deviceManager.connect();
            this.owner.openDeviceHandler.openSucc();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.openDeviceHandler.openFail();
        }
    }
}
