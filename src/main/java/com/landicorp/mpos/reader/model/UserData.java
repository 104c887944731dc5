/*
 * Holds batch, trace, merchant and terminal values plus raw taximeter bytes as a plain data
 * holder, with no packing or checks.
 */
package com.landicorp.mpos.reader.model;

public class UserData {
    /**
     * Fields are public as well as having accessors, so callers can write them directly. Nothing
     * validates or defaults them, and all of them start as null.
     */
    public String batchNo;
    public String merchantName;
    public String merchantNo;
    /**
     * The getter and setter pass this array by reference, so any change a caller makes to it also
     * shows up in this object.
     */
    public byte[] taximeterData;
    public String terminalNo;
    public String traceNo;

    public UserData() {
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public byte[] getTaximeterData() {
        return taximeterData;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setTaximeterData(byte[] taximeterData) {
        this.taximeterData = taximeterData;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }
}
