// Stand-in for the Newland ME3x SDK interface com.newland.mtypex.core.DeviceRequest: a request on a connection.
package com.newland.mtypex.core;

public interface DeviceRequest {
}
