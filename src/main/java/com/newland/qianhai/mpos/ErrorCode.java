/*
 * Defines four error codes in the 0x8E00 range and a shared static table that maps each code to a
 * Chinese description.
 */
package com.newland.qianhai.mpos;

import java.util.HashMap;
import java.util.Map;

public class ErrorCode {
    public static final int general_ERROR = 0x8E00;//通用错误
    public static final int Cancel_Pininput = 0x8E01; //取消输入密码
    public static final int Fallback = 0x8E02; //IC卡fallback
    public static final int TIMEOUT = 0x8E03;// 超时

    /**
     * Single shared lookup table; its map is public and mutable, so any entry a caller adds is
     * seen everywhere.
     */
    public static MyErrorMsg errorMsg = new MyErrorMsg();

    public static class MyErrorMsg {
        public Map<Integer , String> errorMsgMap = new HashMap<>();
        public MyErrorMsg() {
            errorMsgMap.put(general_ERROR,"通用错误");
            errorMsgMap.put(Cancel_Pininput,"取消密码输入");
            errorMsgMap.put(Fallback,"IC卡fallback");
            errorMsgMap.put(TIMEOUT,"超时");
        }
        /**
         * Returns null for any code other than the four put in by the constructor.
         */
        public String getErrorMsg(int statusc){
            return errorMsgMap.get(statusc);
        }
    }

}
