/*
 * Carries the merchant number, merchant name and terminal number. toTLVs packs only the fields
 * that are set into BER-TLV entries.
 */
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.BasicReader;
import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MPosTerminalInfo implements MPosPackTLVInterface {

    private String merchantNO = null;
    private String merchantName = null;
    private String terminalNO = null;

    public String getMerchantNO() {
        return merchantNO;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getTerminalNO() {
        return terminalNO;
    }

    public void setMerchantNO(String merchantNO) {
        this.merchantNO = merchantNO;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setTerminalNO(String terminalNO) {
        this.terminalNO = terminalNO;
    }

    @Override
    public List<BERTLV> toTLVs() throws UnsupportedEncodingException {
        // Entries come out in the fixed order FF51, FF52, FF53, each only when its field is
        // non-null, so an object with nothing set yields an empty list. The two numbers are
        // encoded as US-ASCII, while the name uses BasicReader.getCharset(), which raises
        // UnsupportedEncodingException if that charset name is unsupported. An empty string still
        // adds its tag, with an empty byte array.
        List<BERTLV> tlvlist = new ArrayList<>();
        if (merchantNO != null) {
            tlvlist.add(new BERTLV("FF51", merchantNO.getBytes("US-ASCII")));
        }
        if (merchantName != null) {
            tlvlist.add(new BERTLV("FF52", merchantName.getBytes(BasicReader.getCharset())));
        }
        if (terminalNO != null) {
            tlvlist.add(new BERTLV("FF53", terminalNO.getBytes("US-ASCII")));
        }
        return tlvlist;
    }
}
