/*
 * Runs PIN entry on the device keypad and reports the encrypted PIN block to inputPinHandler. The
 * prompt shows the owner's displayText, which the card-waiting task fills with the formatted
 * amount. The possible outcomes are a PIN block, an all-0xFF block when nothing was entered, an
 * error for a null event, a timeout error or a general error.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.pininput.InputPinParameter;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

class QianhaiDeviceImpl$14 implements Runnable {
    final QianhaiDeviceImpl owner;
    final InputPinParameter parameter;

    QianhaiDeviceImpl$14(QianhaiDeviceImpl qianhaiDeviceImpl, InputPinParameter inputPinParameter) {
        this.owner = qianhaiDeviceImpl;
        this.parameter = inputPinParameter;
    }

    @Override
    public void run() {
        Exception ex;
        try {
            PinInput module = (PinInput) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
            // Eight 0xFF bytes are passed next to the card number from the parameter.
            byte[] cardPan = new byte[8];
            Arrays.fill(cardPan, (byte) -1);
            // A three-line prompt whose first line carries displayText as it currently stands.
            String displayTitle = "金额:" + this.owner.displayText + "\n" + "请输入密码\n " + "无密码请直接按[确认]";
            // MKSK key management with the pin key index and card number from the parameter; the
            // timeout is counted in seconds.
            PinInputEvent inputPinEvent = module.startStandardPinInput(
                    new WorkingKey(this.parameter.getPinkeyIndex()),
                    PinManageType.MKSK,
                    AccountInputType.USE_ACCOUNT,
                    this.parameter.getCardNO(),
                    12,
                    cardPan,
                    true,
                    displayTitle,
                    this.parameter.getTimeout(),
                    TimeUnit.SECONDS);
            if (inputPinEvent != null) {
                // An all-zero PIN block means the user confirmed without entering a PIN.
                if (Arrays.equals(inputPinEvent.getEncrypPin(), new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0})) {
                    // The empty-PIN case is reported as success with eight 0xFF bytes in place of
                    // the zero block.
                    byte[] pin = new byte[8];
                    Arrays.fill(pin, (byte) -1);
                    this.owner.inputPinHandler.onInputPinSucc(pin);
                } else {
                    this.owner.inputPinHandler.onInputPinSucc(inputPinEvent.getEncrypPin());
                }
            } else {
                // No event means no PIN block came back; this is reported as code 36353.
                this.owner.inputPinHandler.onError(36353, ErrorCode.errorMsg.getErrorMsg(36353));
            }
        } catch (Exception e) {
            ex = e;
            ex.printStackTrace();
            // Timeouts are detected through the exception's cause and get 36355; anything else
            // gets 36352.
            if (ex.getCause() instanceof ProcessTimeoutException) {
                this.owner.inputPinHandler.onError(36355, "输密超时");
            } else {
                this.owner.inputPinHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
            }
        }
    }
}
