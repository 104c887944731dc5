// Stands in for the back end's account-profile endpoints: the password reset with an SMS code (ForgetAct), the
// change of the login or transaction password (AlertPassWordDialog), the personal and certification data with the
// balance (PersonalActivity, CertifyActivity, the cash screens), the shop's address and phone (ShopInformationAct),
// and the pingan agent's supplementary application: its photos (TakePhoto) and its form (SecondLoadDataAct).
// Read of each "accounts" record: certId, bankName, cardNo, idChkStat, realFlag, orgId, pinganApply
// (made by AccountApi.pinganApplyFlag); the balance is server.CashApi.balance.
package server;

import com.alibaba.fastjson.JSONObject;

import config.SiteConfig;

import java.util.Base64;

import server.BackEnd.Style;

class ProfileApi {

    /** The fields of the pingan application by their place in its FLAG (a '1' there asks for the field). */
    private static final String[] APPLY_FIELDS = { "STAFFNAME", "CERTID", "CERTPICPROS", "CERTPICCONS",
            "MERDEALPHOTO", "MERQUESPHOTO", "MERNAME", "BUSIREGCODE", "BUSIADDR", "BUSIREGEXPIRE", "BUSIREGPHOTO",
            "TAXREGCODE", "TAXREGPHOTO", "PROVID", "AREAID", "TOWNID", "STREETID", "PLACEINNERPHOTO",
            "PLACEOUTPHOTO", "PLACEPHOTO", "STAFFMP", "MERTYPENAME", "INDUSTRYNAME", "CARDACCTTYPE", "CARDID",
            "CARDNAME", "CARDPICPROS", "BANKID", "CLICCERTPHOTO", "CARDID", "CARDNAME", "CARDPICCONS", "BANKID" };

    static void register(BackEnd backEnd) {
        backEnd.route("POST /yzfregist/create?type=ResetPwd", Style.RESP, false, ProfileApi::resetPassword);
        backEnd.route("POST /api/YZFQueryPersonMsg?type=changePwd", Style.RESP, true, ProfileApi::changePassword);
        backEnd.route("POST /api/YZFQueryPersonMsg?type=QueryPersonMsg", Style.RESP, true, ProfileApi::personMsg);
        backEnd.route("PUT /api/Org?type=update", Style.RESULT, true, ProfileApi::updateOrg);
        backEnd.route("POST /api/YZFTwoIEntry?type=photoCollect", Style.RESP, true, ProfileApi::collectPhotos);
        backEnd.route("POST /api/YZFLoanPingan?type=PinganMerApply", Style.RESP, true, ProfileApi::pinganApply);
    }

    /** USRMP, AUTHCODE (texted for "GETPIN"), CERTID (the account's), NEWPWD: the new login password. */
    static Object resetPassword(Call call) {
        String phone = call.param("USRMP");
        JSONObject account = call.store.get("accounts", phone);
        if (account == null) {
            return call.fail("M18", "该手机号尚未注册");
        } else if (!call.param("CERTID").equalsIgnoreCase(account.getString("certId"))) {
            return call.fail("M19", "身份证号与账户不符");
        } else if (!SmsApi.useCode(call, phone, "GETPIN", call.param("AUTHCODE"))) {
            return call.fail("M20", "验证码不正确或已失效");
        }
        account.put("password", call.param("NEWPWD"));
        return call.ok();
    }

    /** CHANGETYPE L (login) or T (transaction), OLDPWD, NEWPWD, both as CommonUtils.signByType makes them. */
    static Object changePassword(Call call) {
        String field = "L".equals(call.param("CHANGETYPE")) ? "password" : "T".equals(call.param("CHANGETYPE")) ? "transPwd" : null;
        if (field == null) {
            return call.fail("M21", "修改类型不正确");
        } else if (!call.param("OLDPWD").equals(call.account.getString(field))) {
            return call.fail("M22", "原密码不正确");
        }
        call.account.put(field, call.param("NEWPWD"));
        return call.ok();
    }

    /** The signed-in account's phone, ID, bank card, certification state and available balance. */
    static Object personMsg(Call call) {
        JSONObject account = call.account;
        JSONObject reply = call.ok();
        reply.put("USRMP", account.getString("account"));
        reply.put("CERTID", account.getString("certId"));
        reply.put("BANKNAME", account.getString("bankName"));
        reply.put("CARDNO", account.getString("cardNo"));
        reply.put("IDCHKSTAT", account.getString("idChkStat"));
        reply.put("REALFLAG", account.getString("realFlag"));
        reply.put("ACCTAVL", CashApi.balance(call.store, account).toPlainString());
        return reply;
    }

    /** id (the signed-in account's shop), address, tell: the shop's new address and phone. */
    static Object updateOrg(Call call) {
        JSONObject org = call.store.get("orgs", call.param("id"));
        if (org == null || !call.param("id").equals(call.account.getString("orgId"))) {
            return call.fail("noOrg", "店铺不存在");
        }
        org.put("address", call.param("address"));
        org.put("tell", call.param("tell"));
        return call.ok();
    }

    /** Photos of the application, each Base64 under its name of SiteConfig.photoFieldKeys; kept with it. */
    static Object collectPhotos(Call call) {
        JSONObject apply = call.account.getJSONObject("pinganApply");
        if (apply == null) {
            return call.fail("M23", "没有待补充的申请");
        }
        JSONObject photos = new JSONObject(true);
        for (String key : SiteConfig.photoFieldKeys) {
            if (!call.param(key).isEmpty()) {
                try {
                    Base64.getMimeDecoder().decode(call.param(key));
                } catch (IllegalArgumentException e) {
                    return call.fail("M24", "照片格式不正确");
                }
                photos.put(key, call.param(key));
            }
        }
        if (photos.isEmpty()) {
            return call.fail("M24", "没有收到照片");
        }
        if (apply.getJSONObject("photos") != null) {
            apply.getJSONObject("photos").putAll(photos);
        } else {
            apply.put("photos", photos);
        }
        return call.ok();
    }

    /**
     * The application's form (APPLYSEQID the account's application): every field its FLAG asks for must be sent,
     * or for a photo collected before. The form is kept and the application goes into review (STAT "I").
     */
    static Object pinganApply(Call call) {
        JSONObject apply = call.account.getJSONObject("pinganApply");
        if (apply == null || !call.param("APPLYSEQID").equals(apply.getString("APPLYSEQID"))) {
            return call.fail("M25", "申请不存在");
        }
        String flag = apply.getString("FLAG");
        JSONObject photos = apply.getJSONObject("photos");
        for (int i = 0; i < flag.length() && i < APPLY_FIELDS.length; i++) {
            String field = APPLY_FIELDS[i];
            if (flag.charAt(i) == '1' && call.param(field).isEmpty() && (photos == null || !photos.containsKey(field))) {
                return call.fail("M26", "资料不完整：" + field);
            }
        }
        apply.put("form", call.params);
        apply.put("STAT", "I");
        return call.ok();
    }
}
