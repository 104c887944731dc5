// Stand-in for the Newland ME3x SDK enum com.newland.mtype.module.common.cardreader.OpenCardType.
package com.newland.mtype.module.common.cardreader;

public enum OpenCardType {
    SWIPER, ICCARD, NCCARD, ACARD, BCARD, M1CARD, UNCHECK_TRACK
}
