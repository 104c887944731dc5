package com.sh.yunrich.huishua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnetor.ui.GClassArchivesActivity;
import com.elnetor.ui.commodity_archives.GoodsArchivesActivity;
import com.elnetor.ui.employee_management.EmployeeManagementActivity;
import com.elnetor.ui.graphics_report.GraphicsReportActivity;
import com.elnetor.ui.hf.LoanProductActivity;
import com.elnetor.ui.hf.TianTianyin;
import com.elnetor.ui.order_management.OrderInquiryActivity;
import com.elnetor.ui.return_goods.ReturnGoodsActivity;
import com.elnetor.ui.sales_goods.SalesGoodsActivity;
import com.sh.yunrich.huishua.ui.AboutHuiShuaActivity;
import com.sh.yunrich.huishua.ui.ActivitySYD;
import com.sh.yunrich.huishua.ui.CashActivity;
import com.sh.yunrich.huishua.ui.DaiDaiPingAn_activity;
import com.sh.yunrich.huishua.ui.DownLoadKeyAct;
import com.sh.yunrich.huishua.ui.LoginAct;
import com.sh.yunrich.huishua.ui.MainUiAct;
import com.sh.yunrich.huishua.ui.NewSettingActivity;
import com.sh.yunrich.huishua.ui.PersonalActivity;
import com.sh.yunrich.huishua.ui.RegistAct;
import com.sh.yunrich.huishua.ui.SecondLoadDataAct;
import com.sh.yunrich.huishua.ui.ShopInformationAct;

import config.SiteConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Start-up, log in and its routing, environment switch, home screen, about/settings, log out. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * The seed account that every test logs in with.
     */
    static final String PHONE = "13800138000";

    @Rule
    public final AppHost host = new AppHost();

    /**
     * This is the stored row itself, so each put changes what the next login reply contains.
     */
    JSONObject account() {
        return host.server.store.get("accounts", PHONE);
    }

    void keysLoaded() {
        // posStep "Y" marks the reader's keys as installed, and login then skips key download.
        host.server.store.get("readers", "N30000123456").put("posStep", "Y");
    }

    /** A fresh login screen, started as LaunchActivity starts it. */
    Activity loginScreen() {
        // Unlike host.toLogin, this skips the splash and its update check.
        return host.start(new Intent(host.app, LoginAct.class));
    }

    /** Types account and password and taps login (the reply comes later). */
    void tapLogin(Activity login, String account, String password) {
        ((TextView) login.findViewById(R.id.et_userName)).setText(account);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        // Clearing earlier toasts lets toast() wait for the toast this tap produces.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
    }

    String toast() {
        // Any toast ends the wait, so callers reset toasts first, as tapLogin does.
        host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    SharedPreferences prefs() {
        // The app keeps the session id, print name, phone number, RUN_TAG and the ignore flag in
        // these preferences.
        return host.app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void startShowsUpdateDialogWhenBackEndHasNewerVersion() {
        // The app is 1.0, so a served 1.1 is newer and triggers the dialog.
        host.server.store.get("settings", "release").put("versionName", "1.1");
        Activity splash = host.launch();
        host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("当前版本1.0,最新版本1.1", toast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Ten seconds pass with the dialog open, and the splash must keep waiting for an answer
        // instead of moving on.
        host.idle(Duration.ofSeconds(10));
        assertFalse(splash.isFinishing());
        // Declining the update lets the splash continue to login.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.idle(Duration.ofMillis(100));
        assertTrue(host.next() instanceof LoginAct);
    }

    @Test
    public void updateNowDownloadsTheServedReleaseAndStartsItsInstall() throws Exception {
        host.server.store.get("settings", "release").put("versionName", "1.1");
        Activity splash = host.launch();
        host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Accepting the update starts the download. Once it finishes, the install intent is
        // started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Intent install = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name is the package name plus ".demoapp.apk" in SiteConfig.downloadDir.
        File apk = new File(SiteConfig.downloadDir, host.app.getPackageName() + ".demoapp.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        // The same endpoint is read again here, so the saved file must match what the server
        // serves byte for byte.
        byte[] served = new URL(SiteConfig.mtpUrl + "/api/ZYAppUpgradeManager/download").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // The splash finishes after handing off to the installer.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginRefusesEmptyAccountBadPhoneEmptyPasswordAndWrongPassword() {
        Activity login = host.toLogin();
        TextView user = login.findViewById(R.id.et_userName);
        TextView password = login.findViewById(R.id.et_password);
        // An empty account name shows only a hint, with no toast.
        tapLogin(login, "", "123456");
        assertEquals("*用户名不能为空", user.getHint().toString());
        // Ten digits fail the phone check, which both shows a toast and sets the field's error.
        tapLogin(login, "1380013800", "123456");
        assertEquals("手机号码不正确!", toast());
        assertEquals("手机号码不正确!", user.getError().toString());
        tapLogin(login, PHONE, "");
        assertEquals("密码不能为空!", password.getError().toString());
        // A well-formed but wrong password is refused by the server.
        tapLogin(login, PHONE, "654321");
        assertEquals("用户名或密码错误", toast());
        // After a refusal the button is usable again and no screen has started.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void loginStoresSessionAndGoesToKeyDownloadWhileReaderHasNoKeys() {
        Activity next = host.login(host.toLogin(), PHONE, "123456");
        assertTrue(next instanceof DownLoadKeyAct);
        assertEquals("Login", next.getIntent().getStringExtra("From"));
        // The stored session id is the key of a server session row that belongs to this account.
        String session = prefs().getString("HuiShua_sessionId", "");
        assertEquals(PHONE, host.server.store.get("sessions", session).getString("account"));
        assertEquals("明记便利店", prefs().getString("HuiShua_printName", ""));
        assertEquals(PHONE, prefs().getString("PhoneNum", ""));
    }

    @Test
    public void loginRoutesByAgentTypeOpeningAndReaderKeys() {
        // The reader has keys, so login goes home.
        keysLoaded();
        assertTrue(host.login(loginScreen(), PHONE, "123456") instanceof MainUiAct);

        // The reader has no keys, but the ignore flag "<phone>_Y" in preferences still sends login
        // home. It is removed afterwards so that the later steps see no flag.
        host.server.store.get("readers", "N30000123456").put("posStep", "N");
        prefs().edit().putString("sp_ingore", PHONE + "_Y").commit();
        assertTrue(host.login(loginScreen(), PHONE, "123456") instanceof MainUiAct);
        prefs().edit().remove("sp_ingore").commit();

        // An account that has not opened as a merchant goes to RegistAct. yzfOpen is restored
        // after the check.
        account().put("yzfOpen", "N");
        Activity opening = host.login(loginScreen(), PHONE, "123456");
        assertTrue(opening instanceof RegistAct);
        assertEquals("Login", opening.getIntent().getStringExtra("From"));
        account().put("yzfOpen", "Y");

        // In this build an account of the huifu agent type is refused as unknown, and no screen
        // starts.
        account().put("agentType", "huifu");
        Activity login = loginScreen();
        tapLogin(login, PHONE, "123456");
        assertEquals("该帐号不存在！", toast());
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void pinganLoginQueriesApplicationAndRoutesByItsState() {
        // For this agent type, login also queries the account's application and saves its
        // APPLYSEQID before it shows the state dialog.
        account().put("agentType", "pingan");
        Activity login = loginScreen();
        tapLogin(login, PHONE, "123456");
        host.waitFor(() -> !prefs().getString("APPLYSEQID", "").isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("重新提交", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(account().getJSONObject("pinganApply").getString("APPLYSEQID"), prefs().getString("APPLYSEQID", ""));
        // Resubmitting opens SecondLoadDataAct once the posted start has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle(Duration.ofMillis(100));
        assertTrue(host.next() instanceof SecondLoadDataAct);

        // With the application in state "S" and the keys loaded, the same account logs in straight
        // to home.
        account().getJSONObject("pinganApply").put("STAT", "S");
        keysLoaded();
        assertTrue(host.login(loginScreen(), PHONE, "123456") instanceof MainUiAct);
    }

    @Test
    public void twentyTapsOnVersionOpenEnvironmentChoiceWhichChangesTheServer() {
        Activity login = host.toLogin();
        View version = login.findViewById(R.id.tv_vercode);
        // Nineteen taps, then a five-second pause, then one tap opens nothing, so the count does
        // not survive the pause.
        for (int i = 0; i < 19; i++) {
            version.performClick();
        }
        host.idle(Duration.ofSeconds(5));
        version.performClick();
        assertNull(shadowOf(host.app).getNextStartedActivity());
        // The single tap before plus nineteen more makes twenty taps in a row, which opens the
        // environment choice.
        for (int i = 0; i < 19; i++) {
            version.performClick();
        }
        Activity env = host.next();
        assertTrue(env instanceof SelectEnvActivity);
        String test = "http://127.0.0.1:1";
        // The test-environment address is read from this property when the test button is tapped.
        System.setProperty("huishua.server.test", test);
        try {
            env.findViewById(R.id.btn_test).performClick();
            // RUN_TAG 2 records the test environment, and 1 is the default.
            assertEquals(2, prefs().getInt("RUN_TAG", 1));
            assertEquals(test, SiteConfig.mtpUrl);
            tapLogin(loginScreen(), PHONE, "123456");
            assertTrue(toast().contains("Connection refused"));
            assertTrue(host.server.store.table("sessions").isEmpty());
        } finally {
            System.clearProperty("huishua.server.test");
            // SiteConfig.mtpUrl is static, so the default environment is restored for the tests
            // that follow in the same JVM.
            new SiteConfig().setEnvironment(1);
        }
    }

    /** A sale of the seed shop today, unsigned. */
    void sale(String netSales, String bankCard) {
        JSONObject sale = new JSONObject();
        // orgId "2001" is the seed shop's organisation.
        sale.put("orgId", "2001");
        // The current time is used so that the sale falls within today's summary.
        sale.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        sale.put("netSales", netSales);
        sale.put("bankCardAmount", bankCard);
        host.server.store.add("sales", sale);
    }

    Activity home() {
        // The keys are marked loaded first so that login lands on MainUiAct.
        keysLoaded();
        return host.login(host.toLogin(), PHONE, "123456");
    }

    @Test
    public void homeShowsSalesSummaryUnsignedBadgeRefreshesAndOffersUpgrade() {
        // 12.5 + 30 gives "42.50" over 2 sales. Of these two, only the second has a bank-card
        // amount.
        sale("12.5", "0");
        sale("30", "30");
        keysLoaded();
        Activity login = host.toLogin();
        // The release is raised only after the splash has passed, so only the home screen's own
        // check offers the upgrade.
        host.server.store.get("settings", "release").put("versionName", "1.1");
        Activity home = host.login(login, PHONE, "123456");
        TextView total = home.findViewById(R.id.sumNetSales);
        host.waitFor(() -> "42.50".equals(total.getText().toString()));
        assertEquals("2", ((TextView) home.findViewById(R.id.sumSalesNumber)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_not_sign)).getText().toString());
        host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("新版本已发布"));

        // Adding 7.5 brings the total to 50.00 once the pull-to-refresh reloads.
        sale("7.5", "0");
        host.idle(Duration.ofMinutes(10)); // past any earlier tap that Button_Utils' double-tap guard remembers
        View refresh = home.findViewById(R.id.myScrollView);
        long now = SystemClock.uptimeMillis();
        // A downward drag from y 10 to y 400 within 60 ms triggers the refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 400, 0));
        host.idle(Duration.ofSeconds(1));
        host.waitFor(() -> "50.00".equals(total.getText().toString()));

        // The unsigned badge's row opens ReturnGoodsActivity, marked by the "notSignature" extra.
        home.findViewById(R.id.rl_checkSign).performClick();
        Activity unsigned = host.next();
        assertTrue(unsigned instanceof ReturnGoodsActivity);
        assertEquals("notSignature", unsigned.getIntent().getStringExtra("notSignature"));
    }

    @Test
    public void functionGridOpensTheScreenEachTitleNamesForEveryAgentType() {
        // Grid titles differ between agent types, so several titles map to the same screen.
        Map<String, Class<?>> screens = new HashMap<String, Class<?>>();
        screens.put("销售开单", SalesGoodsActivity.class);
        screens.put("商品档案", GoodsArchivesActivity.class);
        screens.put("商品分类", GClassArchivesActivity.class);
        screens.put("查看订单", OrderInquiryActivity.class);
        screens.put("订单查询", OrderInquiryActivity.class);
        screens.put("营销分析", GraphicsReportActivity.class);
        screens.put("销售分析", GraphicsReportActivity.class);
        screens.put("退货", ReturnGoodsActivity.class);
        screens.put("退货管理", ReturnGoodsActivity.class);
        screens.put("员工管理", EmployeeManagementActivity.class);
        screens.put("取现", CashActivity.class);
        screens.put("生意贷", ActivitySYD.class);
        screens.put("贷贷平安", DaiDaiPingAn_activity.class);
        screens.put("天天盈", TianTianyin.class);
        screens.put("贷款产品", LoanProductActivity.class);
        screens.put("个人", PersonalActivity.class);
        screens.put("商家", ShopInformationAct.class);
        keysLoaded();
        // Each agent type is given an application in state "S" so that login is not stopped by the
        // application dialog.
        for (String agent : new String[] { "yzf", "pingan", "market", "huifu" }) {
            account().put("agentType", agent);
            JSONObject apply = new JSONObject();
            apply.put("STAT", "S");
            account().put("pinganApply", apply);
            Activity home;
            if (agent.equals("huifu")) {
                // a huifu account logs in only in the huifu build (LoginHandler); its home screen as that build opens it
                prefs().edit().putString("agentType", agent).commit();
                home = host.start(new Intent(host.app, MainUiAct.class));
            } else {
                home = host.login(loginScreen(), PHONE, "123456");
            }
            GridView grid = home.findViewById(R.id.gv_fun);
            // Each grid has more than 8 items, which includes position 9, the item other tests
            // use.
            assertTrue(grid.getCount() > 8);
            for (int i = 0; i < grid.getCount(); i++) {
                // Each item's view is built from the adapter, so the title is read without relying
                // on laid-out children.
                String title = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_fun_name)).getText().toString();
                grid.performItemClick(null, i, i);
                Intent opened = shadowOf(host.app).getNextStartedActivity();
                // A title missing from the map gives null here, and the resulting exception fails
                // the test.
                assertEquals(agent + " " + title, screens.get(title).getName(), opened.getComponent().getClassName());
            }
        }
    }

    @Test
    public void personalCentreOpensAboutWithUpdateCheckAndHotlineAndSettings() {
        Activity home = home();
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, 9, 9);
        Activity personal = host.next();
        personal.findViewById(R.id.rl_line5).performClick();
        Activity about = host.next();
        assertTrue(about instanceof AboutHuiShuaActivity);
        assertTrue(AppHost.screen(about).contains("云e商 v1.0"));
        about.findViewById(R.id.rl_soft_var).performClick();
        // The served release is 1.0, so the check reports the app is up to date.
        assertEquals("当前已是最新版本！", toast());
        about.findViewById(R.id.rl_call_phone).performClick();
        assertEquals("400-000-0000", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_alertmsg)).getText().toString());
        personal.findViewById(R.id.rl_line4).performClick();
        Activity settings = host.next();
        assertTrue(settings instanceof NewSettingActivity);
        assertTrue(AppHost.screen(settings).contains("设置"));
    }

    @Test
    public void logOutFromHomeWithBackKeyEndsSessionAndGoesHome() {
        Activity home = home();
        String session = prefs().getString("HuiShua_sessionId", "");
        // The back key on home logs out. The server session is removed, the stored id is cleared,
        // home finishes, and the launcher's home intent is started.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.waitFor(() -> host.server.store.get("sessions", session) == null);
        assertEquals("", prefs().getString("HuiShua_sessionId", ""));
        assertTrue(home.isFinishing());
        assertTrue(shadowOf(host.app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void logOutFromPersonalCentreEndsSessionAndShowsLogin() {
        Activity home = home();
        String session = prefs().getString("HuiShua_sessionId", "");
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, 9, 9);
        Activity personal = host.next();
        // Signing out from the personal centre ends the session the same way, but returns to
        // LoginAct.
        personal.findViewById(R.id.tv_singnOut).performClick();
        host.waitFor(() -> host.server.store.get("sessions", session) == null);
        assertEquals("", prefs().getString("HuiShua_sessionId", ""));
        assertTrue(host.next() instanceof LoginAct);
    }
}
