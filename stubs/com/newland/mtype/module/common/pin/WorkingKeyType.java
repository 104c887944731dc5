// Stand-in for the Newland ME3x SDK enum com.newland.mtype.module.common.pin.WorkingKeyType.
package com.newland.mtype.module.common.pin;

public enum WorkingKeyType {
    PININPUT, MAC, DATAENCRYPT
}
