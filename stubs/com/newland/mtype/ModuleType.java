// Stand-in for the Newland ME3x SDK enum com.newland.mtype.ModuleType: the standard modules a reader offers.
package com.newland.mtype;

public enum ModuleType {
    COMMON_BUZZER, COMMON_CARDREADER, COMMON_EMV, COMMON_ICCARD, COMMON_KEYBOARD, COMMON_LCD,
    COMMON_PININPUT, COMMON_QPBOC, COMMON_RFCARD, COMMON_SWIPER
}
