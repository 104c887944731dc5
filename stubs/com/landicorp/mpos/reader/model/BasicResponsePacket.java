// Stand-in for the Landi mPOS SDK's response packet: reply data followed by the status words SW1 SW2.
package com.landicorp.mpos.reader.model;

public class BasicResponsePacket {

    private byte[] data;
    private byte sw1;
    private byte sw2;

    /** No data gives null. */
    public void fromBytes(byte[] buffer) {
        int n = buffer.length - 2;
        sw1 = buffer[n];
        sw2 = buffer[n + 1];
        data = null;
        if (n > 0) {
            data = new byte[n];
            System.arraycopy(buffer, 0, data, 0, n);
        }
    }

    public byte[] getData() {
        return data;
    }

    public byte getSw1() {
        return sw1;
    }

    public byte getSw2() {
        return sw2;
    }
}
