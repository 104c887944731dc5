// Stand-in for the Newland ME3x SDK interface com.newland.mtypex.frame.ResponseListener: gets the intermediate
// messages a reader sends while a request is still running.
package com.newland.mtypex.frame;

import com.newland.mtype.event.DeviceEvent;

public interface ResponseListener {
    void onResponse(DeviceEvent event);
}
