// Stand-in for the Newland ME3x SDK enum com.newland.mtype.module.common.pin.PinManageType (key management
// scheme).
package com.newland.mtype.module.common.pin;

public enum PinManageType {
    /** Master key / session key. */
    MKSK
}
