// Stands in for the back end's text messages: the SMS code endpoint /yzfregist/create?type=AuthCode (sign-up
// SMSTYPE "REG", password reset "GETPIN"). The code is made at random, kept per phone number in the table
// "authCodes" with its kind and time, and good once for 5 minutes. Every text the back end would send goes to the
// outbox file, one line "phone<TAB>text" appended (system property huishua.smsFile, default <build.dir>/sms.txt).
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import server.BackEnd.Style;

public class SmsApi {

    private static final long VALID_MILLIS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackEnd backEnd) {
        backEnd.route("POST /yzfregist/create?type=AuthCode", Style.RESP, false, SmsApi::authCode);
    }

    /** The file every text message sent is appended to. */
    public static File outbox() {
        String path = System.getProperty("huishua.smsFile");
        if (path != null) {
            return new File(path);
        }
        return BackEnd.buildFile("sms.txt");
    }

    /**
     * USRMP, SMSTYPE: a new code texted to the phone. Sign-up ("REG") refuses a phone that has an account, the
     * password reset ("GETPIN") one that has none.
     */
    static Object authCode(Call call) throws IOException {
        String phone = call.param("USRMP");
        String type = call.param("SMSTYPE");
        boolean known = call.store.get("accounts", phone) != null;
        if (!phone.matches("1\\d{10}")) {
            return call.fail("M16", "手机号码不正确");
        } else if ("REG".equals(type) && known) {
            return call.fail("M17", "该手机号已注册");
        } else if (!"REG".equals(type) && !known) {
            return call.fail("M18", "该手机号尚未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JSONObject record = new JSONObject(true);
        record.put("code", code);
        record.put("type", type);
        record.put("time", System.currentTimeMillis());
        call.store.put("authCodes", phone, record);
        send(phone, "【示例公司】您的验证码是" + code + "，5分钟内有效，请勿告诉他人。");
        return call.ok();
    }

    /** True when the code is the one last texted to the phone for that kind and still good; it is then used up. */
    public static boolean useCode(Call call, String phone, String type, String code) {
        JSONObject record = call.store.get("authCodes", phone);
        if (record == null || !record.getString("type").equals(type) || !record.getString("code").equals(code)
                || System.currentTimeMillis() - record.getLongValue("time") > VALID_MILLIS) {
            return false;
        }
        call.store.table("authCodes").remove(phone);
        return true;
    }

    /** Appends the text to the outbox. */
    public static synchronized void send(String phone, String text) throws IOException {
        File file = outbox();
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file, true);
        try {
            out.write((phone + "\t" + text + "\n").getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }
}
