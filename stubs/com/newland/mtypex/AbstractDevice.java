// Stand-in for the Newland ME3x SDK class com.newland.mtypex.AbstractDevice: a device whose modules send their
// commands through it.
package com.newland.mtypex;

import com.newland.mtype.Device;

public abstract class AbstractDevice implements Device, DeviceContext {
}
