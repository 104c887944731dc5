// Stand-in for the Newland ME3x SDK interface com.newland.mtype.Device: the connected reader, with the members
// QianhaiDeviceImpl and EmvTransFlow call. The simulated ME30 (com.newland.me.ME30Device) implements it.
package com.newland.mtype;

import com.newland.mtype.event.DeviceEventListener;
import com.newland.qianhai.mpos.device.UserData;

import java.util.Date;

public interface Device {
    Module getStandardModule(ModuleType type);

    boolean isAlive();

    /** Drops the link; the close event then reaches the registered listeners. */
    void close();

    void addEventListener(DeviceEventListener<ConnectionCloseEvent> listener);

    DeviceInfo getDeviceInfo();

    /** Charge left, in percent. */
    long getBatteryCapacity();

    Date getDeviceDate();

    /** Writes data into the first length bytes of the reader's user data area. */
    void setUserData(int length, byte[] data);

    byte[] getUserData(int length);

    /** Stores the terminal's merchant number, batch, trace and taximeter data on the reader. */
    void setUserData(UserData data);

    UserData getTaximeterData();

    void updateFirmware(String path);
}
