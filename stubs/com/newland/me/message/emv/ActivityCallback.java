// Stand-in for the Newland ME3x SDK EMV command com.newland.me.message.emv.ActivityCallback (imported by
// com.newland.me.emv.EmvModule2 under this name): the CA public key commands; fetches are answered by
// CaPublicKeyResponse.
package com.newland.me.message.emv;

import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtypex.command.SimpleCommand;

public class ActivityCallback extends SimpleCommand {
    final String operation;
    final byte[] rid;
    final int index;
    final Object data;

    private ActivityCallback(String operation, byte[] rid, int index, Object data) {
        this.operation = operation;
        this.rid = rid;
        this.index = index;
        this.data = data;
    }

    public static ActivityCallback addCaPublicKey(byte[] rid, CAPublicKey publicKey) {
        return new ActivityCallback("add", rid, -1, publicKey);
    }

    public static ActivityCallback addCaPublicKeyWithDataSource(byte[] caPublicKey) {
        return new ActivityCallback("add", null, -1, caPublicKey);
    }

    public static ActivityCallback clearAllCaPublicKey(byte[] rid) {
        return new ActivityCallback("clear", rid, -1, null);
    }

    public static ActivityCallback deleteCaPublicKey(byte[] rid, int index) {
        return new ActivityCallback("delete", rid, index, null);
    }

    public static ActivityCallback fetchAllCaPublicKey() {
        return new ActivityCallback("fetch", null, -1, null);
    }

    public static ActivityCallback fetchCaPublicKey(byte[] rid, int index) {
        return new ActivityCallback("fetch", rid, index, null);
    }
}
