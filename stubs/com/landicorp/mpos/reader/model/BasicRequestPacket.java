// Stand-in for the Landi mPOS SDK's request packet. Bytes: CLA INS P1 P2, data length (2 bytes, big
// endian), data, then Le when one was set.
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.AbstractPacket;

public class BasicRequestPacket extends AbstractPacket {

    private byte cla;
    private byte ins;
    private byte p1;
    private byte p2;
    private byte[] data;
    private Byte le;

    public void setCla(byte cla) {
        this.cla = cla;
    }

    public void setIns(byte ins) {
        this.ins = ins;
    }

    public void setP1(byte p1) {
        this.p1 = p1;
    }

    public void setP2(byte p2) {
        this.p2 = p2;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setLe(byte le) {
        this.le = le;
    }

    @Override
    public byte[] toBytes() {
        int n = data == null ? 0 : data.length;
        byte[] b = new byte[6 + n + (le == null ? 0 : 1)];
        b[0] = cla;
        b[1] = ins;
        b[2] = p1;
        b[3] = p2;
        b[4] = (byte) (n >> 8);
        b[5] = (byte) n;
        if (n > 0) {
            System.arraycopy(data, 0, b, 6, n);
        }
        if (le != null) {
            b[6 + n] = le;
        }
        return b;
    }
}
