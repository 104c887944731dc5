// Stand-in for the Newland ME3x SDK command com.newland.me.message.cardreader.CardModeRequest: wait for a card on
// the given readers; answered by CardModeBody.
package com.newland.me.message.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtypex.command.RequestCommand;

public class CardModeRequest extends RequestCommand {
    final ModuleType[] types;
    final int timeout;

    public CardModeRequest(ModuleType[] types, int timeout) {
        this.types = types;
        this.timeout = timeout;
    }
}
