/*
 * Listens for device events and treats each one as a connection-close event, whose handler body is
 * empty.
 */
package com.newland.qianhai.device;

import android.os.Handler;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;

class QianhaiDeviceImpl$30 implements DeviceEventListener {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$30(QianhaiDeviceImpl qianhaiDeviceImpl) {
        this.owner = qianhaiDeviceImpl;
    }

    @Override
    public void onEvent(DeviceEvent deviceEvent, Handler handler) {
        // The cast expects a ConnectionCloseEvent; any other event type throws ClassCastException.
        onConnectionClose((ConnectionCloseEvent) deviceEvent, handler);
    }

    /**
     * Empty, so a closed connection triggers no action here.
     */
    public void onConnectionClose(ConnectionCloseEvent connectionCloseEvent, Handler handler) {
    }

    @Override
    @Deprecated
    public Handler getUIHandler() {
        return null;
    }
}
