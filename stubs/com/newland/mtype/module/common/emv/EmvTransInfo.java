// Stand-in for the Newland ME3x SDK class com.newland.mtype.module.common.emv.EmvTransInfo: the card and
// transaction data an EMV step returns.
package com.newland.mtype.module.common.emv;

public class EmvTransInfo extends AbstractEmvPackage {
    @EmvTagDefined(tag = 0x5A)
    private String cardNo;
    @EmvTagDefined(tag = 0x5F24)
    private String cardExpirationDate;
    @EmvTagDefined(tag = 0x5F34)
    private String cardSequenceNumber;
    @EmvTagDefined(tag = 0x9F1E)
    private String interface_device_serial_number;
    /** The card's data of this step as BER-TLV. */
    private byte[] tlv;
    /** Outcome code of the last step (1 approved, 2 declined, 3 go online, ...). */
    private Integer executeRslt;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardExpirationDate() {
        return cardExpirationDate;
    }

    public void setCardExpirationDate(String cardExpirationDate) {
        this.cardExpirationDate = cardExpirationDate;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public String getInterface_device_serial_number() {
        return interface_device_serial_number;
    }

    public void setInterface_device_serial_number(String serialNumber) {
        this.interface_device_serial_number = serialNumber;
    }

    public Integer getExecuteRslt() {
        return executeRslt;
    }

    public void setExecuteRslt(Integer executeRslt) {
        this.executeRslt = executeRslt;
    }

    public byte[] getTlv() {
        return tlv;
    }

    public void setTlv(byte[] tlv) {
        this.tlv = tlv;
    }
}
