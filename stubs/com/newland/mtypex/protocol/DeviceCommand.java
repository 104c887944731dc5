// Stand-in for the Newland ME3x SDK interface com.newland.mtypex.protocol.DeviceCommand: a command to the reader.
package com.newland.mtypex.protocol;

public interface DeviceCommand {
}
