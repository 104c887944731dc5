// Stand-in for the Newland ME3x SDK command com.newland.me.external.message.fuiou.CalcMacRequest (Fuiou variant):
// compute a MAC; answered by com.newland.me.message.pin.CalcMacResponse.
package com.newland.me.external.message.fuiou;

import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.SimpleCommand;

public class CalcMacRequest extends SimpleCommand {
    final MacAlgorithm algorithm;
    final WorkingKey key;
    final byte[] data;
    final byte[] tlvFields;

    public CalcMacRequest(MacAlgorithm algorithm, WorkingKey key, byte[] data, byte[] tlvFields) {
        this.algorithm = algorithm;
        this.key = key;
        this.data = data;
        this.tlvFields = tlvFields;
    }
}
