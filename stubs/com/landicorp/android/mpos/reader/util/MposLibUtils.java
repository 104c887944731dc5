// Stand-in for the Landi mPOS SDK facade's helpers that turn the app's raw parameters into SDK beans.
package com.landicorp.android.mpos.reader.util;

import com.landicorp.mpos.reader.model.MPosAID;
import com.landicorp.mpos.reader.model.MPosAddPublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosInputPinDataIn;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.TlvUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public final class MposLibUtils {

    private MposLibUtils() {
    }

    /** The PIN entry request; the PAN is sent as its digits (ASCII). */
    public static MPosInputPinDataIn createMPosInputPinDataIn(byte manufacturerCode, byte pinKeyIndex, byte timeout,
            byte[] amount, String pan) {
        MPosInputPinDataIn in = new MPosInputPinDataIn();
        in.setManufacturerCode(manufacturerCode);
        in.setPinKeyIndex(pinKeyIndex);
        in.setTimeout(timeout);
        in.setAmount(amount);
        if (pan != null) {
            in.setPan(pan.getBytes());
        }
        return in;
    }

    /** AID parameters given as BER-TLV (9F06 the AID); the header bytes are not part of the data. */
    public static MPosAID parseAid(byte[] header, byte[] data) {
        return new MPosAID(parse(data));
    }

    /** CA public key given as BER-TLV (9F06 RID, 9F22 index, DF02 modulus, DF04 exponent, ...). */
    public static MPosAddPublicKeyParameter parsePublicKey(byte[] header, byte[] data) {
        return new MPosAddPublicKeyParameter(parse(data));
    }

    private static List<BERTLV> parse(byte[] data) {
        List<BERTLV> list = new ArrayList<BERTLV>();
        if (data == null) {
            return list;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        try {
            while (in.available() > 0) {
                list.add(TlvUtils.getNextTLV(in));
            }
        } catch (TlvUtils.TLVParseException e) {
            // a truncated last item is left out
        }
        return list;
    }
}
