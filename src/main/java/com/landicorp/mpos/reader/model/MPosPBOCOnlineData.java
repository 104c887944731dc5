/*
 * Holds the issuer's online response data as raw byte arrays and packs the non-null ones into
 * BER-TLV items.
 */
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;

import java.util.ArrayList;
import java.util.List;

public class MPosPBOCOnlineData implements MPosPackTLVInterface {
    private static final String DEBUG_TAG = "MPOSPBOCOnlineData";
    /**
     * All five arrays are stored by reference from their setters and passed to BERTLV without
     * conversion.
     */
    private byte[] authorizationCode;
    private byte[] authorizationRespCode;
    private byte[] issuerAuthentication;
    private byte[] script72;
    private byte[] script71;

    public byte[] getAuthorizationCode() {
        return authorizationCode;
    }

    public byte[] getAuthorizationRespCode() {
        return authorizationRespCode;
    }

    public byte[] getIssuerAuthentication() {
        return issuerAuthentication;
    }

    public byte[] getScript71() {
        return script71;
    }

    public byte[] getScript72() {
        return script72;
    }

    public void setAuthorizationCode(byte[] authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setAuthorizationRespCode(byte[] authorizationRespCode) {
        this.authorizationRespCode = authorizationRespCode;
    }

    public void setIssuerAuthentication(byte[] issuerAuthentication) {
        this.issuerAuthentication = issuerAuthentication;
    }

    public void setScript71(byte[] script71) {
        this.script71 = script71;
    }

    public void setScript72(byte[] script72) {
        this.script72 = script72;
    }

    /**
     * Tags follow a fixed order: 89 authorization code, 8A response code, 91 issuer
     * authentication, then script 71 and script 72. Only null arrays are skipped, so an empty
     * array still yields a tag. With nothing set, the result is an empty list.
     */
    public List<BERTLV> toTLVs() {
        List<BERTLV> _list = new ArrayList<BERTLV>();
        if (getAuthorizationCode() != null) {
            _list.add(new BERTLV("89", getAuthorizationCode()));
        }
        if (getAuthorizationRespCode() != null) {
            _list.add(new BERTLV("8A", getAuthorizationRespCode()));
        }
        if (getIssuerAuthentication() != null) {
            _list.add(new BERTLV("91", getIssuerAuthentication()));
        }
        if (getScript71() != null) {
            _list.add(new BERTLV("71", getScript71()));
        }
        if (getScript72() != null) {
            _list.add(new BERTLV("72", getScript72()));
        }
        return _list;
    }

}
