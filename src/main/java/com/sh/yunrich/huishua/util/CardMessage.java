/*
 * Holds one card message and the card data from one read as plain mutable strings, plus a byte
 * array and a type. Each field starts null and changes only through its setter, with no validation
 * or conversion.
 */
package com.sh.yunrich.huishua.util;

public class CardMessage {
    private String code;
    private String title;
    private String remark;
    private String number;
    private String time;
    private String content;
    private String status;
    private byte[] data;
    private String type;



    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stores the caller's array itself, so later changes to that array are seen here.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public  String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNumber() {
        return number;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTime(String time) {
        this.time = time;
    }


    // Card data of one read: written by DeviceManager2 and the payment handlers, read when the
    // transaction is built. The accessors keep the names their callers use.
    private String pan;
    private String expireDate;
    private String panSerial;
    private String track1;
    private String track2;
    private String track3;
    private String icData;
    private String pinBlock;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * Returns the value stored by setExpireDate.
     */
    public String getExpiry() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Returns the value stored by setPanSerial.
     */
    public String getIcSeq() {
        return panSerial;
    }

    public void setPanSerial(String panSerial) {
        this.panSerial = panSerial;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    /**
     * Returns the value stored by setEncodedIcData.
     */
    public String getIcData() {
        return icData;
    }

    public void setEncodedIcData(String icData) {
        this.icData = icData;
    }

    /**
     * Returns the value stored by setPinData.
     */
    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinData(String pinBlock) {
        this.pinBlock = pinBlock;
    }
}
