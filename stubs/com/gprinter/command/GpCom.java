// Stands in for the Gprinter SDK's com.gprinter.command.GpCom: the result codes the printer service
// returns (by ordinal) and their texts.
package com.gprinter.command;

public class GpCom {

    public enum ERROR_CODE {
        SUCCESS, FAILED, PORT_IS_NOT_OPEN
    }

    public static String getErrorText(ERROR_CODE code) {
        switch (code) {
            case SUCCESS:
                return "成功";
            case PORT_IS_NOT_OPEN:
                return "打印机端口未打开";
            default:
                return "失败";
        }
    }
}
