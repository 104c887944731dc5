// Stands in for the back end's start and home-screen endpoints: the version check at start
// (softupdate.VersionChecker), and on the home screen the upgrade notice and the sales summary (MainUiAct).
// The newest release is the record "release" of the table "settings" (seed.json); its package file is served
// at its apkPath, the file it names as apkFile, by default the archive aapt builds (<build dir>/resources.ap_).
package server;

import com.alibaba.fastjson.JSONObject;
import com.sh.yunrich.huishua.util.CommonUtils;

import config.SiteConfig;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.BackEnd.Style;

class HomeApi {

    static void register(BackEnd backEnd) {
        backEnd.route("POST /cloud/queryAppVersion.do", Style.RESP, false, HomeApi::appVersion);
        backEnd.route("POST /api/ZYAppUpgradeManager/checkUpgrade", Style.RESULT, true, HomeApi::checkUpgrade);
        backEnd.route("GET /api/Index?type=appIndexSales", Style.RESULT, true, HomeApi::salesIndex);
        // The start's update (softupdate.DownloadThread) GETs it, the home screen's (app.network.ApiClient) POSTs.
        backEnd.route("GET /api/ZYAppUpgradeManager/download", Style.RESULT, false, HomeApi::download);
        backEnd.route("POST /api/ZYAppUpgradeManager/download", Style.RESULT, false, HomeApi::download);
    }

    /**
     * The newest release: NEWVERSION, FROCEUPFLAG, DOWNURL (the app compares the version with its own), sent
     * signed as jsonStr=&lt;json&gt;&amp;macStr=&lt;CommonUtils.buildSignature(json)&gt;, which the app verifies.
     */
    static Object appVersion(Call call) {
        JSONObject release = call.store.get("settings", "release");
        JSONObject reply = call.ok();
        reply.put("NEWVERSION", release.getString("versionName"));
        reply.put("FROCEUPFLAG", release.getString("forceUpdate"));
        reply.put("DOWNURL", SiteConfig.mtpUrl + release.getString("apkPath"));
        String json = reply.toJSONString();
        return "jsonStr=" + json + "&macStr=" + CommonUtils.buildSignature(json);
    }

    /** The release's package file. */
    static Object download(Call call) throws IOException {
        String file = call.store.get("settings", "release").getString("apkFile");
        call.contentType = "application/vnd.android.package-archive";
        return Files.readAllBytes((file == null ? BackEnd.buildFile("resources.ap_") : new File(file)).toPath());
    }

    /** Success with the release notes (dsc) only when the release is newer than the appVersion sent. */
    static Object checkUpgrade(Call call) {
        JSONObject release = call.store.get("settings", "release");
        if (!isNewer(release.getString("versionName"), call.param("appVersion"))) {
            return call.fail("latest", "已是最新版本");
        }
        JSONObject reply = call.ok();
        reply.put("dsc", release.getString("dsc"));
        return reply;
    }

    /**
     * The shop's sales: sumNetSales and sumSalesNumber over today's sales not returned, notSignatureNumber the
     * card sales not returned and not yet signed. Read of each "sales" record: orgId, createTime
     * ("yyyy-MM-dd HH:mm:ss"), netSales, isreturn ("Y" returned), bankCardAmount, signature ("Y" signed).
     */
    static Object salesIndex(Call call) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        BigDecimal netSales = BigDecimal.ZERO;
        int salesNumber = 0;
        int notSigned = 0;
        for (JSONObject sale : call.store.find("sales", "orgId", call.account.getString("orgId"))) {
            if ("Y".equals(sale.getString("isreturn"))) {
                continue;
            }
            if (sale.getString("createTime").startsWith(today)) {
                netSales = netSales.add(sale.getBigDecimal("netSales"));
                salesNumber++;
            }
            if (sale.getDoubleValue("bankCardAmount") > 0 && !"Y".equals(sale.getString("signature"))) {
                notSigned++;
            }
        }
        JSONObject reply = call.ok();
        reply.put("sumNetSales", netSales);
        reply.put("sumSalesNumber", salesNumber);
        reply.put("notSignatureNumber", notSigned);
        return reply;
    }

    /** Dotted version numbers compared part by part, as VersionChecker.isNewerVersion does. */
    private static boolean isNewer(String newest, String current) {
        String[] a = newest.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
