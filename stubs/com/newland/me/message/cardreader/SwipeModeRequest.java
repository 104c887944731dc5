// Stand-in for the Newland ME3x SDK command com.newland.me.message.cardreader.SwipeModeRequest: wait for a card on
// the given readers, with a PIN input mode; answered by SwipeModeBody.
package com.newland.me.message.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtypex.command.RequestCommand;

public class SwipeModeRequest extends RequestCommand {
    final ModuleType[] types;
    final int timeout;
    final String pinInputMode;

    public SwipeModeRequest(ModuleType[] types, int timeout, String pinInputMode) {
        this.types = types;
        this.timeout = timeout;
        this.pinInputMode = pinInputMode;
    }
}
