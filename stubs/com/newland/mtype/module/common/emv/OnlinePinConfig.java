// Stand-in for the Newland ME3x SDK class com.newland.mtype.module.common.emv.OnlinePinConfig: how the reader asks
// for the online PIN during an EMV flow. Only the getters EmvTransFlow reads are given.
package com.newland.mtype.module.common.emv;

import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;

public class OnlinePinConfig {
    private WorkingKey workingKey;
    private PinManageType pinManageType;
    private int inputMaxLen;
    private byte[] pinPadding;
    private boolean enterEnabled;
    private int timeout;
    private String displayContent;

    public WorkingKey getWorkingKey() {
        return workingKey;
    }

    public PinManageType getPinManageType() {
        return pinManageType;
    }

    public int getInputMaxLen() {
        return inputMaxLen;
    }

    public byte[] getPinPadding() {
        return pinPadding;
    }

    public boolean isEnterEnabled() {
        return enterEnabled;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getDisplayContent() {
        return displayContent;
    }
}
