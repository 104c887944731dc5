// Stand-in for the Newland ME3x SDK interface com.newland.mtype.module.common.emv.EmvTransController: runs one EMV
// transaction. The simulated ME30 implements the calls QianhaiDeviceImpl makes; the interactive steps only
// com.newland.me.emv.EmvTransFlow implements are refused by default.
package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;
import java.util.Set;

public interface EmvTransController {
    /** Starts the flow; events reach the listener the controller was made with. */
    void startEmv(int transType, int pbocStep, BigDecimal authAmount, boolean forceOnline);

    void secondIssuance(SecondIssuanceRequest request);

    void cancelEmv();

    default void startEmv(BigDecimal authAmount, BigDecimal otherAmount, boolean forceOnline) {
        throw new UnsupportedOperationException("startEmv with other amount");
    }

    default void doEmvFinish(boolean isOnline) {
        throw new UnsupportedOperationException("doEmvFinish");
    }

    default EmvCardInfo getCardInfo(Set<Integer> tags) {
        throw new UnsupportedOperationException("getCardInfo");
    }

    default EmvTransInfo getTransferInfo(Set<Integer> tags) {
        throw new UnsupportedOperationException("getTransferInfo");
    }

    default void selectApplication(byte[] index) {
        throw new UnsupportedOperationException("selectApplication");
    }

    default void sendPinInputResult(byte[] pinBlock) {
        throw new UnsupportedOperationException("sendPinInputResult");
    }

    default void transferConfirm(boolean confirm) {
        throw new UnsupportedOperationException("transferConfirm");
    }
}
