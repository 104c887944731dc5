// Stand-in for the Newland ME3x SDK class com.newland.mtype.module.common.pin.WorkingKey: names a working key
// stored in the reader by its index.
package com.newland.mtype.module.common.pin;

public class WorkingKey {
    private final int index;

    public WorkingKey(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /** Key bytes given from outside the reader; never, as only stored keys are named here. */
    public byte[] getWk() {
        return null;
    }

    public boolean isUsingOutWK() {
        return false;
    }
}
