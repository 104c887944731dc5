// Stand-in for the Newland ME3x SDK EMV command com.newland.me.message.emv.ItemClickListener (imported by the
// com.newland.me.emv modules under this name): read the given tags of the last transaction; answered by
// LastTradeInfoResponse.
package com.newland.me.message.emv;

import com.newland.mtypex.command.SimpleCommand;

public class ItemClickListener extends SimpleCommand {
    final byte[] tags;

    public ItemClickListener(byte[] tags) {
        this.tags = tags;
    }
}
