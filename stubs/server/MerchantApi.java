// Stands in for the back end's sign-up and merchant endpoints (RegistAct with FragmentRegist, FragmentSHKTPart1 and
// FragmentSHKTPart2): registering an account with its card reader, opening the merchant (part 1: the person, the
// bank card, the area, photos; the reader gets its terminal) and applying for a higher limit (part 2: licences,
// address, photos), kept in "limitApplications" for review (STAT "I").
package server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import readersim.ReaderSim;
import server.BackEnd.Style;

class MerchantApi {

    static void register(BackEnd backEnd) {
        backEnd.route("POST /yzfregist/create?type=Regist", Style.RESP, false, MerchantApi::regist);
        backEnd.route("POST /api/SettlementReceivables?type=MerInfoComp", Style.RESP, true, MerchantApi::merInfo);
        backEnd.route("POST /api/YZFQueryPersonMsg?type=ApplyPromoteLimit", Style.RESP, true, MerchantApi::promoteLimit);
    }

    /**
     * USRMP, AUTHCODE (the code last texted for REG), LOGINPWD and TRANSPWD (as CommonUtils.signByType makes them),
     * FACTORY, MACHINENO, MACHINENAME, M35MacCode, and SECRETDATA: USRMP + FACTORY + MACHINENO as the reader encrypts
     * it (3DES-ECB under its factory key, zero-padded), which proves the reader is at hand. Makes the account (a
     * merchant not yet opened, yzfOpen "N", not certified, balance 0), its shop and binds the reader to it.
     */
    static Object regist(Call call) {
        String phone = call.param("USRMP");
        if (call.store.get("accounts", phone) != null) {
            return call.fail("M02", "该手机号已注册");
        }
        if (!SmsApi.useCode(call, phone, "REG", call.param("AUTHCODE"))) {
            return call.fail("M05", "验证码错误");
        }
        String secret;
        try {
            secret = new String(ReaderSim.des3(ReaderSim.transportKey(), ReaderSim.unhex(call.param("SECRETDATA")), false),
                    StandardCharsets.UTF_8).replaceAll("\0+$", "");
        } catch (RuntimeException e) {
            secret = "";
        }
        if (!secret.equals(phone + call.param("FACTORY") + call.param("MACHINENO"))) {
            return call.fail("M06", "设备校验失败");
        }
        JSONObject reader = call.store.get("readers", call.param("MACHINENO"));
        if (reader != null && !phone.equals(reader.getString("account"))) {
            return call.fail("M31", "该设备已被其他商户绑定");
        }
        JSONObject org = new JSONObject(true);
        for (String field : new String[] { "orgName", "shortName", "shortCode", "address" }) {
            org.put(field, "");
        }
        org.put("tell", phone);
        call.store.add("orgs", org);
        JSONObject account = new JSONObject(true);
        account.put("account", phone);
        account.put("password", call.param("LOGINPWD"));
        account.put("transPwd", call.param("TRANSPWD"));
        account.put("agentType", "yzf");
        account.put("yzfOpen", "N");
        account.put("userId", call.store.newId());
        account.put("orgId", org.getString("id"));
        account.put("userName", "");
        account.put("custId", "3" + String.format("%011d", Long.parseLong(call.store.newId())));
        account.put("disableBusiMan", false);
        account.put("rebate", "0");
        account.put("goodsId", "");
        account.put("idChkStat", "U");
        call.store.put("accounts", phone, account);
        call.account = account;
        call.params.put("MACHINETYPE", call.param("MACHINENAME"));
        ReaderApi.bind(call, call.param("MACHINENO"));
        return call.ok();
    }

    /**
     * Part 1: CARDNAME (the shop's name), MERNAME (the card holder), CERTID, CARDNO, PROVID, AREAID, MACHINENO and
     * the photos CERTPICPROS, CERTPICCONS, PERPHOTO (Base64), kept as the account's "merchant" (and its certId,
     * cardNo). Opens the merchant and gives the reader its terminal: {POSDEVID, POSID, FILLCODE, MERNAME (the
     * shop's name)}. A merchant already open gets M39.
     */
    static Object merInfo(Call call) {
        if ("Y".equals(call.account.getString("yzfOpen"))) {
            return call.fail("M39", "商户已开通");
        }
        if (missing(call, "CARDNAME", "MERNAME", "CERTID", "CARDNO", "PROVID", "AREAID", "MACHINENO", "CERTPICPROS",
                "CERTPICCONS", "PERPHOTO")) {
            return call.fail("M40", "资料不完整");
        }
        JSONObject reader = ReaderApi.bind(call, call.param("MACHINENO"));
        if (reader == null) {
            return call.fail("M31", "该设备已被其他商户绑定");
        }
        JSONObject org = call.store.get("orgs", call.account.getString("orgId"));
        org.put("orgName", call.param("CARDNAME"));
        org.put("shortName", call.param("CARDNAME"));
        JSONObject merchant = new JSONObject(true);
        for (String field : new String[] { "MERNAME", "CERTID", "CARDNO", "PROVID", "AREAID", "CERTPICPROS",
                "CERTPICCONS", "PERPHOTO" }) {
            merchant.put(field, call.param(field));
        }
        call.account.put("merchant", merchant);
        call.account.put("userName", call.param("MERNAME"));
        call.account.put("certId", call.param("CERTID"));
        call.account.put("cardNo", call.param("CARDNO"));
        call.account.put("yzfOpen", "Y");
        JSONObject reply = call.ok();
        reply.put("POSDEVID", reader.getString("posdevid"));
        reply.put("POSID", reader.getString("posid"));
        reply.put("FILLCODE", reader.getString("fillcode"));
        reply.put("MERNAME", org.getString("shortName"));
        return reply;
    }

    /**
     * Part 2: TAXREGCODE, BUSIREGCODE, BUSIADDR, PROVID, AREAID, APPLYTYPE, POSID (a terminal of the merchant) and
     * the photos BUSIREGPHOTO, PLACEPHOTO; kept for review.
     */
    static Object promoteLimit(Call call) {
        if (missing(call, "TAXREGCODE", "BUSIREGCODE", "BUSIADDR", "PROVID", "AREAID", "POSID", "BUSIREGPHOTO",
                "PLACEPHOTO")) {
            return call.fail("M40", "资料不完整");
        }
        boolean own = false;
        for (JSONObject reader : call.store.find("readers", "posid", call.param("POSID"))) {
            own |= reader.getString("account").equals(call.account.getString("account"));
        }
        if (!own) {
            return call.fail("M32", "终端不存在");
        }
        JSONObject apply = new JSONObject(true);
        apply.putAll(call.params);
        apply.remove("sources");
        apply.put("account", call.account.getString("account"));
        apply.put("STAT", "I");
        call.store.add("limitApplications", apply);
        return call.ok();
    }

    private static boolean missing(Call call, String... fields) {
        for (String field : fields) {
            if (call.param(field).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
