/*
 * Defines integer result codes for reader operations and turns any code into readable text. Values
 * up to 0xFFF are non-reader codes, while the values above it come from the reader and are grouped
 * by high byte (0x8E, 0xCA, 0xC2, 0xC1). A static initializer fills two lookup tables once, when
 * the class loads. One table maps each code to a resource key that MPosContext resolves, and the
 * other maps codes to built-in Chinese text. getDescription uses the Chinese text only when the
 * resource lookup yields null.
 */
package com.landicorp.mpos.reader.model;

import java.util.HashMap;
import java.util.Map;

public class MPosResultCode {

    /**
     * General outcomes not tied to the link or the reader, all below the 0xFFF reader boundary.
     */
    public static final int SUCC = 0;
    public static final int ERROR_PARAM = 1;
    public static final int NOT_SUPPORT = 2;
    public static final int TIMEOUT = 3;
    /**
     * 0xFFF is 4095, the top of the non-reader range: isReaderErrorCode treats only values
     * strictly above it as reader codes, so OTHER_ERROR itself counts as non-reader.
     */
    public static final int OTHER_ERROR = 0xFFF;

    /**
     * Codes 16 to 22 are not declared in numeric order, so check a new value against all of them,
     * not just its neighbours.
     */
    public static final int DEVICE_CLOSED = 16;
    /**
     * Has a resource key in errorMap, the same key as DEVICE_CLOSED, but no entry in
     * errorMapChinese, so its Chinese fallback is null.
     */
    public static final int DEVICE_CLOSED_BYPHONE = 20;
    public static final int OPEN_DEVICE_FAIL = 17;
    public static final int SEND_DATA_FAIL = 18;
    public static final int PARSE_TERMINAL_RESPONSE_FAIL = 19;

    /**
     * Like DEVICE_CLOSED_BYPHONE, this code appears only in errorMap, and the Chinese fallback for
     * it returns null.
     */
    public static final int REQUEST_EXCEPTION = 22;
    public static final int IC_TRADE_FAILED = 21;

    /**
     * Reader status codes start at 0x8E00, which is 36352. Every value from here down lies above
     * 0xFFF, so isReaderErrorCode returns true for each.
     */
    public static final int MPOS_RET_ERROR = 0x8E00;
    public static final int MPOS_RET_INVALID_CMD_LEN = 0x8E01;
    public static final int MPOS_RET_INVALID_DATA_LEN = 0x8E02;
    public static final int MPOS_RET_INVALID_CMD = 0x8E03;
    public static final int MPOS_RET_INVALID_PARAMETERS = 0x8E04;
    public static final int MPOS_RET_INVALID_TRANS_DATA = 0x8E05;
    public static final int MPOS_RET_INVALID_LE = 0x8E06;

    public static final int MPOS_RET_TIMEOUT = 0x8E10;
    public static final int MPOS_RET_USER_CANCEL = 0x8E11;
    public static final int MPOS_RET_CMD_CANCELED = 0x8E12;
    public static final int MPOS_RET_CMD_UNSUPPORT = 0x8E13;

    public static final int MPOS_RET_FILESYS_ERROR = 0x8E20;
    public static final int MPOS_RET_FILESYS_RECORD_OVERRUN = 0x8E21;
    public static final int MPOS_RET_FILESYS_NOEXIST = 0x8E22;

    public static final int MPOS_RET_PRINT_ERROR = 0x8E30;
    public static final int MPOS_RET_PRINT_PAPER_OUT = 0x8E31;

    public static final int MPOS_RET_INVALID_TRACK_DATA = 0x8E40;

    public static final int MPOS_RET_CARD_NOT_PRESENT = 0x8E50;
    public static final int MPOS_RET_CARD_NOT_POWER = 0x8E51;
    public static final int MPOS_RET_CARD_POWER_ERROR = 0x8E52;
    public static final int MPOS_RET_CARD_UNPOWER_ERROR = 0x8E53;

    public static final int MPOS_RET_PINPAD_ERROR = 0xCA01;
    public static final int MPOS_RET_PINPAD_CHECK_KEY_ERROR = 0xCA02;
    public static final int MPOS_RET_PINPAD_LOADKEY_ERROR = 0xCA03;
    public static final int MPOS_RET_PINPAD_SELECT_KEY_ERROR = 0xCA04;

    public static final int MPOS_PACK_MAC_CHECK_ERROR = 0xC201;
    public static final int MPOS_PACK_ENC_ERROR = 0xC202;
    public static final int MPOS_PACK_MAC_COMPUTE_ERROR = 0xC203;

    /**
     * EMV level 2 codes skip 0xC102, 0xC104 and 0xC106 to 0xC109. Such values have no table entry
     * and take the unknown-error path in getDescription.
     */
    public static final int MPOS_EMVL2_NEED_DATE_LOST = 0xC100;
    public static final int MPOS_EMVL2_STORE_FULL = 0xC101;
    public static final int MPOS_EMVL2_AID_EMPTY = 0xC103;
    public static final int MPOS_EMVL2_DOL_NOEXIST = 0xC105;

    public static final int MPOS_EMVL2_APP_LOCK = 0xC10A;
    public static final int MPOS_EMVL2_CARD_LOCK = 0xC10B;
    public static final int MPOS_EMVL2_TLV_DATA_ERR = 0xC120;

    /**
     * Maps each code to a resource key, not to display text, and getDescription resolves the key
     * through MPosContext.getString. Every constant declared above has an entry here.
     */
    private static Map<Integer, String> errorMap = new HashMap<>();
    /**
     * Holds built-in Chinese text keyed by code, read only when the resource lookup yields null.
     * It has no entries for codes 20 and 22.
     */
    private static Map<Integer, String> errorMapChinese = new HashMap<>();

    static {
        // Runs once, on first use of the class. Both maps are filled here and are only read
        // afterwards within this class.
        errorMapChinese.put(SUCC, "成功");
        errorMapChinese.put(ERROR_PARAM, "错误的参数");
        errorMapChinese.put(NOT_SUPPORT, "不支持");
        errorMapChinese.put(TIMEOUT, "处理超时");

        errorMapChinese.put(DEVICE_CLOSED, "设别未打开或已关闭");
        errorMapChinese.put(OPEN_DEVICE_FAIL, "打开设备失败");
        errorMapChinese.put(SEND_DATA_FAIL, "数据发送失败");
        errorMapChinese.put(PARSE_TERMINAL_RESPONSE_FAIL, "解析终端响应失败");

        errorMapChinese.put(IC_TRADE_FAILED, "IC卡交易失败");

        errorMapChinese.put(OTHER_ERROR, "其他错误");

        errorMapChinese.put(MPOS_RET_ERROR, "读卡器通用错误");
        errorMapChinese.put(MPOS_RET_INVALID_CMD_LEN, "整体指令长度出错");
        errorMapChinese.put(MPOS_RET_INVALID_DATA_LEN, "数据域和Lc不相符");
        errorMapChinese.put(MPOS_RET_INVALID_CMD, "不支持的指令（CLA、INS错误）");
        errorMapChinese.put(MPOS_RET_INVALID_PARAMETERS, "非法参数（P1、P2）");
        errorMapChinese.put(MPOS_RET_INVALID_TRANS_DATA, "Data域内容有误");
        errorMapChinese.put(MPOS_RET_INVALID_LE, "Le不为0");

        errorMapChinese.put(MPOS_RET_TIMEOUT, "用户操作超时");
        errorMapChinese.put(MPOS_RET_USER_CANCEL, "用户取消操作");
        errorMapChinese.put(MPOS_RET_CMD_CANCELED, "收到取消指令后返回的错误码");
        errorMapChinese.put(MPOS_RET_CMD_UNSUPPORT, "该功能读卡器未实现");

        errorMapChinese.put(MPOS_RET_FILESYS_ERROR, "文件系统出错");
        errorMapChinese.put(MPOS_RET_FILESYS_RECORD_OVERRUN, "存取记录超限");
        errorMapChinese.put(MPOS_RET_FILESYS_NOEXIST, "不存在该文件(记录、流水)");

        errorMapChinese.put(MPOS_RET_PRINT_ERROR, "打印机出错");
        errorMapChinese.put(MPOS_RET_PRINT_PAPER_OUT, "打印机缺纸");

        errorMapChinese.put(MPOS_RET_INVALID_TRACK_DATA, "磁条卡数据有误");

        errorMapChinese.put(MPOS_RET_CARD_NOT_PRESENT, "卡片不在位");
        errorMapChinese.put(MPOS_RET_CARD_NOT_POWER, "卡上电失败");
        errorMapChinese.put(MPOS_RET_CARD_POWER_ERROR, "卡片下电失败");
        errorMapChinese.put(MPOS_RET_CARD_UNPOWER_ERROR, "卡片未上电");

        errorMapChinese.put(MPOS_RET_PINPAD_ERROR, "密码键盘出错");
        errorMapChinese.put(MPOS_RET_PINPAD_CHECK_KEY_ERROR, "密钥检验出错");
        errorMapChinese.put(MPOS_RET_PINPAD_LOADKEY_ERROR, "下装密钥失败");
        errorMapChinese.put(MPOS_RET_PINPAD_SELECT_KEY_ERROR, "选择密钥出错");

        errorMapChinese.put(MPOS_PACK_MAC_CHECK_ERROR, "整体指令MAC校验错");
        errorMapChinese.put(MPOS_PACK_ENC_ERROR, "整体指令加密解密出错");
        errorMapChinese.put(MPOS_PACK_MAC_COMPUTE_ERROR, "整体指令计算MAC错");

        errorMapChinese.put(MPOS_EMVL2_NEED_DATE_LOST, "必须的EMV TLV数据缺失");
        errorMapChinese.put(MPOS_EMVL2_STORE_FULL, "存储满（AIDs列表或者公钥列表已经满）");
        errorMapChinese.put(MPOS_EMVL2_AID_EMPTY, "没有共同支持的AID");
        errorMapChinese.put(MPOS_EMVL2_DOL_NOEXIST, "DOL 数据未配置");
        errorMapChinese.put(MPOS_EMVL2_APP_LOCK, "应用锁定");
        errorMapChinese.put(MPOS_EMVL2_CARD_LOCK, "卡片锁定");
        errorMapChinese.put(MPOS_EMVL2_TLV_DATA_ERR, "EMV数据元非法");

        errorMap.put(SUCC, "Landi_SUCC");
        errorMap.put(ERROR_PARAM, "Landi_ERROR_PARAM");
        errorMap.put(NOT_SUPPORT, "Landi_NOT_SUPPORT");
        errorMap.put(TIMEOUT, "Landi_TIMEOUT");

        // Two codes share one resource key, so both resolve to the same text. A new code needs its
        // own put in both maps to get a Chinese fallback as well.
        errorMap.put(DEVICE_CLOSED_BYPHONE, "Landi_DEVICE_CLOSED");
        errorMap.put(DEVICE_CLOSED, "Landi_DEVICE_CLOSED");
        errorMap.put(OPEN_DEVICE_FAIL, "Landi_OPEN_DEVICE_FAIL");
        errorMap.put(SEND_DATA_FAIL, "Landi_SEND_DATA_FAIL");
        errorMap.put(PARSE_TERMINAL_RESPONSE_FAIL, "Landi_PARSE_TERMINAL_RESPONSE_FAIL");

        errorMap.put(IC_TRADE_FAILED, "Landi_IC_TRADE_FAILED");
        errorMap.put(REQUEST_EXCEPTION, "Landi_REQUEST_EXCEPTION");

        errorMap.put(OTHER_ERROR, "Landi_OTHER_ERROR");

        errorMap.put(MPOS_RET_ERROR, "Landi_MPOS_RET_ERROR");
        errorMap.put(MPOS_RET_INVALID_CMD_LEN, "Landi_MPOS_RET_INVALID_CMD_LEN");
        errorMap.put(MPOS_RET_INVALID_DATA_LEN, "Landi_MPOS_RET_INVALID_DATA_LEN");
        errorMap.put(MPOS_RET_INVALID_CMD, "Landi_MPOS_RET_INVALID_CMD");
        errorMap.put(MPOS_RET_INVALID_PARAMETERS, "Landi_MPOS_RET_INVALID_PARAMETERS");
        errorMap.put(MPOS_RET_INVALID_TRANS_DATA, "Landi_MPOS_RET_INVALID_TRANS_DATA");
        errorMap.put(MPOS_RET_INVALID_LE, "Landi_MPOS_RET_INVALID_LE");

        errorMap.put(MPOS_RET_TIMEOUT, "Landi_MPOS_RET_TIMEOUT");
        errorMap.put(MPOS_RET_USER_CANCEL, "Landi_MPOS_RET_USER_CANCEL");
        errorMap.put(MPOS_RET_CMD_CANCELED, "Landi_MPOS_RET_CMD_CANCELED");
        errorMap.put(MPOS_RET_CMD_UNSUPPORT, "Landi_MPOS_RET_CMD_UNSUPPORT");

        errorMap.put(MPOS_RET_FILESYS_ERROR, "Landi_MPOS_RET_FILESYS_ERROR");
        errorMap.put(MPOS_RET_FILESYS_RECORD_OVERRUN, "Landi_MPOS_RET_FILESYS_RECORD_OVERRUN");
        errorMap.put(MPOS_RET_FILESYS_NOEXIST, "Landi_MPOS_RET_FILESYS_NOEXIST");

        errorMap.put(MPOS_RET_PRINT_ERROR, "Landi_MPOS_RET_PRINT_ERROR");
        errorMap.put(MPOS_RET_PRINT_PAPER_OUT, "Landi_MPOS_RET_PRINT_PAPER_OUT");

        errorMap.put(MPOS_RET_INVALID_TRACK_DATA, "Landi_MPOS_RET_INVALID_TRACK_DATA");

        errorMap.put(MPOS_RET_CARD_NOT_PRESENT, "Landi_MPOS_RET_CARD_NOT_PRESENT");
        errorMap.put(MPOS_RET_CARD_NOT_POWER, "Landi_MPOS_RET_CARD_NOT_POWER");
        errorMap.put(MPOS_RET_CARD_POWER_ERROR, "Landi_MPOS_RET_CARD_POWER_ERROR");
        errorMap.put(MPOS_RET_CARD_UNPOWER_ERROR, "Landi_MPOS_RET_CARD_UNPOWER_ERROR");

        errorMap.put(MPOS_RET_PINPAD_ERROR, "Landi_MPOS_RET_PINPAD_ERROR");
        errorMap.put(MPOS_RET_PINPAD_CHECK_KEY_ERROR, "Landi_MPOS_RET_PINPAD_CHECK_KEY_ERROR");
        errorMap.put(MPOS_RET_PINPAD_LOADKEY_ERROR, "Landi_MPOS_RET_PINPAD_LOADKEY_ERROR");
        errorMap.put(MPOS_RET_PINPAD_SELECT_KEY_ERROR, "Landi_MPOS_RET_PINPAD_SELECT_KEY_ERROR");

        errorMap.put(MPOS_PACK_MAC_CHECK_ERROR, "Landi_MPOS_PACK_MAC_CHECK_ERROR");
        errorMap.put(MPOS_PACK_ENC_ERROR, "Landi_MPOS_PACK_ENC_ERROR");
        errorMap.put(MPOS_PACK_MAC_COMPUTE_ERROR, "Landi_MPOS_PACK_MAC_COMPUTE_ERROR");

        errorMap.put(MPOS_EMVL2_NEED_DATE_LOST, "Landi_MPOS_EMVL2_NEED_DATE_LOST");
        errorMap.put(MPOS_EMVL2_STORE_FULL, "Landi_MPOS_EMVL2_STORE_FULL");
        errorMap.put(MPOS_EMVL2_AID_EMPTY, "Landi_MPOS_EMVL2_AID_EMPTY");
        errorMap.put(MPOS_EMVL2_DOL_NOEXIST, "Landi_MPOS_EMVL2_DOL_NOEXIST");
        errorMap.put(MPOS_EMVL2_APP_LOCK, "Landi_MPOS_EMVL2_APP_LOCK");
        errorMap.put(MPOS_EMVL2_CARD_LOCK, "Landi_MPOS_EMVL2_CARD_LOCK");
        errorMap.put(MPOS_EMVL2_TLV_DATA_ERR, "Landi_MPOS_EMVL2_TLV_DATA_ERR");
    }

    /**
     * Resolves text in up to two steps: first code to resource key to MPosContext text, then, if
     * that text is null, the Chinese table. Example: 0x8E50 maps to
     * Landi_MPOS_RET_CARD_NOT_PRESENT, and if MPosContext returns null for that key, the Chinese
     * text stored for 0x8E50 is returned.
     */
    public static String getDescription(int resultCode) {
        String code = errorMap.get(resultCode);
        // An unmapped code such as 0xC102 looks up the shared Landi_UNKNOWN_ERROR key instead of
        // returning null at once.
        String des = code != null ? MPosContext.getString(code) : MPosContext
                .getString("Landi_UNKNOWN_ERROR");
        // For an unmapped code the Chinese table also has no entry, so the method returns null
        // whenever MPosContext yields null for the unknown-error key.
        return des == null ? errorMapChinese.get(resultCode) : des;
    }

    /**
     * Splits codes at 0xFFF. Values 0 to 22, 0xFFF and any negative value give false, while every
     * 0x8E, 0xC1, 0xC2 and 0xCA code gives true, e.g. 0xC100 (49408).
     */
    public static boolean isReaderErrorCode(int code) {
        return code > 0xfff;
    }
}
