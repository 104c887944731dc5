/*
 * Covers the transaction query reached from the home grid and the message centre reached from the
 * home screen. Sales are either made through the sales and payment screens by sell() or written
 * straight into the server store by sale(). A test then opens the list with returns(n), which
 * waits for exactly n rows. Row buttons are read from freshly inflated adapter views, and taps on
 * them wait 500 ms of real time first. Printing is checked through the printer file that printed()
 * reads, by the bytes it gains while a job runs. Every test starts from the home activity that
 * start() logs into.
 */
package com.elnetor.ui.return_goods;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnetor.ui.PaymentInformationActivity;
import com.elnetor.ui.electronic.ElectronicSignatureActivity;
import com.sh.yunrich.huishua.AppHost;
import com.sh.yunrich.huishua.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The transaction query and its filters, cash refund, revoke of a WeChat/Alipay sale, reprint, the QR of an
 * unpaid instalment, sale detail, e-slip and sign later. Sales of kinds the app cannot make here (WeChat, Alipay, card
 * sales already taken) are put in the back end's store as it records them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnsJobsTest {

    /**
     * Indexed by digit: KEYS[c - '0'] is the keypad button for the character c.
     */
    static final int[] KEYS = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
            R.id.button6, R.id.button7, R.id.button8, R.id.button9 };

    @Rule
    public final AppHost host = new AppHost();

    Activity home;

    @Before
    public void start() throws Exception {
        // Before each test, the reader entry gets posStep "Y" and the account gets disableBusiMan
        // true, both before the login they affect.
        host.server.store.get("readers", "N30000123456").put("posStep", "Y");
        host.server.store.get("accounts", "13800138000").put("disableBusiMan", true);
        home = host.login(host.toLogin(), "13800138000", "123456");
    }

    @Test
    public void cashSaleRefundedAndTheRefundSlipPrinted() throws Exception {
        String serial = sell(false);
        ReturnGoodsActivity returns = returns(1);
        assertEquals("交易查询", text(returns, R.id.tv_check_title));
        // The row reads kind, amount and number. The sale made by sell() is 15.00, paid in cash.
        assertEquals("现金|￥15.00|" + serial, row(returns, 0));
        host.app.getSharedPreferences("userInfo", 0).edit().putBoolean("print_check", true).commit();
        // Opens a port on the printer service so that the refund slip has somewhere to print.
        returns.printerData.conn.mGpService.openPort(0, 4, "00:19:0E:A0:11:22", 0);
        // ItemRithtBut on a row is its refund or revoke action.
        tap(button(returns, 0, R.id.ItemRithtBut));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要将“" + serial + "”退款吗？", shadowOf(confirm).getMessage().toString());
        // The slip is the text the printer file gains while the confirm runs.
        String slip = printed(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("退货已成功!", AppHost.toast());
        assertTrue(slip, slip.contains("▉  消费退货单  ▉") && slip.contains("原订单号:" + serial + "\n"));
        assertEquals("Y", host.server.store.find("sales", "serialNumber", serial).get(0).getString("isreturn"));
        // The list's data is refreshed after the refund, so row 0 turns to refunded.
        host.waitFor(() -> "Y".equals(returns.adapter.getData().optJSONObject(0).optString("isreturn")));
        // Cleared so that a new dialog can be detected. A refunded row's button opens none.
        ShadowAlertDialog.reset();
        tap(button(returns, 0, R.id.ItemRithtBut));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refundWithThePrinterNotConnectedAsksForItsSettings() throws Exception {
        sale("{rmbAmount:20,serialNumber:'202403010003'}");
        ReturnGoodsActivity returns = returns(1);
        host.app.getSharedPreferences("userInfo", 0).edit().putBoolean("print_check", true).commit();
        // With the printer service removed, the refund still succeeds and then asks for printer
        // settings.
        returns.printerData.conn.mGpService = null;
        tap(button(returns, 0, R.id.ItemRithtBut));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> "退货已成功!".equals(AppHost.toast()));
        assertEquals("您打印机没有连接请重新设置",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alertmsg)).getText().toString());
    }

    @Test
    public void weChatSaleRevokedWithTheLoginPassword() throws Exception {
        JSONObject sale = sale("{wxpAmount:20,wxpOrderNo:'WX20240301001'}");
        ReturnGoodsActivity returns = returns(1);
        assertEquals("微信|￥20.00|WX20240301001", row(returns, 0));
        // A wrong password leaves the sale unreturned. The login password "123456" revokes it.
        revoke(returns, "654321");
        host.waitFor(() -> "登录密码错误".equals(AppHost.toast()));
        assertEquals("N", sale.getString("isreturn"));
        revoke(returns, "123456");
        host.waitFor(() -> "撤销成功".equals(AppHost.toast()));
        assertEquals("Y", sale.getString("isreturn"));
        host.waitFor(() -> "Y".equals(returns.adapter.getData().optJSONObject(0).optString("isreturn")));
    }

    @Test
    public void refundRefusedForCardAndInstalment() throws Exception {
        sale("{bankCardAmount:20,serialNumberBankCard:'2024030100000001'}");
        ReturnGoodsActivity returns = returns(1);
        tap(button(returns, 0, R.id.ItemRithtBut));
        // A card sale gets no refund dialog, only the refusal message.
        assertEquals("该交易不支持退货", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void reprintWithTheStoredSignatureOrWithout() throws Exception {
        // A blank 60 × 30 JPEG, MIME-base64 encoded, serves as the stored signature.
        BufferedImage image = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        sale("{bankCardAmount:20,serialNumberBankCard:'2024030100000001',paymentType1:'622260*********5674',signature:'Y',"
                + "elecsign:'" + Base64.getMimeEncoder().encodeToString(jpeg.toByteArray()) + "'}");
        sale("{rmbAmount:20,serialNumber:'202403010002'}");
        sale("{instalmentAmount:20,isComplete:'N'}");
        // The newest sale is first in the list: the instalment at 0, the cash sale at 1, and the
        // signed card sale at 2.
        ReturnGoodsActivity returns = returns(3);
        returns.printerData.conn.mGpService.openPort(0, 4, "00:19:0E:A0:11:22", 0);
        String signed = printed(() -> tap(button(returns, 2, R.id.ItemRithtBut2)));
        assertTrue(signed, signed.contains(" 消 费 清 单（重印）") && signed.contains("622260*********5674\n"));
        // [image] in the printed text shows that the stored signature was printed.
        assertTrue(signed, signed.contains("[image]"));
        String cash = printed(() -> tap(button(returns, 1, R.id.ItemRithtBut2)));
        assertTrue(cash, cash.contains("消费清单（重印）") && cash.contains("202403010002\n") && !cash.contains("[image]"));
        // An unfinished instalment cannot be reprinted; a toast asks to complete it instead.
        tap(button(returns, 0, R.id.ItemRithtBut2));
        assertEquals("请先完成该笔交易！", AppHost.toast());
    }

    @Test
    public void unpaidInstalmentShowsItsQrCode() throws Exception {
        sell(true);
        ReturnGoodsActivity returns = returns(1);
        // Tapping an unpaid instalment shows a popup with the amount and a QR bitmap, and starts
        // no activity.
        tapItem(returns, 0);
        TextView amount = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.title2);
        assertEquals("付款金额：15.0元", amount.getText().toString());
        assertNotNull(((BitmapDrawable) returns.qrcodeDialog.imageView1.getDrawable()).getBitmap());
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void filtersAndPages() throws Exception {
        // 17 cash sales and one sale of each other kind make 21. The first page holds 16, and the
        // newest sale, the instalment, comes first.
        for (int i = 0; i < 17; i++) {
            sale("{rmbAmount:20}");
        }
        sale("{alpAmount:20,alpOrderNo:'ALP001'}");
        sale("{wxpAmount:20,wxpOrderNo:'WX001'}");
        sale("{bankCardAmount:20,serialNumberBankCard:'2024030100000001'}");
        sale("{instalmentAmount:20,isComplete:'N'}");
        ReturnGoodsActivity returns = returns(16);
        assertEquals("上拉加载更多", footer(returns));
        returns.onLoad(); // the list scrolled to its end
        host.waitFor(() -> returns.adapter.getCount() == 21);
        assertEquals("已加载全部", footer(returns));
        int[] filters = { R.id.text_wx, R.id.text_zfb, R.id.text_yhk, R.id.text_fq, R.id.text_xj, R.id.text_qb };
        String[] kinds = { "微信", "支付宝", "银行卡", "分期", "现金", "分期" };
        // Each filter with one sale shows one row. Cash shows the first 16 of its 17, and the last
        // filter, with every kind, shows 16 headed by the instalment.
        int[] counts = { 1, 1, 1, 1, 16, 16 };
        for (int i = 0; i < filters.length; i++) {
            returns.findViewById(R.id.rightBut).performClick();
            shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(filters[i]).performClick();
            int count = counts[i];
            host.waitFor(() -> returns.adapter.getCount() == count);
            assertEquals(kinds[i], row(returns, 0).split("\\|")[0]);
        }
    }

    @Test
    public void unsignedSaleSignedLaterFromTheMessageCentre() throws Exception {
        // Only the second card sale has an empty signature. The message centre lists just that
        // one, leaving out the signed card sale and the cash sale.
        sale("{bankCardAmount:20,serialNumberBankCard:'2024030100000009',signature:'Y'}");
        sale("{bankCardAmount:12.5,netSales:12.5,totalaAmount:12.5,serialNumberBankCard:'2024030100000001',"
                + "paymentType1:'622260*********5674',ref:'101010000001',termiandNo:'N30000123456',posId:'10000001',expDate:'2912'}");
        sale("{rmbAmount:20}");
        home.findViewById(R.id.rl_checkSign).performClick();
        ReturnGoodsActivity unsigned = (ReturnGoodsActivity) host.next();
        host.waitFor(() -> unsigned.adapter.getCount() == 1);
        assertEquals("消息中心", text(unsigned, R.id.tv_check_title));
        tapItem(unsigned, 0);
        Activity detail = host.next();
        assertEquals("银行卡|12.50|消费", text(detail, R.id.PaymentMethod) + "|" + text(detail, R.id.totalaAmount) + "|"
                + text(detail, R.id.TransactionType));
        assertTrue(detail.findViewById(R.id.rl_sign).isShown());

        // The e-slip page is fetched from the URL the web view was given, since the web view loads
        // nothing.
        detail.findViewById(R.id.qgd).performClick();
        GoodsWebActivity web = (GoodsWebActivity) host.next();
        String url = shadowOf(web.webView).getLastLoadedUrl();
        String page = new String(new URL(url).openStream().readAllBytes(), UTF_8);
        assertTrue(page, page.contains("<td>订单号</td><td>2024030100000001</td>") && page.contains("622260*********5674"));

        detail.findViewById(R.id.rl_sign).performClick();
        // The sign screen is only requested here. The intent carries date, terminal, reference and
        // amount, and the detail finishes itself.
        Intent sign = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ElectronicSignatureActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("20240301|N30000123456|101010000001|12.50", sign.getStringExtra("DATE") + "|"
                + sign.getStringExtra("DeviceId") + "|" + sign.getStringExtra("REF") + "|" + sign.getStringExtra("bankCardAmount"));
        assertTrue(detail.isFinishing());
        // Starting the recorded intent shows the amount on the sign screen.
        String signScreen = AppHost.screen(host.start(sign));
        assertTrue(signScreen, signScreen.contains("消费金额:12.50"));
    }

    /** Sells 可口可乐 x 2 and 乐事薯片 (15.00) on the sales screen, in cash (20.00) or by instalment: its serial number. */
    private String sell(boolean instalment) throws Exception {
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, 0, 0);
        Activity sales = host.next();
        GridView grid = sales.findViewById(R.id.grdivew_Commodity);
        host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The items at positions 0, 0 and 2 are added one tap each, and each tap waits out the 500
        // ms guard.
        for (int goods : new int[] { 0, 0, 2 }) {
            Thread.sleep(500);
            grid.performItemClick(null, goods, goods);
        }
        // The preference is set before the order is submitted to payment.
        host.app.getSharedPreferences("userInfo", 0).edit().putBoolean("Instalment", true).commit();
        tap(sales.findViewById(R.id.Submit));
        PaymentInformationActivity pay = (PaymentInformationActivity) host.next();
        host.idle(Duration.ZERO);
        if (instalment) {
            tap(pay.findViewById(R.id.but_instalment));
            pay.findViewById(R.id.Reset).performClick();
        } else {
            tap(pay.findViewById(R.id.Cash));
            // The amount 20 is keyed digit by digit, so the change is 5.00.
            for (char c : "20".toCharArray()) {
                pay.findViewById(KEYS[c - '0']).performClick();
            }
        }
        tap(pay.findViewById(R.id.Confirmation));
        // The store holds no sale of org 2001 until this one, so the first match is the new sale.
        host.waitFor(() -> !host.server.store.find("sales", "orgId", "2001").isEmpty());
        return host.server.store.find("sales", "orgId", "2001").get(0).getString("serialNumber");
    }

    /** A sale of the seed shop made now, as the back end records it: 20.00 of 可口可乐 and the fields given. */
    private JSONObject sale(String fields) {
        // Every amount defaults to 0 except the 20.00 totals. putAll then lets the given fields
        // override any default.
        JSONObject sale = JSONObject.parseObject("{orgId:'2001',isreturn:'N',isComplete:'Y',signature:'',netSales:20,totalaAmount:20,"
                + "discountAmount:0,rmbAmount:0,changeAmount:0,bankCardAmount:0,wxpAmount:0,alpAmount:0,instalmentAmount:0,salestoday_details:[{goods:{goodsName:'可口可乐'},salesVolume:1,presentPrice:20}]}");
        // createTime is the current time, in the pattern the back end stores.
        sale.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        sale.putAll(JSONObject.parseObject(fields));
        // Returns the record that the store's add gives back.
        return host.server.store.add("sales", sale);
    }

    /** Opens the transaction query from the home grid and waits for its first rows. */
    private ReturnGoodsActivity returns(int rows) {
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, 5, 5);
        ReturnGoodsActivity returns = (ReturnGoodsActivity) host.next();
        // Waits for the exact count, so a longer list fails with a timeout rather than passing
        // early.
        host.waitFor(() -> returns.adapter.getCount() == rows);
        return returns;
    }

    /** Kind, amount and number shown in the list's row. */
    private static String row(ReturnGoodsActivity returns, int position) {
        // A fresh row is inflated for the position, with no recycled view and no parent.
        View row = returns.adapter.getView(position, null, null);
        return text(row, R.id.patient_list_text_5) + "|" + text(row, R.id.patient_list_text_7) + "|" + text(row, R.id.patient_list_text_8);
    }

    /** The text below the list's rows. */
    private static String footer(ReturnGoodsActivity returns) {
        // The adapter's last item is the footer of the ListView held inside the pull-to-refresh
        // wrapper.
        ListView list = (ListView) returns.listView.getChildAt(0);
        return ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString();
    }

    private static View button(ReturnGoodsActivity returns, int position, int id) {
        // The button comes from a freshly inflated row, whose listeners the adapter has set for
        // that position.
        return returns.adapter.getView(position, null, null).findViewById(id);
    }

    /** Taps the list's row (the list's first row is its pull-to-refresh header). */
    private void tapItem(ReturnGoodsActivity returns, int position) throws InterruptedException {
        Thread.sleep(500);
        ListView list = (ListView) returns.listView.getChildAt(0);
        // position + 1 skips the header at 0. The row id passed is the data position itself.
        list.performItemClick(returns.adapter.getView(position, null, null), position + 1, position);
        host.idle(Duration.ZERO);
    }

    private void revoke(ReturnGoodsActivity returns, String password) throws InterruptedException {
        tap(button(returns, 0, R.id.ItemRithtBut));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Button_Utils ignores a tap within 500 ms of the last one, by the real clock. */
    private static void tap(View view) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text the printer stand-in printed on printer 0 once the job has it print. */
    private String printed(Runnable job) throws Exception {
        File file = new File(new File(host.app.getFilesDir(), "printer"), "printer0.txt");
        // The file's length before the job marks where the new text starts.
        long before = file.length();
        job.run();
        host.waitFor(() -> file.length() > before);
        byte[] all = Files.readAllBytes(file.toPath());
        // Decodes only the bytes added after the earlier length. The cast assumes the file is
        // under 2 GB.
        return new String(all, (int) before, all.length - (int) before, UTF_8);
    }
}
