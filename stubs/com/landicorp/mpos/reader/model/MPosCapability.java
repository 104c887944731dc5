// Stand-in for the Landi mPOS SDK's device capability bytes.
package com.landicorp.mpos.reader.model;

public class MPosCapability {

    private byte[] value;

    public MPosCapability(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }
}
