// Stands in for the back end's account endpoints: sign-in (net.ApiClient.fetchServerDate), sign-out
// (DialogUtils.logout and the sales screens' SignOutClickListener) and the pingan agent's apply-flag query
// that login routing reads next (LoginAct.queryPinganFlag).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sh.yunrich.huishua.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.BackEnd.Style;

class AccountApi {

    static void register(BackEnd backEnd) {
        backEnd.route("POST /api/Auth/signIn_", Style.RESP, false, AccountApi::signIn);
        backEnd.route("GET /api/Auth/signOut_", Style.RESP, false, AccountApi::signOut);
        backEnd.route("GET /auth/signOut", Style.RESULT, false, AccountApi::signOut);
        backEnd.route("POST /api/YZFLoanPingan?type=QueryPinganApplyFlag", Style.RESP, true, AccountApi::pinganApplyFlag);
    }

    /**
     * account (phone number) and plain password, checked against the stored CommonUtils.signByType(password, 0).
     * Opens a session: sessionID, and value = the account, its shop ("orgs") and its readers as posList.
     */
    static Object signIn(Call call) {
        JSONObject account = call.store.get("accounts", call.param("account"));
        if (account == null || !CommonUtils.signByType(call.param("password"), 0).equals(account.getString("password"))) {
            return call.fail("M01", "用户名或密码错误");
        }
        JSONObject value = new JSONObject(true);
        for (String field : new String[] { "agentType", "yzfOpen", "userId", "orgId", "userName", "custId",
                "disableBusiMan", "rebate", "goodsId" }) {
            value.put(field, account.get(field));
        }
        JSONObject org = call.store.get("orgs", account.getString("orgId"));
        for (String field : new String[] { "orgName", "shortName", "shortCode", "address", "tell" }) {
            value.put(field, org == null ? "" : org.get(field));
        }
        JSONArray posList = new JSONArray();
        for (JSONObject reader : call.store.find("readers", "account", call.param("account"))) {
            JSONObject pos = new JSONObject(true);
            for (String field : new String[] { "machineno", "m35maccode", "factory", "posStep", "machineName" }) {
                pos.put(field, reader.get(field));
            }
            posList.add(pos);
        }
        value.put("posList", posList);
        call.sessionId = call.backEnd.openSession(call.param("account"));
        JSONObject reply = call.ok();
        reply.put("sessionID", call.sessionId);
        reply.put("value", value);
        return reply;
    }

    static Object signOut(Call call) {
        call.backEnd.closeSession(call.sessionId);
        return call.ok();
    }

    /**
     * The account's pingan merchant application {STAT, FLAG, APPLYDATE, APPLYSEQID}: STAT "S" approved, "R" to be
     * (re)submitted with the fields FLAG marks, else in review. An account without one gets one to fill in whole.
     */
    static Object pinganApplyFlag(Call call) {
        JSONObject apply = call.account.getJSONObject("pinganApply");
        if (apply == null) {
            apply = new JSONObject(true);
            apply.put("STAT", "R");
            apply.put("FLAG", "111111111111111111111111111111111");
            apply.put("APPLYDATE", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            apply.put("APPLYSEQID", call.store.newId());
            call.account.put("pinganApply", apply);
        }
        JSONObject reply = call.ok();
        reply.putAll(apply);
        return reply;
    }
}
