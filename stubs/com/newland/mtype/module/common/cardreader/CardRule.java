// Stand-in for the Newland ME3x SDK enum com.newland.mtype.module.common.cardreader.CardRule, in the order of the
// codes CardRuleCodec maps (0, 1).
package com.newland.mtype.module.common.cardreader;

public enum CardRule {
    NORMAL, ALLOW_LOWER
}
