/*
 * Static helpers for server replies and input checks. handleResponse and showError read a JSON
 * reply whose status is under RESP/RESPDESC or errCode/errMsg, toast its message and reopen
 * LoginAct on noLogin. extractJson unwraps a jsonStr/macStr envelope and checks the MAC with
 * verifySign, buildSignature and md5, using keys from SiteConfig. The remaining helpers validate
 * or format phone numbers, amounts, serials, card numbers, fees and batch numbers, or store reader
 * fields in the userInfo preferences.
 */
package com.sh.yunrich.huishua.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import config.SiteConfig;
import net.DateFormatter;
import com.sh.yunrich.huishua.ui.LoginAct;

import java.security.MessageDigest;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * errCode/errMsg override RESP/RESPDESC because they are read second. A noLogin code swaps in
     * a login-timeout message and opens LoginAct in a fresh task with the back stack cleared. Any
     * code but 000 is toasted; input that is not JSON leaves the code empty and the message null.
     */
    public static String handleResponse(Context context, String resultMsg) {
        String errMsg = null;
        String resCode = "";
        try {
            JSONObject result = new JSONObject(resultMsg);
            if (result.has("RESP")) {
                resCode = result.optString("RESP");
                errMsg = result.optString("RESPDESC");
            }
            if (result.has("errCode")) {
                resCode = result.optString("errCode");
                errMsg = result.optString("errMsg");
            }

            boolean isNoLogin = resCode != null && "noLogin".equals(resCode);
            if (isNoLogin) {
                errMsg = "登录超时,请重新登录！";
                Intent intent = new Intent(context, LoginAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resCode.equals("000"))
            return errMsg;
        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
        return errMsg;
    }

    /**
     * Only code 1 checks anything: an empty value, a length other than 11, or a first char other
     * than 1 each return a prompt, while other codes and a number like 13800000000 return OK.
     */
    public static String validatePhone(EditText editText, int resCode) {
        String phone = editText.getText().toString();
        String res = "OK";
        switch (resCode) {
            case 1:
                if (TextUtils.isEmpty(phone))
                    return "请输入电话号码";
                else {
                    if (phone.length() != 11)
                        return "手机号码为11位";
                    else if (phone.charAt(0) != '1')
                        return "手机号码不正确";
                }
        }
        return res;
    }

    /**
     * Returns the first 16 hex chars of md5(json + signKey + today as yyyyMMdd), so the value
     * changes with the device date.
     */
    public static String buildSignature(String jsonStr) {
        StringBuilder signStr = new StringBuilder();
        signStr.append(jsonStr);
        signStr.append(SiteConfig.signKey);
        Date currentDate = new Date();
        signStr.append(DateFormatter.formatDate("yyyyMMdd",
                currentDate));
        String signature = md5(signStr.toString());
        signature = signature.substring(0, 16);
        return signature;
    }

    /**
     * Type 0 hashes with encryptKey and type 1 with macKey, both placed after backupKey; any other
     * type returns null.
     */
    public static String signByType(String password, int signType) {
        String str = null;
        switch (signType) {
        case 0:
            str = md5(SiteConfig.backupKey + SiteConfig.encryptKey + password).toLowerCase();
            break;
        case 1:
            str = md5(SiteConfig.backupKey + SiteConfig.macKey + password).toLowerCase();
            break;
        default:
            break;
        }
        return str;
    }

    /**
     * Stays silent when the code is 000 or when neither code key exists. RESPDESC wins as the
     * message even beside errCode, M16 becomes a phone-number prompt, and noLogin also opens
     * LoginAct. Input that is not JSON toasts errorMsg with 失败 (failed) appended.
     */
    public static void showError(Context context, String msg, String errorMsg) {
        try {
            JSONObject result = new JSONObject(msg);
            String resCode = null;
            String resMsg = null;
            if (result.has("RESP")) {
                resCode = result.optString("RESP");
                resMsg = result.optString("RESPDESC");
            }
            if (result.has("errCode")) {
                resCode = result.optString("errCode");
                resMsg = result.optString("errMsg");
            }

            boolean isError = (resCode != null) && (!resCode.equals("000"));
            if (isError) {
                resMsg = result.optString("RESPDESC", resMsg);
                if ("M16".equals(resCode)) {
                    resMsg = "请输入正确手机号！";
                }
                boolean isNoLogin = "noLogin".equals(resCode);
                if (isNoLogin) {
                    Intent intent = new Intent(context, LoginAct.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }

                Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, errorMsg + "失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Expects text of the form posdevid|posid|fillcode|x; with no | present, the text is read as
     * hex and decoded once more. Exactly four fields store the first three, and any other count
     * stores empty strings so old values do not survive.
     */
    public static void saveDeviceInfo(Context context,
            byte[] devContentByte) {
        SharedPreferences sharedata = context.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sharedata.edit();
        byte[] decoded64 = HexUtils.hexToBytes(HexUtils.bytesToHexString(devContentByte));
        String devInfoContent = new String(decoded64);
        LogUtils.i("ChooseBluAct:" + devInfoContent);
        String[] devInfoStrs = devInfoContent.split("\\|");
        if ((devInfoStrs.length == 1) && (devInfoContent != null)) {
            decoded64 = HexUtils.hexToBytes(devInfoContent);
            if (decoded64 != null) {
                devInfoContent = new String(decoded64);
            }
            devInfoStrs = devInfoContent.split("\\|");
        }
        if (devInfoStrs.length == 4) {
            editor.putString("HuiShua_posdevid", devInfoStrs[0]);
            editor.putString("HuiShua_posid", devInfoStrs[1]);
            editor.putString("HuiShua_fillcode", devInfoStrs[2]);
        } else {
            editor.putString("HuiShua_posdevid", "");
            editor.putString("HuiShua_posid", "");
            editor.putString("HuiShua_fillcode", "");
        }
        editor.commit();
    }

    /**
     * Compares case-insensitively with a fresh buildSignature of key, so a MAC made on another
     * date fails.
     */
    public static boolean verifySign(String key, String signature) {
        return buildSignature(key).equalsIgnoreCase(signature);
    }

    /**
     * Returns the lowercase 32-char hex of the UTF-8 MD5, padding each byte to two digits (0x0a
     * gives 0a); any failure returns an empty string.
     */
    public static String md5(String msg) {
        MessageDigest md5 = null;
        byte[] result;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(msg.getBytes("UTF-8"));
            result = md5.digest();
        } catch (Exception localException) {
            System.out.println(localException.toString());
            localException.printStackTrace();
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < result.length; ++i) {
            if (Integer.toHexString(0xff & result[i]).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xff & result[i]));
            } else {
                sb.append(Integer.toHexString(0xff & result[i]));
            }

        }
        return sb.toString();
    }

    /**
     * Allows - # * / —, ASCII letters and digits, and chars strictly between 一 and 龥. Any other
     * char gives false, and an empty string gives true.
     */
    public static boolean isValidText(String str) {
        boolean flag = true;
        for (int i = 0; i < str.length(); ++i) {
            char r = str.charAt(i);

            if (r == '-' || r == '#' || r == '*' || r == '/' || r == '—'
                    || r > '一' && r < '龥' || r >= 'a' && r <= 'z' || r >= 'A'
                    && r <= 'Z' || r >= '0' && r <= '9') {
                continue;
            } else
                flag = false;
        }
        return flag;
    }

    /**
     * Uses the same encoding as md5: 64 lowercase hex chars, or an empty string on failure.
     */
    public static String sha256(String strText) {
        String strResult = null;

        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance("SHA-256");
            messageDigest.update(strText.getBytes("UTF-8"));
            byte byteBuffer[] = messageDigest.digest();

            for (int i = 0; i < byteBuffer.length; i++) {
                int num = 0xFF & byteBuffer[i];
                if (num < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(num));
            }
        } catch (Exception localException) {
            System.out.println(localException.toString());
            localException.printStackTrace();
            return "";
        }
        strResult = sb.toString();

        return strResult;
    }

    /**
     * Drops the first eight chars, so jsonStr= must lead the text. With &macStr= present, the JSON
     * is returned only if verifySign passes, otherwise hasChanged; without it the rest is returned
     * as is, and text lacking jsonStr= comes back unchanged.
     */
    public static String extractJson(String resultMsg) {
        if (resultMsg.contains("jsonStr=")) {
            resultMsg = resultMsg.substring("jsonStr=".length());
            if (resultMsg.contains("&macStr=")) {
                String[] jsonStrs = resultMsg.split("&macStr=");
                boolean isAuth = verifySign(jsonStrs[0], jsonStrs[1]);
                if (isAuth) {
                    return jsonStrs[0];
                } else {
                    return "hasChanged";
                }
            } else {
                return resultMsg;
            }
        } else {
            return resultMsg;
        }
    }

    /**
     * Wraps after 999999: 000123 gives 000124, 999999 gives 000001, and unparseable input is
     * logged and counts as 0. Prefixing six zeros and keeping the last six chars pads the result.
     */
    public static String nextBatchNumber(String currBatchNumber) {
        String batchNum = "";
        int changNum = 0;
        try {
            changNum = Integer.parseInt(currBatchNumber);
        } catch (Exception e) {
            LogUtils.e("changNum: 批次号错误：" + currBatchNumber);
        }
        if (changNum >= 999999) {
            changNum = 0;
        }
        changNum = changNum + 1;

        batchNum = "000000" + String.valueOf(changNum);
        batchNum = batchNum.substring(batchNum.length() - 6);

        return batchNum;
    }

    /**
     * Matches 15 or 18 chars that are all digits except the last, which may also be a letter, e.g.
     * 17 digits followed by X.
     */
    public static boolean isValidSerial(String serial) {
        Pattern p = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        return p.matcher(serial).matches();
    }

    /**
     * 把金额格式化为两位[000.00]
     */
    public static String formatAmount(String money) {
        // Appends zeros and cuts two places after the point: 12.5 gives 12.50, 7 gives 7.00, and
        // 3.456 is truncated to 3.45, not rounded.
        int idx = money.indexOf(".");
        if (idx == -1) {
            money = money + ".00";
        } else {
            money = money + "00";
            money = money.substring(0, idx + 3);
        }

        return money;
    }

    /**
     * The integer part is 0 or starts with 1-9, followed by an optional point with up to two
     * digits: 0.5 and 120.05 match, 012 and 1.234 do not, and 12. does.
     */
    public static boolean isValidAmount(String amount) {
        final String patternStr = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
        Pattern amountPattern = Pattern.compile(patternStr);
        return amountPattern.matcher(amount).matches();
    }

    /**
     * Starting from the rightmost digit, every second digit is doubled and a two-digit result is
     * replaced by its digit sum (7 gives 14, then 5); the total must divide by 10, as 79927398713
     * totals 70. Spaces are stripped first, other non-digits throw NumberFormatException, and an
     * empty string returns true.
     */
    public static boolean isValidLuhn(String cardNumber) {
        boolean flag = false;
        cardNumber = cardNumber.replaceAll(" ", "");
        int i = -1 + cardNumber.length();
        int j = 1;
        int k = 0;
        while (i >= 0) {
            int m = Integer.parseInt("" + cardNumber.charAt(i));
            if (j % 2 == 0) {
                int i1 = 2 * m;
                if (i1 >= 10) {
                    m = i1 / 10 + i1 % 10;
                } else {
                    m = i1;
                }
            }
            k += m;
            ++j;
            --i;
        }

        if (k % 10 == 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Drops the leading zeros of a 12-digit field: 000000012345 gives 123.45, and ten or more
     * zeros give 0. plus the last two, as 000000000005 gives 0.05. The cents always come from
     * index 10 onward.
     */
    public static String formatFeeCents(String cents) {
        int j = 0;
        if (cents.length() == 12) {
        	char[] chars = cents.toCharArray();
        	for(int i = 0;i<chars.length;i++){
        		if (chars[i]=='0') {
        			j++;
        		} else {
        			break;
        		}
        	}
        } else {
            j = 0;
        }

        String str = null;
        if (j >= 10) {
            str = "0." + cents.substring(10);
        } else {
            str = cents.substring(j, cents.length() - 2) + "." + cents.substring(10);
        }

        return str;
    }
}
