// Stand-in for the Newland ME3x SDK class com.newland.me.DeviceManager: connects to a reader by its Bluetooth name
// (or serial number). The only reader in reach is the simulated ME30 (ME30Device).
package com.newland.me;

import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.event.DeviceEventListener;

public class DeviceManager {
    private String target;
    private DeviceEventListener<ConnectionCloseEvent> closeListener;
    private ME30Device device;

    DeviceManager() {
    }

    /** Chooses the reader to connect to; listener hears when the link closes. */
    public void init(Context context, String name, DeviceEventListener<ConnectionCloseEvent> listener) {
        this.target = name;
        this.closeListener = listener;
    }

    /** Opens the link to the reader chosen by init; throws when no such reader answers. */
    public void connect() {
        if (!ME30Device.READER.answersTo(target)) {
            throw new DeviceRTException(-1, "no reader named " + target + " in reach");
        }
        ME30Device.READER.open(closeListener);
        device = ME30Device.READER;
    }

    /** The reader last connected (possibly closed since), or null before any connect. */
    public Device getDevice() {
        return device;
    }
}
