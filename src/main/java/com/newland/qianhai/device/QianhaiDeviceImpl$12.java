/*
 * Turns Bluetooth discovery broadcasts into device entries for the owner's searchHandler. Each
 * found device is reported with its address and name, and the end of discovery is passed on as
 * discoverComplete. Other actions are ignored.
 */
package com.newland.qianhai.device;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.newland.qianhai.mpos.device.DeviceInfo;
import com.newland.qianhai.mpos.device.DeviceInfo.DeviceCommunicationChannel;

class QianhaiDeviceImpl$12 extends BroadcastReceiver {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$12(QianhaiDeviceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device;
        if (intent.getAction().equalsIgnoreCase("android.bluetooth.device.action.FOUND")) {
            device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDevChannel(DeviceCommunicationChannel.BLUETOOTH);
            // The address becomes the identifier that the connect task later passes to the
            // Bluetooth connection parameters.
            deviceInfo.setIdentifier(device.getAddress());
            // The name is passed on as the platform gives it, which may be null.
            deviceInfo.setName(device.getName());
            this.owner.searchHandler.discoverOneDevice(deviceInfo);
        } else if (intent.getAction().equalsIgnoreCase("android.bluetooth.adapter.action.DISCOVERY_FINISHED")) {
            // This can follow any number of FOUND events, including none.
            this.owner.searchHandler.discoverComplete();
        }
    }
}
