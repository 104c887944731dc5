// Stand-in for the Newland ME3x SDK EMV command com.newland.me.message.emv.EmvProcessCommand (imported by the
// com.newland.me.emv modules under this name): run one EMV step; answered by EmvProcessResponse.
package com.newland.me.message.emv;

import com.newland.me.emv.EmvPayload;
import com.newland.mtypex.command.SimpleCommand;

public class EmvProcessCommand extends SimpleCommand {
    final EmvPayload payload;

    public EmvProcessCommand(EmvPayload payload) {
        this.payload = payload;
    }
}
