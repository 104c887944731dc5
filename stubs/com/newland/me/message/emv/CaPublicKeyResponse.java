// Stand-in for the Newland ME3x SDK reply com.newland.me.message.emv.CaPublicKeyResponse: CA public keys read from
// the reader.
package com.newland.me.message.emv;

import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtypex.protocol.CommandResponse;

import java.util.ArrayList;
import java.util.List;

public class CaPublicKeyResponse extends CommandResponse {
    private final List<CAPublicKey> caPublicKeys = new ArrayList<CAPublicKey>();

    public List<CAPublicKey> getCaPublicKeys() {
        return caPublicKeys;
    }

    public CAPublicKey getCaPublicKey() {
        return caPublicKeys.isEmpty() ? null : caPublicKeys.get(0);
    }
}
