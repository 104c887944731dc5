// Stand-in for the Newland ME3x SDK enum com.newland.mtype.module.common.cardreader.CardResultType, in the order
// of the status codes CardResultTypeCodec maps (01, 11, 14, 24, 44).
package com.newland.mtype.module.common.cardreader;

public enum CardResultType {
    SUCCESS, FAILED, ACARD, BCARD, M1CARD
}
