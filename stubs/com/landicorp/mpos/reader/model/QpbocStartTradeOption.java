// Stand-in for the Landi mPOS SDK's qPBOC trade outcome.
package com.landicorp.mpos.reader.model;

public enum QpbocStartTradeOption {
    OFFLINE_APPROVE, OFFLINE_REFUSE, TURN_ONLINE, TURN_PAYOFF, FAILURE
}
