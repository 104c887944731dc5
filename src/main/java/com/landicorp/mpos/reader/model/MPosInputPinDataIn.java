/*
 * Gathers the inputs for a PIN entry request and packs the set ones into BER-TLV items. toTLVs
 * checks each getter for null and emits, in order, FF1C, FF18, FF04, FF40, FF42, FF05 and FF03.
 * Single-byte fields become one-byte values, and byte-array fields are passed to BERTLV as they
 * are held.
 */
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;

import java.util.ArrayList;
import java.util.List;

public class MPosInputPinDataIn implements MPosPackTLVInterface {
    /**
     * Array fields keep the caller's array reference from the setter, so later changes to that
     * array show up in the next toTLVs call.
     */
    private byte[] pan;
    private byte[] amount;
    private byte[] random;
    /**
     * The Byte fields are boxed so that null leaves their tag out. Setting null again removes it.
     */
    private Byte timeout;
    private Byte pinKeyIndex;
    private Byte manufacturerCode;
    private byte[] formatPANBlock;

    public byte[] getAmount() {
        return amount;
    }

    public byte[] getFormatPANBlock() {
        return formatPANBlock;
    }

    public Byte getManufacturerCode() {
        return manufacturerCode;
    }

    public byte[] getPan() {
        return pan;
    }

    public Byte getPinKeyIndex() {
        return pinKeyIndex;
    }

    public byte[] getRandom() {
        return random;
    }

    public Byte getTimeout() {
        return timeout;
    }

    public void setAmount(byte[] amount) {
        this.amount = amount;
    }

    public void setFormatPANBlock(byte[] formatPANBlock) {
        this.formatPANBlock = formatPANBlock;
    }

    public void setManufacturerCode(Byte manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public void setPan(byte[] pan) {
        this.pan = pan;
    }

    public void setPinKeyIndex(Byte pinKeyIndex) {
        this.pinKeyIndex = pinKeyIndex;
    }

    public void setRandom(byte[] random) {
        this.random = random;
    }

    public void setTimeout(Byte timeout) {
        this.timeout = timeout;
    }

    /**
     * For example, with only timeout set to 30 the result is a single FF05 item holding {30}. With
     * nothing set, it is an empty list.
     */
    public List<BERTLV> toTLVs() {
        List<BERTLV> _list = new ArrayList<BERTLV>();
        if (getManufacturerCode() != null) {
            _list.add(new BERTLV("FF1C", new byte[]{getManufacturerCode().byteValue()}));
        }
        if (getFormatPANBlock() != null) {
            _list.add(new BERTLV("FF18", getFormatPANBlock()));
        }
        if (getAmount() != null) {
            _list.add(new BERTLV("FF04", getAmount()));
        }
        if (getRandom() != null) {
            _list.add(new BERTLV("FF40", getRandom()));
        }
        if (getPinKeyIndex() != null) {
            _list.add(new BERTLV("FF42", new byte[]{getPinKeyIndex().byteValue()}));
        }
        if (getTimeout() != null) {
            _list.add(new BERTLV("FF05", new byte[]{getTimeout().byteValue()}));
        }
        if (getPan() != null) {
            _list.add(new BERTLV("FF03", getPan()));
        }
        return _list;
    }

}
