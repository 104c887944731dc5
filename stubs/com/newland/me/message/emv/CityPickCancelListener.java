// Stand-in for the Newland ME3x SDK EMV command com.newland.me.message.emv.CityPickCancelListener (imported by the
// com.newland.me.emv modules under this name): set the EMV terminal parameters.
package com.newland.me.message.emv;

import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtypex.command.SimpleCommand;

public class CityPickCancelListener extends SimpleCommand {
    final TerminalConfig config;

    public CityPickCancelListener(TerminalConfig config) {
        this.config = config;
    }
}
