/*
 * Holds the results of an EMV card flow as plain strings, plus how the cardholder was verified and
 * a random code. Each field starts null and is filled only through its setter, and nothing here
 * checks format or consistency between fields. The nested enum supplies the byte code for each
 * verification method.
 */
package com.landicorp.mpos.reader.model;

public class MPosEMVProcessResult {
    private String cardHolderName;
    private String credentialType;
    private String credentialNo;
    private String panSerial;
    private String pan;
    private String expireData;
    private String track2;

    /**
     * Each constant carries a fixed byte from 0 to 4, e.g. ONLINE_PIN_AUTH gives 1 and
     * IC_FALL_BACK gives 4. value() is the only way to read that byte, and nothing maps a byte
     * back to a constant.
     */
    public enum CardHolderAuthentication {
        WITHOUT_ONLINE_PIN((byte) 0), ONLINE_PIN_AUTH((byte) 1), OFFLINE_PIN_AUTH((byte) 2), CREDENTIAL_AUTH((byte) 3), IC_FALL_BACK((byte) 4);
        private byte value;

        private CardHolderAuthentication(byte _val) {
            this.value = _val;
        }

        public byte value() {
            return value;
        }
    }

    /**
     * Stays null until setAuthentication is called, so callers must allow for no method being
     * recorded.
     */
    private CardHolderAuthentication authentication;
    private String randomCode;


    public CardHolderAuthentication getAuthentication() {
        return authentication;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCredentialNo() {
        return credentialNo;
    }

    public String getCredentialType() {
        return credentialType;
    }

    public String getExpireData() {
        return expireData;
    }

    public String getPan() {
        return pan;
    }

    public String getPanSerial() {
        return panSerial;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public String getTrack2() {
        return track2;
    }

    public void setAuthentication(CardHolderAuthentication authentication) {
        this.authentication = authentication;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCredentialNo(String credentialNo) {
        this.credentialNo = credentialNo;
    }

    public void setCredentialType(String credentialType) {
        this.credentialType = credentialType;
    }

    public void setExpireData(String expireData) {
        this.expireData = expireData;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPanSerial(String panSerial) {
        this.panSerial = panSerial;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

}
