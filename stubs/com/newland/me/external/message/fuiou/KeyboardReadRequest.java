// Stand-in for the Newland ME3x SDK command com.newland.me.external.message.fuiou.KeyboardReadRequest (Fuiou
// variant): let the user type an amount (mode 1) or a number (mode 2); answered by KeyboardReadResponse.
package com.newland.me.external.message.fuiou;

import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtypex.command.RequestCommand;

public class KeyboardReadRequest extends RequestCommand {
    final int timeoutMillis;
    final int mode;
    final int minLength;
    final int maxLength;
    final DispType dispType;
    final String inputTips;
    final String wrongTips;
    final byte[] tag;

    public KeyboardReadRequest(int timeoutMillis, int mode, int minLength, int maxLength, DispType dispType,
                               String inputTips, String wrongTips, byte[] tag) {
        this.timeoutMillis = timeoutMillis;
        this.mode = mode;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.dispType = dispType;
        this.inputTips = inputTips;
        this.wrongTips = wrongTips;
        this.tag = tag;
    }
}
