/*
 * Holds the parameters for one EMV process run, each field carrying its EMV tag number in an
 * EmvTagDefined annotation; EmvModule2.executeTransInfo sends an instance in the process command.
 * Setters store values as given, with no range or format check.
 */
package com.newland.me.emv;

import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.EmvTagDefined;

/**
 * EMV 流程参数标签包
 */
public class EmvPayload extends AbstractEmvPackage {

    /**
     * 交易类型
     */
    @EmvTagDefined(tag = 0x9c)
    private int transactionType;

    /**
     * 授权金额
     */
    @EmvTagDefined(tag = 0x9f02)
    private String amountAuthorised;

    /**
     * 其他金额
     */
    @EmvTagDefined(tag = 0x9f03)
    private String amountOther;

    /**
     * As with the other numbered fields, the name holds the tag in decimal: 0xdf74 = 57204, and
     * 0xdf35 below = 57141.
     */
    @EmvTagDefined(tag = 0xdf74)
    private byte[] bytesTag57204;

    /**
     * 交易上下文标签
     */
    @EmvTagDefined(tag = 0xdf35)
    private byte[] bytesTag57141;

    /**
     * Int fields for the consecutive tags 0xdf70 to 0xdf73, named 57200 to 57203 after the same
     * decimal rule.
     */
    @EmvTagDefined(tag = 0xdf70)
    private int intTag57200;

    @EmvTagDefined(tag = 0xdf71)
    private int intTag57201;

    @EmvTagDefined(tag = 0xdf72)
    private int intTag57202;

    @EmvTagDefined(tag = 0xdf73)
    private int intTag57203;


    /**
     * Tag 0xdf7c = 57212; QpbocModuleImpl puts its account type under this same tag in its own
     * package.
     */
    @EmvTagDefined(tag = 0xdf7c)
    private int intTag57212;

    public String getAmountAuthorised() {
        return amountAuthorised;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public void setAmountAuthorised(String amountAuthorised) {
        this.amountAuthorised = amountAuthorised;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show in this payload.
     */
    public void setBytesTag57204(byte[] bytesTag57204) {
        this.bytesTag57204 = bytesTag57204;
    }

    public String getAmountOther() {
        return amountOther;
    }

    public void setIntTag57200(int intTag57200) {
        this.intTag57200 = intTag57200;
    }

    public void setAmountOther(String amountOther) {
        this.amountOther = amountOther;
    }

    public void setBytesTag57141(byte[] bytesTag57141) {
        this.bytesTag57141 = bytesTag57141;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setIntTag57201(int intTag57201) {
        this.intTag57201 = intTag57201;
    }

    public int getIntTag57200() {
        return intTag57200;
    }

    public void setIntTag57202(int intTag57202) {
        this.intTag57202 = intTag57202;
    }

    public int getIntTag57201() {
        return intTag57201;
    }

    public void setIntTag57203(int intTag57203) {
        this.intTag57203 = intTag57203;
    }

    public int getIntTag57202() {
        return intTag57202;
    }

    public void setIntTag57212(int intTag57212) {
        this.intTag57212 = intTag57212;
    }

    public int getIntTag57203() {
        return intTag57203;
    }

    public byte[] getBytesTag57204() {
        return bytesTag57204;
    }

    public byte[] getBytesTag57141() {
        return bytesTag57141;
    }

    public int getIntTag57212() {
        return intTag57212;
    }
}
