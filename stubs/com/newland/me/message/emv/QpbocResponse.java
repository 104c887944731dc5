// Stand-in for the Newland ME3x SDK reply com.newland.me.message.emv.QpbocResponse: the data of a quick PBOC
// transaction.
package com.newland.me.message.emv;

import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtypex.protocol.CommandResponse;

public class QpbocResponse extends CommandResponse {
    private EmvTransInfo transInfo;

    public EmvTransInfo getTransInfo() {
        return transInfo;
    }
}
