// Stand-in for the Newland ME3x SDK reply com.newland.me.message.pin.CalcMacResponse: the MAC a reader computed.
package com.newland.me.message.pin;

import com.newland.mtypex.protocol.CommandResponse;

public class CalcMacResponse extends CommandResponse {
    private byte[] mac;

    public byte[] getMac() {
        return mac;
    }
}
