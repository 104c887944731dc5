// Stand-in for the Newland ME3x SDK class com.newland.mtype.module.common.swiper.SwipResult: what a card read
// gave.
package com.newland.mtype.module.common.swiper;

import com.newland.mtype.ModuleType;

public class SwipResult {
    private final SwipResultType rsltType;
    private Account account;
    private ModuleType readModel;
    private byte[] firstTrackData;
    private byte[] secondTrackData;
    private byte[] thirdTrackData;
    private byte[] securedData;
    private String validDate;
    private String serviceCode;
    private byte[] ksn;
    private byte[] extInfo;

    public SwipResult(SwipResultType rsltType) {
        this.rsltType = rsltType;
    }

    public SwipResult(Account account, ModuleType readModel, byte[] firstTrackData, byte[] secondTrackData,
                      byte[] thirdTrackData, byte[] securedData, String validDate, String serviceCode, byte[] ksn,
                      byte[] extInfo) {
        this.rsltType = SwipResultType.SUCCESS;
        this.account = account;
        this.readModel = readModel;
        this.firstTrackData = firstTrackData;
        this.secondTrackData = secondTrackData;
        this.thirdTrackData = thirdTrackData;
        this.securedData = securedData;
        this.validDate = validDate;
        this.serviceCode = serviceCode;
        this.ksn = ksn;
        this.extInfo = extInfo;
    }

    public SwipResultType getRsltType() {
        return rsltType;
    }

    public Account getAccount() {
        return account;
    }

    public ModuleType getReadModel() {
        return readModel;
    }

    public byte[] getFirstTrackData() {
        return firstTrackData;
    }

    public byte[] getSecondTrackData() {
        return secondTrackData;
    }

    public byte[] getThirdTrackData() {
        return thirdTrackData;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public byte[] getKsn() {
        return ksn;
    }

    public byte[] getExtInfo() {
        return extInfo;
    }

    /** A chip card: read by the IC reader, or a stripe whose service code starts with 2 or 6. */
    public boolean isIcCard() {
        return readModel == ModuleType.COMMON_ICCARD
                || (serviceCode != null && (serviceCode.startsWith("2") || serviceCode.startsWith("6")));
    }
}
