// Stand-in for the Newland ME3x SDK event com.newland.mtype.ConnectionCloseEvent: the link to the reader closed.
package com.newland.mtype;

import com.newland.mtype.event.DeviceEvent;

public class ConnectionCloseEvent implements DeviceEvent {
}
