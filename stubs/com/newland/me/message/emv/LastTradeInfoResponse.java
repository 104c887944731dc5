// Stand-in for the Newland ME3x SDK reply com.newland.me.message.emv.LastTradeInfoResponse: the tags of the last
// transaction, as TLV.
package com.newland.me.message.emv;

import com.newland.mtypex.protocol.CommandResponse;

public class LastTradeInfoResponse extends CommandResponse {
    private byte[] tradeInfo;

    public byte[] getTradeInfo() {
        return tradeInfo;
    }
}
