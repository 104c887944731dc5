// Stand-in for the Newland ME3x SDK EMV command com.newland.me.message.emv.LongTermDateListener (imported by the
// com.newland.me.emv modules under this name): hand the issuer's answer to the card; answered by
// SecondIssuanceResponse.
package com.newland.me.message.emv;

import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtypex.command.SimpleCommand;

public class LongTermDateListener extends SimpleCommand {
    final SecondIssuanceRequest request;

    public LongTermDateListener(SecondIssuanceRequest request) {
        this.request = request;
    }
}
