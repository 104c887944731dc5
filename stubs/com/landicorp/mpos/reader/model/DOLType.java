// Stand-in for the Landi mPOS SDK's data object list kinds (tags returned online / after completion).
package com.landicorp.mpos.reader.model;

public enum DOLType {
    ONLINE_DOL((byte) 1), RESPONSE_DOL((byte) 2);

    private byte value;

    private DOLType(byte value) {
        this.value = value;
    }

    public byte value() {
        return value;
    }
}
