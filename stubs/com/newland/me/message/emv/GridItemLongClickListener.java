// Stand-in for the Newland ME3x SDK EMV command com.newland.me.message.emv.GridItemLongClickListener (imported by
// the com.newland.me.emv modules under this name): end the EMV transaction on the card (true: approved).
package com.newland.me.message.emv;

import com.newland.mtypex.command.SimpleCommand;

public class GridItemLongClickListener extends SimpleCommand {
    final boolean approved;

    public GridItemLongClickListener(boolean approved) {
        this.approved = approved;
    }
}
