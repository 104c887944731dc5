// Stand-in for the Newland ME3x SDK enum com.newland.mtype.module.common.pin.MacAlgorithm.
package com.newland.mtype.module.common.pin;

public enum MacAlgorithm {
    /** UnionPay "ECB" MAC. */
    MAC_ECB,
    /** ANSI X9.19 retail MAC. */
    MAC_X919
}
