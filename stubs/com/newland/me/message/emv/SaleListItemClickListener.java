// Stand-in for the Newland ME3x SDK EMV command com.newland.me.message.emv.SaleListItemClickListener (imported by
// the com.newland.me.emv modules under this name): read the given EMV tags of the current transaction; answered by
// ReadTagsResponse.
package com.newland.me.message.emv;

import com.newland.mtypex.command.SimpleCommand;

public class SaleListItemClickListener extends SimpleCommand {
    final byte[] tags;

    public SaleListItemClickListener(byte[] tags) {
        this.tags = tags;
    }
}
