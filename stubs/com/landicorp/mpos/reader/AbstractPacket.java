// Stand-in for the Landi mPOS SDK's packet base class: a command packet as the bytes sent to the reader.
package com.landicorp.mpos.reader;

public abstract class AbstractPacket {

    public abstract byte[] toBytes();
}
