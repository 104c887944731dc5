// Stand-in for the Newland ME3x SDK interface com.newland.mtype.event.DeviceEventListener. An event is delivered
// on the listener's UI handler when it returns one, else on a background thread of the SDK.
package com.newland.mtype.event;

import android.os.Handler;

public interface DeviceEventListener<T extends DeviceEvent> {
    void onEvent(T event, Handler handler);

    Handler getUIHandler();
}
