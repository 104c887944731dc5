// Stand-in for the Newland ME3x SDK reply com.newland.me.message.emv.SecondIssuanceResponse: the transaction data
// after the step.
package com.newland.me.message.emv;

import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtypex.protocol.CommandResponse;

public class SecondIssuanceResponse extends CommandResponse {
    private EmvTransInfo transInfo;

    /** The data the reply carries, or the given data when it carries none. */
    public EmvTransInfo getTransInfo(EmvTransInfo current) {
        return transInfo != null ? transInfo : current;
    }
}
