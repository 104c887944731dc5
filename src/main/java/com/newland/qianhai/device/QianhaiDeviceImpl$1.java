/*
 * Listens for headset-plug broadcasts and reports each plug-in as one discovered audio-jack device
 * to the owner's searchHandler. It keeps no state of its own beyond the owner reference.
 */
package com.newland.qianhai.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.newland.qianhai.mpos.device.DeviceInfo;
import com.newland.qianhai.mpos.device.DeviceInfo.DeviceCommunicationChannel;

class QianhaiDeviceImpl$1 extends BroadcastReceiver {
    /**
     * Owner whose searchHandler receives the discovered device entries.
     */
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$1(QianhaiDeviceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("android.intent.action.HEADSET_PLUG")) {
            // A missing "state" extra reads as 0 and counts as unplugged, so nothing is reported.
            int state = intent.getIntExtra("state", 0);
            DebugLog.log("state=" + state + " microphone=" + intent.getIntExtra("microphone", 0));
            // A plugged-in headset jack is reported as an audio-port device.
            if (state == 1) {
                // The entry carries only the channel; no identifier or name is set for the jack.
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setDevChannel(DeviceCommunicationChannel.AUDIOJACK);
                this.owner.searchHandler.discoverOneDevice(deviceInfo);
            }
        }
    }
}
