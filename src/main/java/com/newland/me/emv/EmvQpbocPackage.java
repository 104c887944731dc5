/*
 * Request fields for one qPBOC run, each tagged with its EMV tag number;
 * QpbocModuleImpl.buildRequest fills a fresh instance per call.
 */
package com.newland.me.emv;

import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.EmvTagDefined;

/**
 * qPBOC 交易请求参数
 *
 */
public class EmvQpbocPackage extends AbstractEmvPackage {
    /**
     * 交易类型
     */
    @EmvTagDefined(tag = 0x9c)
    private int transactionType;


    /**
     * 授权金额
     */
    @EmvTagDefined(tag = 0x9f02)
    private String amount;

    /**
     * Tag 0xdf7c; buildRequest stores the account type here, 11 for the short startQPBOC overload.
     */
    @EmvTagDefined(tag = 0xdf7c)
    private int intTag57212;

    /**
     * 交易上下文标签
     */
    @EmvTagDefined(tag = 0xdf35)
    private byte[] bytesTag57141;

    public String getAmount() {
        return this.amount;
    }


    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }


    /**
     * Stays null when buildRequest receives a null amount.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }


    public void setBytesTag57141(byte[] bytesTag57141) {
        this.bytesTag57141 = bytesTag57141;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setIntTag57212(int intTag57212) {
        this.intTag57212 = intTag57212;
    }

    public byte[] getBytesTag57141() {
        return bytesTag57141;
    }

    public int getIntTag57212() {
        return intTag57212;

    }

}
