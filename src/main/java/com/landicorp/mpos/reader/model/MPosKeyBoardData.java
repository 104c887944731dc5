/*
 * Records the outcome of a keypad interaction as four independent boolean flags, all false by
 * default.
 */
package com.landicorp.mpos.reader.model;

public class MPosKeyBoardData {

    /**
     * inputConfirm: 点击了confirm键
     * <br>
     * inputCancle: 点击了cancel键
     * <br>
     * cancle: 手机读卡器默认的cancle键
     * <br>
     * isTimeOut: 是否超时
     */
    public boolean inputConfirm, inputCancle, cancle, isTimeOut;


    /**
     * 是否点击了confirm键
     */
    public boolean isInputConfirm() {
        return inputConfirm;
    }

    /**
     * 是否点击了cancel键
     */
    public boolean isInputCancle() {
        return inputCancle;
    }

    /**
     * 是否点击了手机读卡器默认的cancle键
     */
    public boolean isCancle() {
        return cancle;
    }

    /**
     * 是否超时
     */
    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setCancle(boolean cancle) {
        this.cancle = cancle;
    }

    public void setInputCancle(boolean inputCancle) {
        this.inputCancle = inputCancle;
    }

    public void setInputConfirm(boolean inputConfirm) {
        this.inputConfirm = inputConfirm;
    }

    /**
     * This setter writes the isTimeOut field, which isTimeOut() returns.
     */
    public void setTimeOut(boolean isTimeOut) {
        this.isTimeOut = isTimeOut;
    }

}
