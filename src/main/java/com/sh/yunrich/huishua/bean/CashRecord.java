/*
 * Table-mapped record of one cash-withdrawal entry for the xUtils DbUtils ORM. Each private field
 * is bound by annotation to a column of the CashRecord table. transseqid is the primary key, so a
 * record saved with an existing transseqid targets that same row. Amounts, fee, dates and status
 * are all kept as strings. No numeric or date parsing happens here, so callers convert values
 * themselves.
 */
package com.sh.yunrich.huishua.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 提现记录
 */
@Table(name = "CashRecord")
public class CashRecord {
    /**
     * Stored in the cardid column; it plays no key role, unlike transseqid.
     */
    @Column(column = "cardid")
    private String cardid;

    /**
     * 提现信息的描述
     */
    @Column(column = "cashprodname")
    private String cashprodname;

    /**
     * 手续费
     */
    @Column(column = "feeamt")
    private String feeamt;

    /**
     * 提现的时间
     */
    @Column(column = "systime")
    private String systime;
    /**
     * 交易的数额
     */
    @Column(column = "transamt")
    private String transamt;
    /**
     * 交易的日期
     */
    @Column(column = "transdate")
    private String transdate;
    /**
     * 交易的id
     */
    @Id(column = "transseqid")
    private String transseqid;
    /**
     * 交易的状态
     */
    @Column(column = "transstat")
    private String transstat;
    /**
     * 交易的状态的描述
     */
    @Column(column = "transstatdesc")
    private String transstatdesc;

    /**
     * The accessors read and write fields with no conversion or checks, so null or empty values
     * pass through unchanged.
     */
    public String getCardid() {
        return cardid;
    }

    public String getCashprodname() {
        return cashprodname;
    }

    public String getFeeamt() {
        return feeamt;
    }

    public String getSystime() {
        return systime;
    }

    public String getTransamt() {
        return transamt;
    }

    public String getTransdate() {
        return transdate;
    }

    public String getTransseqid() {
        return transseqid;
    }

    public String getTransstat() {
        return transstat;
    }

    public String getTransstatdesc() {
        return transstatdesc;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public void setCashprodname(String cashprodname) {
        this.cashprodname = cashprodname;
    }

    public void setFeeamt(String feeamt) {
        this.feeamt = feeamt;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public void setTransamt(String transamt) {
        this.transamt = transamt;
    }

    public void setTransdate(String transdate) {
        this.transdate = transdate;
    }

    /**
     * Changing transseqid changes the record's primary key value, so a later save or update
     * addresses a different row.
     */
    public void setTransseqid(String transseqid) {
        this.transseqid = transseqid;
    }

    public void setTransstat(String transstat) {
        this.transstat = transstat;
    }

    public void setTransstatdesc(String transstatdesc) {
        this.transstatdesc = transstatdesc;
    }
}
