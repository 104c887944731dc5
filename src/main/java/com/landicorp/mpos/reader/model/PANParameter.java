/*
 * Collects optional parameters (manufacturer code, random bytes, data key index and force-swipe
 * flag). toTLVs packs each non-null one into a BER-TLV entry.
 */
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;

import java.util.ArrayList;
import java.util.List;

public class PANParameter implements MPosPackTLVInterface {
    private static final String DEBUG_TAG = "PANParameter";
    /**
     * Null marks a field as unset. setDataKeyIndex writes the capitalised field DataKeyIndex, so
     * rename both together.
     */
    private Byte manufacturerCode = null;
    private byte[] random = null;
    private Byte DataKeyIndex = null;
    private Byte forceSwipe = null;

    public Byte getDataKeyIndex() {
        return DataKeyIndex;
    }

    public Byte getForceSwipe() {
        return forceSwipe;
    }

    public Byte getManufacturerCode() {
        return manufacturerCode;
    }

    public byte[] getRandom() {
        return random;
    }

    public void setDataKeyIndex(Byte dataKeyIndex) {
        DataKeyIndex = dataKeyIndex;
    }

    public void setForceSwipe(Byte forceSwipe) {
        this.forceSwipe = forceSwipe;
    }

    public void setManufacturerCode(Byte manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public void setRandom(byte[] random) {
        this.random = random;
    }

    @Override
    public List<BERTLV> toTLVs() {
        // Order is fixed at FF1C, FF40, FF45, FF1A. FF1C and FF40 use the same tags as
        // MPosTrackParameter, but the key index goes under FF45 rather than FF44.
        List<BERTLV> tlvlist = new ArrayList<>();
        if (this.getManufacturerCode() != null) {
            tlvlist.add(new BERTLV("FF1C", new byte[]{this.getManufacturerCode()}));
        }
        if (this.getRandom() != null) {
            tlvlist.add(new BERTLV("FF40", this.getRandom()));
        }
        if (this.getDataKeyIndex() != null) {
            tlvlist.add(new BERTLV("FF45", new byte[]{this.getDataKeyIndex()}));
        }
        if (this.getForceSwipe() != null) {
            // Each Byte value becomes a one-byte array, e.g. forceSwipe 1 gives FF1A {0x01}, while
            // an unset flag adds no entry at all.
            tlvlist.add(new BERTLV("FF1A", new byte[]{this.getForceSwipe()}));
        }
        return tlvlist;
    }
}
