// Stand-in for the Landi mPOS SDK's EMV completion result.
package com.landicorp.mpos.reader.model;

public class MPosEMVCompleteResult {

    public enum AC {
        AC_APPROVE, AC_DENIAL, IC_TRADE_FAILED
    }

    private AC ac;
    private byte[] responDOL;
    private byte[] responDOLWithTag;

    public AC getAc() {
        return ac;
    }

    public void setAc(AC ac) {
        this.ac = ac;
    }

    public byte[] getResponDOL() {
        return responDOL;
    }

    public void setResponDOL(byte[] responDOL) {
        this.responDOL = responDOL;
    }

    public void setResponDOLWithTag(byte[] responDOLWithTag) {
        this.responDOLWithTag = responDOLWithTag;
    }
}
