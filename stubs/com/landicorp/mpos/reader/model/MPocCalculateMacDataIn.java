// Stand-in for the Landi mPOS SDK's MAC calculation parameters.
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;

import java.util.ArrayList;
import java.util.List;

public class MPocCalculateMacDataIn implements MPosPackTLVInterface {

    private Byte manufacturerCode;
    private Byte macKeyIndex;
    private byte[] macDataIn;

    public void setManufacturerCode(Byte manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public void setMacKeyIndex(Byte macKeyIndex) {
        this.macKeyIndex = macKeyIndex;
    }

    public void setMacDataIn(byte[] macDataIn) {
        this.macDataIn = macDataIn;
    }

    /** FF1C manufacturer code, FF43 MAC key index, FF0D the data. */
    @Override
    public List<BERTLV> toTLVs() {
        List<BERTLV> list = new ArrayList<BERTLV>();
        if (manufacturerCode != null) {
            list.add(new BERTLV("FF1C", new byte[] {manufacturerCode}));
        }
        if (macKeyIndex != null) {
            list.add(new BERTLV("FF43", new byte[] {macKeyIndex}));
        }
        if (macDataIn != null) {
            list.add(new BERTLV("FF0D", macDataIn));
        }
        return list;
    }
}
