// Stand-in for the Newland ME3x SDK interface com.newland.mtype.event.DeviceEvent: an event a reader reports.
package com.newland.mtype.event;

public interface DeviceEvent {
}
