// Stands in for the back end's electronic receipt and loan application endpoints (com.elnetor.ui.electronic,
// com.elnetor.ui.hf): a card sale's signature kept with the sale (signature "Y", elecsign the Base64 JPEG, as
// server.ReturnsApi reads it for the reprint and the e-slip) and the e-slip's address handed back; the e-slip's
// address texted to the cardholder (to the outbox of server.SmsApi); a loan application kept in "loanApplies"
// {account, custId, PROVID, AREAID, APPLYNAME, USRMP, APPLYAMT, LOANTIMELIMIT, USEDATE, LOANUSE, LOANPRODID,
// RECOMDCODE, applyDate}.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sh.yunrich.huishua.util.Md5Util;

import config.SiteConfig;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import server.BackEnd.Style;

class ReceiptApi {

    static void register(BackEnd backEnd) {
        backEnd.route("POST /api/SettlementReceivables?type=updateSales", Style.RESULT, true, ReceiptApi::sign);
        backEnd.route("POST /api/SettlementReceivables?type=ShortMessage", Style.RESP, true, ReceiptApi::text);
        backEnd.route("POST /api/YZFhuifuLoanApply?type=loanApply", Style.RESP, true, ReceiptApi::loanApply);
    }

    /** serialNumberBankCard, imageBase64 (a JPEG): the shop's card sale signed; url, the address of its e-slip. */
    static Object sign(Call call) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(call.param("imageBase64"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length < 2 || image[0] != (byte) 0xFF || image[1] != (byte) 0xD8) {
            return call.fail("badSign", "签名图片有误");
        }
        for (JSONObject sale : call.store.find("sales", "serialNumberBankCard", call.param("serialNumberBankCard"))) {
            if (sale.getString("orgId").equals(call.account.getString("orgId"))) {
                sale.put("signature", "Y");
                sale.put("elecsign", call.param("imageBase64"));
                JSONObject reply = call.ok();
                reply.put("url", SiteConfig.mtpUrl + "/ebill/indexa/a" + Md5Util.md5(sale.getString("id")) + sale.getString("id"));
                return reply;
            }
        }
        return call.fail("noSale", "交易不存在");
    }

    /**
     * jsonStr {SMSTYPE (ELECSIGN the sale's e-slip, REFSIGN a refund's), USRMP, CUSTID}, shortName, totalaAmount,
     * urlImage: the address texted to the phone.
     */
    static Object text(Call call) throws IOException {
        String phone = call.param("USRMP");
        if (!call.account.getString("custId").equals(call.param("CUSTID"))) {
            return call.fail("M01", "客户号不符");
        } else if (!phone.matches("1\\d{10}")) {
            return call.fail("M16", "手机号码不正确");
        }
        String kind = "REFSIGN".equals(call.param("SMSTYPE")) ? "退货" : "消费";
        SmsApi.send(phone, "【" + call.param("shortName").trim() + "】您" + kind + call.param("totalaAmount") + "元的电子签购单："
                + call.param("urlImage").trim());
        return call.ok();
    }

    /** The application's fields (above): kept once the phone, the amount and the term are right. */
    static Object loanApply(Call call) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("APPLYAMT"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (!call.param("USRMP").matches("1\\d{10}")) {
            return call.fail("L16", "手机号码不正确");
        } else if (amount.signum() <= 0) {
            return call.fail("L04", "申请金额有误");
        } else if (!call.param("LOANTIMELIMIT").matches("[1-9]\\d*")) {
            return call.fail("L05", "申请期限有误");
        } else if (call.param("PROVID").isEmpty() || call.param("AREAID").isEmpty() || call.param("LOANPRODID").isEmpty()) {
            return call.fail("L02", "申请资料不完整");
        }
        JSONObject apply = new JSONObject(true);
        apply.put("account", call.account.getString("account"));
        apply.put("custId", call.account.getString("custId"));
        for (String field : new String[] { "PROVID", "AREAID", "APPLYNAME", "USRMP", "APPLYAMT", "LOANTIMELIMIT", "USEDATE",
                "LOANUSE", "LOANPRODID", "RECOMDCODE" }) {
            apply.put(field, call.param(field));
        }
        apply.put("applyDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        call.store.add("loanApplies", apply);
        return call.ok();
    }
}
