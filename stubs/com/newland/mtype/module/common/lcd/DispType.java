// Stand-in for the Newland ME3x SDK enum com.newland.mtype.module.common.lcd.DispType (how input is echoed).
package com.newland.mtype.module.common.lcd;

public enum DispType {
    NORMAL, PASSWORD
}
