/*
 * Drives the cash-out, business-loan, promotion and investment screens of a logged-in shop under
 * Robolectric, against the in-memory back end of the AppHost rule. Most tests seed a signed card
 * sale with sold, which the cash screens show as the balance. They log in through home and open a
 * home-grid tile by position. Cash-outs go through the send button and the transaction-password
 * dialog. Results are checked on screen fields and in the back end's cashOuts for shop 2001. Many
 * values load asynchronously, so the tests wait with host.waitFor and advance the clock with
 * host.idle.
 */
package com.sh.yunrich.huishua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sh.yunrich.huishua.AppHost;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.view.PwdDialog;
import com.sh.yunrich.huishua.ui.view.SwipeRefreshLayout;

import config.SiteConfig;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Withdraw cash, the cash-out records, the business loan, the PingAn promotion and investment pages. */
@RunWith(RobolectricTestRunner.class)
public class CashJobsTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void quickCashOfACardPayment() {
        // Unlike sold, this takes a real swiped payment through the reader and leaves it unsigned;
        // its 300 still shows as the balance.
        Activity home = payByCard("300");
        // Tile 7 of the home grid opens the cash screen, tile 8 the loan screen and tile 6 the
        // promotion page.
        CashActivity cash = (CashActivity) tapTile(home, 7);
        host.waitFor(() -> "300.00".equals(text(cash.moneyView)));
        cash.findViewById(R.id.rl_cash_quick).performClick();
        CashTypeActivity type = (CashTypeActivity) host.nextStarted();
        // The quick-cash limit offered equals the card payment, 300.0 here.
        assertEquals("本次取现限额为300.0元", text(type.findViewById(R.id.tv_cash_info)));
        type.amountEdit.setText("200");
        // The clock is advanced before the fee is awaited; 200 at 0.2 % is 0.40, so the 2.00
        // minimum applies.
        host.idle(Duration.ofSeconds(3));
        host.waitFor(() -> "2.00".equals(text(type.feeView)));
        submit(type, "123456");
        // After the cash-out the balance is 300 - 200 - 2.00 fee = 98.00.
        host.waitFor(() -> "98.00元".equals(text(type.allMoneyView)));
        JSONObject out = cashOuts().get(0);
        assertEquals("200.00", out.getString("transamt"));
        assertEquals("2.00", out.getString("feeamt"));
        // The cash screen keeps its old 300.00 until refreshed; the downward swipe from y 10 to
        // 450 pulls the refresh, after which it shows 98.00.
        assertEquals("300.00", text(cash.moneyView));
        swipe(cash.refreshLayout, 10, 450);
        host.idle(Duration.ofSeconds(1));
        host.waitFor(() -> "98.00".equals(text(cash.moneyView)));
    }

    @Test
    public void recordsPageThroughTheCashOutsMade() {
        sold("100");
        CashActivity cash = (CashActivity) tapTile(home(), 7);
        host.waitFor(() -> "100.00".equals(text(cash.moneyView)));
        cash.findViewById(R.id.rl_cash_nor).performClick();
        CashTypeActivity type = (CashTypeActivity) host.nextStarted();
        // Eleven normal cash-outs of 1 to 11 yuan, 66 in all; each waits until the back end holds
        // that many before the next is sent.
        for (int i = 1; i <= 11; i++) {
            type.amountEdit.setText(String.valueOf(i));
            submit(type, "123456");
            // made copies i because the lambda may only capture an effectively final local.
            int made = i;
            host.waitFor(() -> cashOuts().size() == made);
            host.idle(Duration.ofSeconds(1));
        }
        cash.findViewById(R.id.rl_cash_records).performClick();
        CashRecordsActivity records = (CashRecordsActivity) host.nextStarted();
        host.waitFor(() -> "共11笔,1/2页".equals(text(records.countView)));
        // The first page totals 65.0, which is 11 down to 2. It holds ten records with the newest,
        // 11.00, first, and the second page adds the 1 for 66.0.
        assertEquals("65.0元", text(records.totalMoneyView));
        String shown = AppHost.screen(records);
        assertTrue(shown, shown.contains("622202*********3334\n11.00\n"));
        // Normal cash-outs carry no fee and are shown as accepted.
        assertTrue(shown, shown.contains("手续费：0.00\n受理成功\n"));
        pushUp(records.swipeLayout);
        host.waitFor(() -> "共11笔,2/2页".equals(text(records.countView)));
        assertEquals("66.0元", text(records.totalMoneyView));
        pushUp(records.swipeLayout);
        host.idle(Duration.ofSeconds(1));
        // Pushing up again on the last page loads nothing and only shows the no-more-records
        // toast.
        assertEquals("没有更多记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void businessLoanApplication() {
        tapTile(home(), 8).findViewById(R.id.syd_apply).performClick();
        SYDApplyACT apply = (SYDApplyACT) host.nextStarted();
        // With no range picked, the app refuses the submission with a toast.
        apply.submitButton.performClick();
        assertEquals("请选择申请额度范围！", ShadowToast.getTextOfLatestToast());
        RadioGroup ranges = apply.findViewById(R.id.money_scope);
        // The back end stores the second radio button as the range 5-10万.
        ranges.check(ranges.getChildAt(1).getId());
        ((TextView) apply.findViewById(R.id.edit_application)).setText("进货周转");
        apply.submitButton.performClick();
        host.waitFor(() -> apply.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        JSONObject loan = host.server.store.find("loanApplications", "custId", "300000000001").get(0);
        assertEquals("5-10万", loan.getString("EXPECTEDRANGE"));
        assertEquals("进货周转", loan.getString("LOANPURPOSES"));
        DialogFragment alert = (DialogFragment) apply.getSupportFragmentManager().findFragmentByTag("dialog");
        String shown = text(alert.getDialog().findViewById(R.id.tv_alertmsg));
        // The dialog names the new application by the id the back end gave it.
        assertTrue(shown, shown.startsWith("申请已提交，申请编号" + loan.getString("id")));
        apply.submitButton.performClick();
        // A second submission for the same customer is refused with an already-applied message.
        host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("提交过申请"));
    }

    @Test
    public void pinganPromotionPage() {
        JSONObject account = host.server.store.get("accounts", "13800138000");
        // With agentType pingan and a pinganApply of STAT S on the account, tile 6 opens the
        // PingAn page.
        account.put("agentType", "pingan");
        JSONObject apply = new JSONObject();
        apply.put("STAT", "S");
        account.put("pinganApply", apply);
        Activity page = tapTile(home(), 6);
        assertTrue(page instanceof DaiDaiPingAn_activity);
        ImageView image = page.findViewById(R.id.imageview1);
        // The page's image loads asynchronously; the test only waits for a drawable to be set.
        host.waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void investmentPageFromThisMachine() throws Exception {
        Activity page = host.start(new Intent(host.app, Activity_Investment.class));
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The WebView loads the invest path of SiteConfig.mtpUrl, which is then fetched over HTTP
        // to check its content.
        assertEquals(SiteConfig.mtpUrl + "/invest", url);
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("季季盈 年化3.60% 90天"));
        }
    }

    /** The old cash screen inside the quick receipt: balance, quick cash chosen, password, its records tab. */
    @Test
    public void cashInsideTheQuickReceipt() {
        sold("50");
        home();
        // From QX opens the quick receipt on its Cash fragment, whereas From JY opens the
        // card-payment one.
        QuickReceiptAct receipt = (QuickReceiptAct) host.start(new Intent(host.app, QuickReceiptAct.class).putExtra("From", "QX"));
        FragmentCash fragment = (FragmentCash) receipt.getSupportFragmentManager().findFragmentByTag("Cash");
        host.waitFor(() -> AppHost.screen(receipt).contains("50.0元"));
        receipt.findViewById(R.id.tv_cashType).performClick();
        host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Activity types = host.next();
        types.findViewById(R.id.rl_now).performClick();
        types.findViewById(R.id.iv_back).performClick();
        // The type chooser's result is handed back to the quick receipt by hand, using the intent
        // and result the chooser set.
        shadowOf(receipt).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        // Choosing rl_now sets the cash type to T0, shown as instant cash.
        host.waitFor(() -> "T0".equals(fragment.cashType) && AppHost.screen(receipt).contains("即时取现"));
        ((TextView) receipt.findViewById(R.id.et_cashMoney)).setText("20");
        host.idle(Duration.ofSeconds(2));
        // 20 at 0.2 % is 0.04, so the 2.00 minimum applies, and 50 - 20 - 2 leaves the 28.0 shown
        // after the search.
        host.waitFor(() -> "2.00".equals(text(fragment.tv_poundage)));
        receipt.findViewById(R.id.btn_qx).performClick();
        password(receipt, "123456");
        host.waitFor(() -> ShadowToast.showedToast("取现成功！"));
        receipt.findViewById(R.id.btn_search).performClick();
        host.waitFor(() -> AppHost.screen(receipt).contains("28.0元"));
        receipt.findViewById(R.id.rb_jiaoyi).performClick();
        host.waitFor(() -> AppHost.screen(receipt).contains("共1笔,1/1页"));
    }

    /** The app refuses an empty amount, one over the balance and a quick one under the minimum; the back end one whose fee the balance cannot pay. */
    @Test
    public void amountChecks() {
        sold("100");
        CashActivity cash = (CashActivity) tapTile(home(), 7);
        host.waitFor(() -> "100.00".equals(text(cash.moneyView)));
        cash.findViewById(R.id.rl_cash_quick).performClick();
        CashTypeActivity type = (CashTypeActivity) host.nextStarted();
        type.sendButton.performClick();
        // The app's own checks show errors on the amount field rather than as toasts.
        assertEquals("请输入取现金额！", String.valueOf(type.amountEdit.getError()));
        type.amountEdit.setText("100.01");
        type.sendButton.performClick();
        assertEquals("账户余额不足！", String.valueOf(type.amountEdit.getError()));
        type.amountEdit.setText("9.99");
        host.idle(Duration.ofSeconds(1));
        type.sendButton.performClick();
        assertEquals("金额低于最小取现限额", String.valueOf(type.amountEdit.getError()));
        // 99 is within the balance, but with its 2.00 fee it needs 101, and only the back end
        // refuses that.
        type.amountEdit.setText("99");
        host.idle(Duration.ofSeconds(1));
        submit(type, "123456");
        host.waitFor(() -> ShadowToast.showedToast("账户余额不足"));
        assertTrue(cashOuts().isEmpty());
    }

    /** Quick cash costs 0.2 %, at least 2.00; normal cash is free; a wrong transaction password takes nothing. */
    @Test
    public void feesAndPassword() {
        sold("3000");
        CashActivity cash = (CashActivity) tapTile(home(), 7);
        host.waitFor(() -> "3000.00".equals(text(cash.moneyView)));
        cash.findViewById(R.id.rl_cash_quick).performClick();
        CashTypeActivity quick = (CashTypeActivity) host.nextStarted();
        quick.amountEdit.setText("2500");
        host.idle(Duration.ofSeconds(3));
        // 2500 at 0.2 % is 5.00, above the minimum.
        host.waitFor(() -> "5.00".equals(text(quick.feeView)));
        submit(quick, "654321");
        // A wrong password leaves no cash-out; the password dialog is then answered with the right
        // one without tapping send again.
        host.waitFor(() -> ShadowToast.showedToast("交易密码错误"));
        assertTrue(cashOuts().isEmpty());
        password(quick, "123456");
        // 3000 - 2500 - 5.00 leaves 495.00.
        host.waitFor(() -> "495.00元".equals(text(quick.allMoneyView)));
        cash.findViewById(R.id.rl_cash_nor).performClick();
        CashTypeActivity normal = (CashTypeActivity) host.nextStarted();
        assertEquals("免手续费", text(normal.feeView));
        normal.amountEdit.setText("95");
        submit(normal, "123456");
        // The free normal cash-out of 95 brings 495.00 down to 400.00.
        host.waitFor(() -> "400.00元".equals(text(normal.allMoneyView)));
    }

    /** Quick cash only with the permission S; normal cash stays open. */
    @Test
    public void quickCashNeedsThePermission() {
        // cashAuth F takes away the quick-cash permission.
        host.server.store.get("accounts", "13800138000").put("cashAuth", "F");
        sold("100");
        CashActivity cash = (CashActivity) tapTile(home(), 7);
        host.waitFor(() -> "100.00".equals(text(cash.moneyView)));
        cash.findViewById(R.id.rl_cash_quick).performClick();
        host.waitFor(() -> ShadowToast.showedToast("您没有快速取现权限，请联系客服！"));
        // No screen was started for quick cash.
        assertNull(shadowOf(host.app).peekNextStartedActivity());
        cash.findViewById(R.id.rl_cash_nor).performClick();
        assertTrue(host.nextStarted() instanceof CashTypeActivity);
    }

    /** A card payment of the shop as the back end records it (server.SalesApi), already signed. */
    private void sold(String amount) {
        JSONObject sale = new JSONObject();
        sale.put("orgId", "2001");
        // Each sale gets a fresh serial from the store, and the amount goes into both
        // bankCardAmount and netSales as an exact BigDecimal.
        sale.put("serialNumberBankCard", host.server.store.newId());
        sale.put("bankCardAmount", new BigDecimal(amount));
        sale.put("netSales", new BigDecimal(amount));
        sale.put("createTime", "2024-03-01 10:00:00");
        sale.put("isreturn", "N");
        sale.put("signature", "Y");
        host.server.store.add("sales", sale);
    }

    private List<JSONObject> cashOuts() {
        return host.server.store.find("cashOuts", "orgId", "2001");
    }

    /** Logs in (the reader's keys taken as loaded) to the home screen. */
    private Activity home() {
        // posStep Y on the reader record lets login go straight home rather than to the key
        // screen.
        host.server.store.get("readers", "N30000123456").put("posStep", "Y");
        return host.login(host.toLogin(), "13800138000", "123456");
    }

    /** Logs in, lets the reader take its keys, takes a swiped card payment of the amount (left unsigned) and returns home. */
    private Activity payByCard(String amount) {
        Activity home = host.homeWithKeys();
        host.pay(host.start(new Intent(host.app, QuickReceiptAct.class).putExtra("From", "JY")), amount);
        // The signature screen starting means the back end approved the payment. It is dropped
        // from the started queue so the next nextStarted returns the tile's screen.
        host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null); // the signature, approved
        shadowOf(host.app).clearNextStartedActivities();
        return home;
    }

    private Activity tapTile(Activity home, int position) {
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, position, position);
        return host.nextStarted();
    }

    /** Taps send and types the transaction password in the dialog it opens. */
    private void submit(CashTypeActivity type, String password) {
        type.sendButton.performClick();
        password(type, password);
    }

    private void password(FragmentActivity screen, String password) {
        // The password dialog is added asynchronously after the tap, so the test waits for it by
        // tag.
        host.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("PwdDialog") != null);
        PwdDialog dialog = (PwdDialog) screen.getSupportFragmentManager().findFragmentByTag("PwdDialog");
        ((TextView) dialog.getDialog().findViewById(R.id.et_pwd)).setText(password);
        dialog.getDialog().findViewById(R.id.btn_submit).performClick();
    }

    /** Scrolls to the end of the list and pushes up there, which loads the next page. */
    private void pushUp(SwipeRefreshLayout layout) {
        ListView list = (ListView) layout.getChildAt(0);
        // Selecting the last row and letting the looper run lays the list out at its end before
        // the upward swipe from y 400 to 100.
        list.setSelection(list.getCount() - 1);
        host.idle(Duration.ZERO);
        swipe(layout, 400, 100);
    }

    private static void swipe(View layout, int fromY, int toY) {
        // Down, move and up share one timestamp and an x of 10; only y differs, and its direction
        // decides between pull-down and push-up.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    private static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }
}
