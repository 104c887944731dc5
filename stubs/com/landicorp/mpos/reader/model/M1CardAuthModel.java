// Stand-in for the Landi mPOS SDK's M1 card authentication parameters (no member is set by any caller).
package com.landicorp.mpos.reader.model;

public class M1CardAuthModel {

    private String cardCrypt;
    private String cyptType;
    private int sectorNo;

    public String getCardCrypt() {
        return cardCrypt;
    }

    public String getCyptType() {
        return cyptType;
    }

    public int getSectorNo() {
        return sectorNo;
    }
}
