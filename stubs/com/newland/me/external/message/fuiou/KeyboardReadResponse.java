// Stand-in for the Newland ME3x SDK reply com.newland.me.external.message.fuiou.KeyboardReadResponse: what was
// typed, with a result code.
package com.newland.me.external.message.fuiou;

import com.newland.mtypex.protocol.CommandResponse;

import java.math.BigDecimal;

public class KeyboardReadResponse extends CommandResponse {
    private int resultCode;
    private BigDecimal amount;
    private BigDecimal number;

    public int getResultCode() {
        return resultCode;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getNumber() {
        return number;
    }
}
