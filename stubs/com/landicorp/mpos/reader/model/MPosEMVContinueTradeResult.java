// Stand-in for the Landi mPOS SDK's result of continuing an EMV trade.
package com.landicorp.mpos.reader.model;

public class MPosEMVContinueTradeResult {

    public enum EMVContinueTradeOption {
        APPROVE, DENIAL, IC_FALL_BACK, ONLINE_REQUEST
    }

    private EMVContinueTradeOption option;
    private byte[] dol;
    private byte[] dolWithTag;

    public EMVContinueTradeOption getOption() {
        return option;
    }

    public void setOption(EMVContinueTradeOption option) {
        this.option = option;
    }

    public byte[] getDol() {
        return dol;
    }

    public void setDol(byte[] dol) {
        this.dol = dol;
    }

    public void setDolWithTag(byte[] dolWithTag) {
        this.dolWithTag = dolWithTag;
    }
}
