// Stand-in for the Newland ME3x SDK enum com.newland.mtype.DeviceType: the reader model.
package com.newland.mtype;

public enum DeviceType {
    ME30
}
