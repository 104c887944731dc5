// Stand-in for the Landi mPOS SDK's delete-AID parameter (no member is set by any caller).
package com.landicorp.mpos.reader.model;

public class MPosDeleteAIDParameter {

    private byte[] aid;

    public byte[] getAid() {
        return aid;
    }
}
