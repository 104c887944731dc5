// Stand-in for the Landi mPOS SDK's cardholder validation step.
package com.landicorp.mpos.reader.model;

public enum CardHolderValidationStep {
    COMPLETE((byte) 0);

    private byte value;

    private CardHolderValidationStep(byte value) {
        this.value = value;
    }

    public byte value() {
        return value;
    }
}
