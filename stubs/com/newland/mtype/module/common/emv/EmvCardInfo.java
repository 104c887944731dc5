// Stand-in for the Newland ME3x SDK class com.newland.mtype.module.common.emv.EmvCardInfo: the account data read
// from a chip card.
package com.newland.mtype.module.common.emv;

public class EmvCardInfo extends AbstractEmvPackage {
    @EmvTagDefined(tag = 0x5A)
    private final String cardNo;
    @EmvTagDefined(tag = 0x9F1E)
    private final String interfaceDeviceSerialNumber;
    @EmvTagDefined(tag = 0x5F34)
    private final String cardSequenceNumber;
    @EmvTagDefined(tag = 0x5F24)
    private final String cardExpirationDate;

    public EmvCardInfo(String cardNo, String interfaceDeviceSerialNumber, String cardSequenceNumber,
                       String cardExpirationDate) {
        this.cardNo = cardNo;
        this.interfaceDeviceSerialNumber = interfaceDeviceSerialNumber;
        this.cardSequenceNumber = cardSequenceNumber;
        this.cardExpirationDate = cardExpirationDate;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public String getCardExpirationDate() {
        return cardExpirationDate;
    }
}
