/*
 * Table-mapped record of one transaction-flow entry for the xUtils ORM, stored in table
 * JiaoyiRecord. The key is ordid, not transseqid. Two records with the same transseqid but
 * different ordid therefore stay separate rows, while saving with an existing ordid addresses that
 * row. Column names mix lower and upper case, for example cardid and BANKMERID, and several differ
 * in case from their fields, so raw SQL must use the annotated names exactly. Every value,
 * including amounts, fee, dates, expiry and status, is a string, so no parsing or validation
 * happens here.
 */
package com.sh.yunrich.huishua.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

//交易流水的记录
@Table(name = "JiaoyiRecord")
public class JiaoyiRecord {

    /**
     * 卡号
     */
    @Column(column = "cardid")
    private String cardid;

    /**
     * 商户名
     */

    @Column(column = "mername")
    private String mername;

    /**
     * bank的商户号
     */
    @Column(column = "BANKMERID")
    private String bankmerid;

    /**
     * 交易post序列号
     */
    @Column(column = "transseqid")
    private String transseqid;
    /**
     * 日志流水号
     */
    @Id(column = "ordid")
    private String ordid;
    /**
     * 授权码
     */
    @Column(column = "AUTHCODE")
    private String authcode;
    /**
     * 过期年月份
     */
    @Column(column = "EXPDATE")
    private String expdate;

    /**
     * bank的终端号
     */
    @Column(column = "BANKTERMID")
    private String banktermid;
    /**
     * post流水号
     */

    @Column(column = "POSSEQID")
    private String posseqid;

    /**
     * 参考号
     */

    @Column(column = "REFNUM")
    private String refnum;

    /**
     * 交易记录的提交系统时间
     */
    @Column(column = "systime")
    private String systime;
    /**
     * 交易记录的数额
     */
    @Column(column = "transamt")
    private String transamt;
    /**
     * 交易记录的日期
     */
    @Column(column = "transdate")
    private String transdate;

    /**
     * 交易记录的状态
     */
    @Column(column = "transstat")
    private String transstat;

    /**
     * 交易记录状态描述
     */
    @Column(column = "transstatdesc")
    private String transstatdesc;


    /**
     * 交易记录的类型描述
     */

    @Column(column = "transtypedesc")
    private String transtypedesc;



    /**
     * 交易的类型
     */
    @Column(column = "transtype")
    private String transtype;


    /**
     * Field feeamt is stored under the upper-case column FEEAMT, whereas CashRecord uses a
     * lower-case feeamt column.
     */
    @Column(column = "FEEAMT")
    private String feeamt;


    /**
     * Accessors below are plain field reads and writes with no conversion, so null and empty
     * strings pass through unchanged.
     */
    public String getAuthcode() {
        return authcode;
    }

    public String getBankmerid() {
        return bankmerid;
    }

    public String getBanktermid() {
        return banktermid;
    }

    public String getCardid() {
        return cardid;
    }

    public String getExpdate() {
        return expdate;
    }

    public String getFeeamt() {
        return feeamt;
    }

    public String getMername() {
        return mername;
    }

    public String getOrdid() {
        return ordid;
    }

    public String getPosseqid() {
        return posseqid;
    }

    public String getRefnum() {
        return refnum;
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

    /**
     * Here transseqid is an ordinary column, whereas in CashRecord the same name is the primary
     * key.
     */
    public String getTransseqid() {
        return transseqid;
    }

    public String getTransstat() {
        return transstat;
    }

    public String getTransstatdesc() {
        return transstatdesc;
    }

    public String getTranstype() {
        return transtype;
    }

    public String getTranstypedesc() {
        return transtypedesc;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public void setBankmerid(String bankmerid) {
        this.bankmerid = bankmerid;
    }

    public void setBanktermid(String banktermid) {
        this.banktermid = banktermid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public void setExpdate(String expdate) {
        this.expdate = expdate;
    }

    public void setFeeamt(String feeamt) {
        this.feeamt = feeamt;
    }

    public void setMername(String mername) {
        this.mername = mername;
    }

    /**
     * Setting ordid changes the primary key value, and so which row a later save or update
     * targets.
     */
    public void setOrdid(String ordid) {
        this.ordid = ordid;
    }

    public void setPosseqid(String posseqid) {
        this.posseqid = posseqid;
    }

    public void setRefnum(String refnum) {
        this.refnum = refnum;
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
     * The parameter name differs from the field, but the value is stored into transseqid
     * unchanged.
     */
    public void setTransseqid(String transseq2id) {
        this.transseqid = transseq2id;
    }

    public void setTransstat(String transstat) {
        this.transstat = transstat;
    }

    public void setTransstatdesc(String transstatdesc) {
        this.transstatdesc = transstatdesc;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public void setTranstypedesc(String transtypedesc) {
        this.transtypedesc = transtypedesc;
    }
}
