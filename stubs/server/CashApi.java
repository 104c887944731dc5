// Stands in for the back end's cash-out and business-loan endpoints (CashActivity, CashTypeActivity, ui/view/PwdDialog,
// CashRecordsActivity; FragmentCash and FragmentQxDetail in QuickReceiptAct; SYDApplyACT) and its investment page
// (Activity_Investment, at SiteConfig.mtpUrl + "/invest").
// The merchant's available balance (balance) is its recorded card payments ("sales" of its shop with a
// serialNumberBankCard, not returned: bankCardAmount) less its cash-outs and their fees.
// Records: "cashOuts" {orgId, transseqid, cashtype T0|T1, cardid (the bank card, masked), cashprodname, transamt,
// feeamt, transdate yyyyMMdd, systime HHmmss, transstat, transstatdesc}; "loanApplications" {custId, LOANBANKID,
// EXPECTEDRANGE, LOANPURPOSES, applyDate}. Read of the account: orgId, custId, cardNo, transPwd, cashAuth (the quick
// cash permission: S granted, F refused, I in review; none is I). "settings"."cash" is the quick cash (T0) rule:
// feeRate and minFee (the fee is the larger of amount x feeRate and minFee), minAmt and dayLimit; normal cash (T1)
// is free and bounded by the balance alone. "settings"."investments" are the products the investment page lists.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.BackEnd.Style;

class CashApi {

    static void register(BackEnd backEnd) {
        backEnd.route("POST /api/YZFCash?type=QueryCashAuth", Style.RESP, true, CashApi::auth);
        backEnd.route("POST /api/YZFCash?type=CashCalcFee", Style.RESP, true, CashApi::fee);
        backEnd.route("POST /api/YZFCash?type=Cash", Style.RESP, true, CashApi::cash);
        backEnd.route("POST /api/YZFCash?type=QueryCashLog", Style.RESP, true, CashApi::log);
        backEnd.route("POST /api/YZFBusinessLoan?type=ApplyForLoanReg", Style.RESP, true, CashApi::applyForLoan);
        backEnd.route("GET /invest", Style.RESULT, false, CashApi::investPage);
    }

    /** The account's available balance: its shop's card payments not returned, less its cash-outs and their fees. */
    static BigDecimal balance(Store store, JSONObject account) {
        BigDecimal balance = BigDecimal.ZERO;
        for (JSONObject sale : store.find("sales", "orgId", account.getString("orgId"))) {
            if (sale.getString("serialNumberBankCard") != null && !"Y".equals(sale.getString("isreturn"))) {
                balance = balance.add(sale.getBigDecimal("bankCardAmount"));
            }
        }
        for (JSONObject out : store.find("cashOuts", "orgId", account.getString("orgId"))) {
            balance = balance.subtract(out.getBigDecimal("transamt")).subtract(out.getBigDecimal("feeamt"));
        }
        return balance.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** CASHTYPE T0: AUTHFLAG (the account's cashAuth), MINAMT, MAXAMT (the day's limit), AVLAMT (what is left of it today). */
    static Object auth(Call call) {
        JSONObject rule = call.store.get("settings", "cash");
        JSONObject reply = call.ok();
        reply.put("AUTHFLAG", call.account.getString("cashAuth") == null ? "I" : call.account.getString("cashAuth"));
        reply.put("MINAMT", rule.getBigDecimal("minAmt").toPlainString());
        reply.put("MAXAMT", rule.getBigDecimal("dayLimit").toPlainString());
        reply.put("AVLAMT", dayLeft(call).toPlainString());
        return reply;
    }

    /** RAPIDTYPE (T0 or T1), CASHAMT: FEEAMT, the fee of that cash-out. */
    static Object fee(Call call) {
        BigDecimal amount = amount(call.param("CASHAMT"));
        if (amount == null || !call.param("RAPIDTYPE").matches("T[01]")) {
            return call.fail("C01", "取现金额有误");
        }
        JSONObject reply = call.ok();
        reply.put("FEEAMT", fee(call, call.param("RAPIDTYPE"), amount).toPlainString());
        return reply;
    }

    /**
     * AMT, CASHTYPE, TRANSPWD (the transaction password as CommonUtils.signByType(pwd, 1) makes it): checked against the
     * account, the quick cash permission and limits, and the balance (the amount and its fee); recorded.
     */
    static Object cash(Call call) {
        String type = call.param("CASHTYPE");
        BigDecimal amount = amount(call.param("AMT"));
        JSONObject rule = call.store.get("settings", "cash");
        if (!call.param("TRANSPWD").equals(call.account.getString("transPwd"))) {
            return call.fail("C02", "交易密码错误");
        } else if (amount == null || !type.matches("T[01]")) {
            return call.fail("C01", "取现金额有误");
        } else if ("T0".equals(type) && !"S".equals(call.account.getString("cashAuth"))) {
            return call.fail("C03", "您没有快速取现权限");
        } else if ("T0".equals(type) && amount.compareTo(rule.getBigDecimal("minAmt")) < 0) {
            return call.fail("C04", "金额低于最小取现限额");
        } else if ("T0".equals(type) && amount.compareTo(dayLeft(call)) > 0) {
            return call.fail("C05", "金额大于当日可取金额");
        }
        BigDecimal fee = fee(call, type, amount);
        if (amount.add(fee).compareTo(balance(call.store, call.account)) > 0) {
            return call.fail("C06", "账户余额不足");
        }
        Date now = new Date();
        JSONObject out = new JSONObject(true);
        out.put("orgId", call.account.getString("orgId"));
        out.put("transseqid", new SimpleDateFormat("yyyyMMdd").format(now) + call.store.newId());
        out.put("cashtype", type);
        out.put("cardid", call.account.getString("cardNo").replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*"));
        out.put("cashprodname", "T0".equals(type) ? "快速取现" : "普通取现");
        out.put("transamt", amount.toPlainString());
        out.put("feeamt", fee.toPlainString());
        out.put("transdate", new SimpleDateFormat("yyyyMMdd").format(now));
        out.put("systime", new SimpleDateFormat("HHmmss").format(now));
        out.put("transstat", "S");
        out.put("transstatdesc", "受理成功");
        call.store.put("cashOuts", out.getString("transseqid"), out);
        return call.ok();
    }

    /**
     * The shop's cash-outs dated BEGINDATE..ENDDATE (yyyyMMdd), newest first, page PAGENUM of PAGESIZE: TOTALNUM of them
     * all, TOTALAMT of the page's amounts, CASHLOGLIST the page's rows (JSON text).
     */
    static Object log(Call call) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject out : call.store.find("cashOuts", "orgId", call.account.getString("orgId"))) {
            String date = out.getString("transdate");
            if (date.compareTo(call.param("BEGINDATE")) >= 0 && date.compareTo(call.param("ENDDATE")) <= 0) {
                JSONObject row = new JSONObject(true);
                for (String field : new String[] { "transseqid", "cardid", "cashprodname", "feeamt", "systime", "transamt",
                        "transdate", "transstat", "transstatdesc" }) {
                    row.put(field, out.getString(field));
                }
                rows.add(0, row);
            }
        }
        JSONObject reply = call.ok();
        reply.put("TOTALNUM", String.valueOf(rows.size()));
        reply.put("CASHLOGLIST", JSON.toJSONString(call.page(rows, reply)));
        return reply;
    }

    /**
     * VER, CUSTID (the account's), LOANBANKID, EXPECTEDRANGE, [LOANPURPOSES]: kept as the customer's application to that
     * bank, one at a time; RESPDESC tells its number.
     */
    static Object applyForLoan(Call call) {
        String custId = call.account.getString("custId");
        if (!custId.equals(call.param("CUSTID"))) {
            return call.fail("L01", "客户号不符");
        } else if (call.param("EXPECTEDRANGE").isEmpty() || call.param("LOANBANKID").isEmpty()) {
            return call.fail("L02", "申请资料不完整");
        }
        for (JSONObject other : call.store.find("loanApplications", "custId", custId)) {
            if (other.getString("LOANBANKID").equals(call.param("LOANBANKID"))) {
                return call.fail("L03", "您已于" + other.getString("applyDate") + "提交过申请，请等待审核");
            }
        }
        JSONObject apply = new JSONObject(true);
        apply.put("custId", custId);
        for (String field : new String[] { "LOANBANKID", "EXPECTEDRANGE", "LOANPURPOSES" }) {
            apply.put(field, call.param(field));
        }
        apply.put("applyDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        call.store.add("loanApplications", apply);
        JSONObject reply = call.ok();
        reply.put("RESPDESC", "申请已提交，申请编号" + apply.getString("id") + "，期望额度" + apply.getString("EXPECTEDRANGE")
                + "，银行将在3个工作日内与您联系");
        return reply;
    }

    /** The investment page: the products of "settings"."investments" {name, rate (a year, %), term}. */
    static Object investPage(Call call) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>投资理财</title></head><body><ul>");
        for (Object item : call.store.get("settings", "investments").getJSONArray("products")) {
            JSONObject product = (JSONObject) item;
            html.append("<li>").append(product.getString("name")).append(" 年化").append(product.getString("rate"))
                    .append("% ").append(product.getString("term")).append("</li>");
        }
        call.contentType = "text/html;charset=UTF-8";
        return html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The fee of a cash-out: none for T1; for T0 the larger of amount x feeRate (to the fen) and minFee. */
    private static BigDecimal fee(Call call, String type, BigDecimal amount) {
        JSONObject rule = call.store.get("settings", "cash");
        if (!"T0".equals(type)) {
            return BigDecimal.ZERO.setScale(2);
        }
        return amount.multiply(rule.getBigDecimal("feeRate")).setScale(2, BigDecimal.ROUND_HALF_UP).max(rule.getBigDecimal("minFee"));
    }

    /** What is left today of the quick cash day limit. */
    private static BigDecimal dayLeft(Call call) {
        BigDecimal left = call.store.get("settings", "cash").getBigDecimal("dayLimit");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (JSONObject out : call.store.find("cashOuts", "orgId", call.account.getString("orgId"))) {
            if ("T0".equals(out.getString("cashtype")) && today.equals(out.getString("transdate"))) {
                left = left.subtract(out.getBigDecimal("transamt"));
            }
        }
        return left.max(BigDecimal.ZERO);
    }

    /** A positive amount of at most two decimals, else null. */
    private static BigDecimal amount(String text) {
        if (!text.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(text).signum() <= 0) {
            return null;
        }
        return new BigDecimal(text).setScale(2);
    }
}
