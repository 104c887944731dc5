// Stand-in for the Newland ME3x SDK reply com.newland.me.message.emv.ReadTagsResponse: EMV tag values read from
// the current transaction.
package com.newland.me.message.emv;

import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtypex.protocol.CommandResponse;

public class ReadTagsResponse extends CommandResponse {
    private EmvTransInfo transInfo;

    public EmvTransInfo getTransInfo(EmvTransInfo current) {
        return transInfo != null ? transInfo : current;
    }

    public EmvCardInfo getCardInfo() {
        return transInfo == null ? null : new EmvCardInfo(transInfo.getCardNo(),
                transInfo.getInterface_device_serial_number(), transInfo.getCardSequenceNumber(),
                transInfo.getCardExpirationDate());
    }
}
