// Stand-in for the Newland ME3x SDK module com.newland.mtype.module.common.pin.PinInput (key storage, PIN pad, MAC
// and data encryption), with the members QianhaiDeviceImpl calls. The simulated ME30 implements it.
package com.newland.mtype.module.common.pin;

import com.newland.mtype.Module;
import com.newland.qianhai.mpos.pininput.InputPinParameter;

public interface PinInput extends Module {
    /** data = the 16-byte master key followed by its 4-byte check value. */
    void loadMainKey(int index, byte[] data);

    /** data = the 16-byte working key encrypted under master key mainKeyIndex, followed by its 4-byte check value. */
    void loadWorkingKey(WorkingKeyType type, int mainKeyIndex, int index, byte[] data);

    byte[] calcMac(MacAlgorithm algorithm, WorkingKey key, byte[] data);

    byte[] encrypt(WorkingKey key, byte[] data);

    /** The same encryption over the text's bytes, returned as hex. */
    String encrypt(WorkingKey key, String data);

    byte[] packAndEncrypt(byte keyIndex, byte[] field1, byte[] field2, byte[] field3, byte[] field4, byte[] field5);

    /** Lets the card holder type the PIN on the reader and returns the encrypted PIN block. */
    byte[] startStandardPinInput(InputPinParameter parameter);
}
