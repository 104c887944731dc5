// Stand-in for the Landi mPOS SDK's EMV application parameters (the AID in 9F06 plus its other TLVs).
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class MPosAID implements MPosPackTLVInterface {

    private List<BERTLV> tlvs = new ArrayList<BERTLV>();

    public MPosAID(List<BERTLV> tlvs) {
        this.tlvs = tlvs;
    }

    public byte[] getAid() {
        for (BERTLV tlv : tlvs) {
            if ("9F06".equals(ByteUtils.byte2hex(tlv.getTagBytes()))) {
                return tlv.getValueBytes();
            }
        }
        return null;
    }

    @Override
    public List<BERTLV> toTLVs() {
        return tlvs;
    }
}
