/*
 * Collects the inputs for starting an EMV transaction and packs the set ones into BER-TLV items
 * for the reader. Setters store values, and toTLVs reads them back through the getters, adding one
 * TLV per non-null field in a fixed order. That order is force-online flag, transaction type,
 * authorized amount, other amount, date, time.
 */
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MPosEMVStartParameter implements MPosPackTLVInterface {
    private String date;
    private String time;
    private byte pinkeyIndex;
    private String otherAmount;
    private String authorizedAmount;
    private boolean forbidContactCard;
    private boolean forbidContactlessCard;
    private boolean forbidMagicCard;
    /**
     * Boxed so that null means not set and toTLVs can omit the tag. The setter takes a primitive,
     * so once set the value cannot return to null.
     */
    private Boolean forceOnline;
    /**
     * Boxed for the same reason as forceOnline: null leaves tag 9C out of the packed list.
     */
    private Byte transactionType;

    public String getAuthorizedAmount() {
        return authorizedAmount;
    }

    public String getDate() {
        return date;
    }

    public Boolean getForceOnline() {
        return forceOnline;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public byte getPinkeyIndex() {
        return pinkeyIndex;
    }

    public String getTime() {
        return time;
    }

    public Byte getTransactionType() {
        return transactionType;
    }

    public boolean isForbidContactCard() {
        return forbidContactCard;
    }

    public boolean isForbidContactlessCard() {
        return forbidContactlessCard;
    }

    public boolean isForbidMagicCard() {
        return forbidMagicCard;
    }

    public void setAuthorizedAmount(String authorizedAmount) {
        this.authorizedAmount = authorizedAmount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setForbidContactCard(boolean forbidContactCard) {
        this.forbidContactCard = forbidContactCard;
    }

    public void setForbidContactlessCard(boolean forbidContactlessCard) {
        this.forbidContactlessCard = forbidContactlessCard;
    }

    public void setForbidMagicCard(boolean forbidMagicCard) {
        this.forbidMagicCard = forbidMagicCard;
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = Boolean.valueOf(forceOnline);
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public void setPinkeyIndex(byte pinkeyIndex) {
        this.pinkeyIndex = pinkeyIndex;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTransactionType(byte transactionType) {
        this.transactionType = Byte.valueOf(transactionType);
    }

    /**
     * Builds a new list on each call, so callers may change it freely. With nothing set, the list
     * is empty. A field whose string is empty still produces a TLV, because only null is skipped.
     */
    public List<BERTLV> toTLVs() {
        List<BERTLV> _list = new ArrayList<BERTLV>();
        if (getForceOnline() != null) {
            // The flag becomes a one-byte value: true gives {1} and false gives {0}.
            _list.add(new BERTLV("FF49", new byte[]{(byte) ((getForceOnline().booleanValue()) ? 1 : 0)}));
        }
        if (getTransactionType() != null) {
            _list.add(new BERTLV("9C", new byte[]{getTransactionType().byteValue()}));
        }
        if (getAuthorizedAmount() != null) {
            String authorizedAmount = getAuthorizedAmount();
            // The amount is passed to StringUtil.hexStringToBytes as written, not parsed as a
            // decimal number, so it must already be in the digit layout the reader expects.
            _list.add(new BERTLV("9F02", StringUtil.hexStringToBytes(authorizedAmount)));
        }
        if (getOtherAmount() != null) {
            String otherAmount = getOtherAmount();
            _list.add(new BERTLV("9F03", StringUtil.hexStringToBytes(otherAmount)));
        }

        if (getDate() != null)
            _list.add(new BERTLV("9A", StringUtil.hexStringToBytes(getDate())));

        if (getTime() != null) {
            _list.add(new BERTLV("9F21", StringUtil.hexStringToBytes(getTime())));
        }
        return _list;
    }
}
