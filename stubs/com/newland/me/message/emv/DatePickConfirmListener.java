// Stand-in for the Newland ME3x SDK EMV command com.newland.me.message.emv.DatePickConfirmListener (imported by
// the com.newland.me.emv modules under this name): start a quick PBOC (contactless) transaction; answered by
// QpbocResponse.
package com.newland.me.message.emv;

import com.newland.me.emv.EmvQpbocPackage;
import com.newland.mtypex.command.SimpleCommand;

public class DatePickConfirmListener extends SimpleCommand {
    final EmvQpbocPackage request;

    public DatePickConfirmListener(EmvQpbocPackage request) {
        this.request = request;
    }
}
