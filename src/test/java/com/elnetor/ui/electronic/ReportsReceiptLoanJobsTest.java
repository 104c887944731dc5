/*
 * Drives the report, receipt and loan screens on Robolectric after start() logs in for each test.
 * sale() writes sales straight into the host server's store, and the app's screens are then walked
 * in order with host.next(). Chart and receipt pages are fetched over HTTP with page(), the
 * receipt QR is decoded with ZXing, and printer and SMS output are read as the bytes a button adds
 * to a file. The loan tests switch the home grid to the huifu menu and check page addresses,
 * assets and the stored application.
 */
package com.elnetor.ui.electronic;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnetor.ui.graphics_report.SalesReportActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sh.yunrich.huishua.AppHost;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.MainUiAct;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import kankan.wheel.widget.WheelView;
import server.SmsApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The sales reports and their chart pages, the electronic receipt (signature, QR, print, preview, SMS),
 * the loan products, their pages and the application, and 天天盈.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsReceiptLoanJobsTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own AppHost.
     */
    @Rule
    public final AppHost host = new AppHost();

    Activity home;

    @Before
    public void start() throws Exception {
        host.server.store.get("readers", "N30000123456").put("posStep", "Y");
        home = host.login(host.toLogin(), "13800138000", "123456");
    }

    @Test
    public void salesReportChartsDrawnFromTheRecordedSales() throws Exception {
        // A cash sale: 20 paid with 5 change nets 15, for two 601 at 7 and one 603 at 8. Its
        // createTime fixes the hour and date rows below.
        String time = sale("{rmbAmount:20,changeAmount:5,netSales:15}", "601:2:7", "603:1:8").getString("createTime");
        // A card sale of 8 for another 603.
        sale("{bankCardAmount:8,netSales:8,serialNumberBankCard:'2024030100000001'}", "603:1:8");
        // A returned sale of 55 that must appear in no chart.
        sale("{rmbAmount:55,netSales:55,isreturn:'Y'}", "605:1:55");
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, 4, 4);
        Activity reports = host.next();
        ((ListView) reports.findViewById(R.id.common_list)).performItemClick(null, 1, 1);
        SalesReportActivity chart = (SalesReportActivity) host.next();
        // The WebView is the container's first child.
        WebView web = (WebView) ((ViewGroup) chart.findViewById(R.id.zyl_activity_feedback_webView)).getChildAt(0);
        // Characters 11 and 12 of yyyy-MM-dd HH:mm:ss are the hour.
        String hour = time.substring(11, 13);
        // Goods 603 sold twice for 8+8=16 and 601 twice for 7, so 4 units and 23.00 in all. Both
        // kept sales fall in one hour and one day, split 15 cash and 8 card.
        String[][] charts = { { "单品销售排行", "<tr><td>乐事薯片</td><td>2</td><td>16.00</td></tr><tr><td>可口可乐</td><td>2</td><td>7.00</td></tr>"
                + "<tr><td>合计</td><td>4</td><td>23.00</td></tr>" },
                { "类别销售排行", "<tr><td>零食</td><td>2</td><td>16.00</td></tr><tr><td>饮料</td><td>2</td><td>7.00</td></tr>" },
                { "时段销售分析", "<tr><td>" + hour + ":00-" + hour + ":59</td><td>2</td><td>23.00</td></tr>" },
                { "收款方式分析", "<tr><td>现金</td><td>1</td><td>15.00</td></tr><tr><td>银行卡</td><td>1</td><td>8.00</td></tr>" },
                { "门店销售业绩", "<tr><td>" + time.substring(0, 10) + "</td><td>2</td><td>23.00</td></tr>" } };
        for (String[] expected : charts) {
            assertEquals(expected[0], ((TextView) chart.findViewById(R.id.title)).getText().toString());
            // Robolectric's WebView keeps only the loaded address, so the page is fetched from the
            // server with the WebView's cookie.
            String page = page(shadowOf(web).getLastLoadedUrl());
            assertTrue(page, page.contains(expected[1]));
            long now = SystemClock.uptimeMillis();
            // A fling from x 500 to 200 with x velocity -3000 moves to the next chart, so the loop
            // visits the five charts in order.
            chart.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 300, 0),
                    MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200, 300, 0), -3000, 0); // swiped left
        }
    }

    @Test
    public void signedReceiptShownAsQrPrintedAndPreviewed() throws Exception {
        ElectronicChoiceActivity choice = signed();
        // The QR bitmap's pixels are copied out for ZXing, which decodes the receipt page address.
        Bitmap qr = ((BitmapDrawable) ((ImageView) choice.findViewById(R.id.qrImgImageView)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        String slip = page(url);
        // The order number is the sale's serialNumberBankCard.
        assertTrue(slip, slip.contains("<td>订单号</td><td>2024030100000001</td>") && slip.contains("持卡人签名")); // signed

        // The port is opened before the print tap, and port 0's output is read from printer0.txt.
        choice.printer.conn.mGpService.openPort(0, 4, "00:19:0E:A0:11:22", 0);
        String printed = appended(new File(new File(host.app.getFilesDir(), "printer"), "printer0.txt"),
                choice.findViewById(R.id.printBut_Relative));
        // The print must hold the title, the masked card number and an image line.
        assertTrue(printed, printed.contains("消 费 清 单") && printed.contains("622260*********5674") && printed.contains("[image]"));

        choice.findViewById(R.id.PreviewBut_Relative).performClick();
        String preview = AppHost.screen(host.next());
        // The preview must list a line item and the 12.50 total.
        assertTrue(preview, preview.contains("可口可乐") && preview.contains("12.50"));
    }

    @Test
    public void receiptAddressTextedOnlyToAPhoneNumber() throws Exception {
        ElectronicChoiceActivity choice = signed();
        choice.findViewById(R.id.phone_Relative).performClick();
        ElectronicPhoneNumberActivity phone = (ElectronicPhoneNumberActivity) host.next();
        // Prefilled with the login phone. Four backspaces leave the seven digits 1380013, which
        // submit must refuse.
        assertEquals("13800138000", phone.calculation.print.getText().toString());
        for (int i = 0; i < 4; i++) {
            phone.findViewById(R.id.buttonSure).performClick(); // backspace
        }
        phone.findViewById(R.id.Submit).performClick();
        host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "手机号码不正确".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.reset();
        // Keys 9, 0, 0, 1 complete 13800139001.
        for (int key : new int[] { R.id.button9, R.id.button0, R.id.button0, R.id.button1 }) {
            phone.findViewById(key).performClick();
        }
        String sms = appended(SmsApi.outbox(), phone.findViewById(R.id.Submit));
        host.waitFor(phone::isFinishing);
        assertEquals("发送成功！", AppHost.toast());
        // One outbox line: number, tab, a message with the shop name, amount and receipt address,
        // then a newline.
        assertEquals("13800139001\t【明记便利店】您消费12.50元的电子签购单：" + choice.getIntent().getStringExtra("urlImage") + "\n", sms);
    }

    @Test
    public void loanProductPagesFromAssets() throws Exception {
        // Tile 8 on the huifu menu is the loan products list.
        huifuHome().performItemClick(null, 8, 8);
        host.next().findViewById(R.id.tv_hebyh).performClick();
        Activity detail = host.next();
        // Each row holds the view id as text, the expected title and the asset file.
        String[][] pages = { { "" + R.id.rl_pro_detail, "产品介绍", "pro_introduce.htm" },
                { "" + R.id.rl_apply_condition, "申请条件", "apply_condition.htm" }, { "" + R.id.rl_question, "常见问题", "question.htm" } };
        for (String[] page : pages) {
            detail.findViewById(Integer.parseInt(page[0])).performClick();
            Activity introduce = host.next();
            assertEquals(page[1], ((TextView) introduce.findViewById(R.id.tv_title)).getText().toString());
            String url = shadowOf((WebView) introduce.findViewById(R.id.webview)).getLastLoadedUrl();
            assertEquals("file:///android_asset/" + page[2], url);
            // open throws if the asset does not exist, failing the test.
            host.app.getAssets().open(page[2]).close();
        }
    }

    @Test
    public void tianTianYinOpensItsPage() throws Exception {
        // Tile 7 on the huifu menu.
        huifuHome().performItemClick(null, 7, 7);
        Activity page = host.next();
        assertEquals("天天盈", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(host.app.getString(R.string.url_hf_tty), url);
        // The address's last path segment must name an existing asset.
        host.app.getAssets().open(url.substring(url.lastIndexOf('/') + 1)).close();
    }

    @Test
    public void loanApplicationSent() throws Exception {
        Activity form = loanForm();
        ((TextView) form.findViewById(R.id.et_apply_money)).setText("50000");
        ((TextView) form.findViewById(R.id.et_apply_time)).setText("12");
        ((TextView) form.findViewById(R.id.et_apply_loanUse)).setText("进货");
        pickCity(form);
        // The picked wheel items must read 上海市 and 浦东新区.
        assertEquals("上海市|浦东新区", text(form, R.id.tv_birthprovince_name) + "|" + text(form, R.id.tv_birtharea_name));
        form.findViewById(R.id.btn_submit).performClick();
        host.waitFor(() -> "申请成功！".equals(AppHost.toast()));
        JSONObject apply = host.server.store.table("loanApplies").values().iterator().next();
        // The stored record must hold the area codes of that pick, the shop name, the login phone,
        // amount, term and use, and product id HHBDD.
        assertEquals("310000|310115|明记便利店|13800138000|50000|12|进货|HHBDD", apply.getString("PROVID") + "|"
                + apply.getString("AREAID") + "|" + apply.getString("APPLYNAME") + "|" + apply.getString("USRMP") + "|"
                + apply.getString("APPLYAMT") + "|" + apply.getString("LOANTIMELIMIT") + "|" + apply.getString("LOANUSE") + "|"
                + apply.getString("LOANPRODID"));
    }

    @Test
    public void loanFormChecks() throws Exception {
        Activity form = loanForm();
        TextView phone = form.findViewById(R.id.et_number);
        // Each step fills one more field than the step before, so the next missing field is
        // reported; the last step lacks only the city.
        String[][] steps = { { "", "", "", "手机号码不能为空！" }, { "13800138000", "", "", "申请金额不能为空！" },
                { "13800138000", "500", "", "申请期限不能为空！" }, { "13800138000", "500", "6", "请选择省市" } };
        for (String[] step : steps) {
            phone.setText(step[0]);
            ((TextView) form.findViewById(R.id.et_apply_money)).setText(step[1]);
            ((TextView) form.findViewById(R.id.et_apply_time)).setText(step[2]);
            form.findViewById(R.id.btn_submit).performClick();
            assertEquals(step[3], AppHost.toast());
        }
        pickCity(form);
        form.findViewById(R.id.iv_xiugai).performClick(); // the phone number made editable
        assertTrue(phone.isEnabled());
        // Seven digits are refused: the button stays usable and nothing is stored.
        phone.setText("1380013");
        form.findViewById(R.id.btn_submit).performClick();
        host.waitFor(() -> "手机号码不正确".equals(AppHost.toast()));
        assertTrue(form.findViewById(R.id.btn_submit).isEnabled());
        assertTrue(host.server.store.table("loanApplies").isEmpty());
    }

    /** The card sale of 12.50 signed later from the message centre: the receipt screen the signature opens. */
    private ElectronicChoiceActivity signed() throws Exception {
        // A card sale of 12.5: two 601 for 7 and one 603 for 5.5.
        sale("{bankCardAmount:12.5,netSales:12.5,totalaAmount:12.5,serialNumberBankCard:'2024030100000001',paymentType1:'622260*********5674',"
                + "ref:'101010000001',termiandNo:'N30000123456',posId:'10000001',expDate:'2912'}", "601:2:7", "603:1:5.5");
        home.findViewById(R.id.rl_checkSign).performClick();
        Activity unsigned = host.next();
        ListView list = (ListView) ((ViewGroup) unsigned.findViewById(R.id.PinnedSectionListView)).getChildAt(0);
        host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Outlasts the 500 ms tap guard before the item click.
        Thread.sleep(500);
        list.performItemClick(null, 1, 0);
        host.next().findViewById(R.id.rl_sign).performClick();
        // The screen reached after signing must be the receipt choice screen.
        return (ElectronicChoiceActivity) host.signSlip(host.next());
    }

    /** A sale of the seed shop made now, as the back end records it, with its lines "goodsId:volume:sum". */
    private JSONObject sale(String fields, String... lines) {
        // Every amount starts at 0 with no detail lines; the fields passed in override these, e.g.
        // netSales:15.
        JSONObject sale = JSONObject.parseObject("{orgId:'2001',isreturn:'N',isComplete:'Y',signature:'',discountAmount:0,rmbAmount:0,"
                + "changeAmount:0,bankCardAmount:0,wxpAmount:0,alpAmount:0,instalmentAmount:0,salestoday_details:[]}");
        sale.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        sale.putAll(JSONObject.parseObject(fields));
        for (String line : lines) {
            String[] part = line.split(":");
            JSONObject goods = host.server.store.get("goods", part[0]);
            // Unit price is the sum divided by the volume: "601:2:7" gives presentPrice 3.5 and
            // SUMPrices 7.
            sale.getJSONArray("salestoday_details").add(JSONObject.parseObject("{goods:{id:'" + part[0] + "',goodsName:'"
                    + goods.getString("goodsName") + "'},salesVolume:" + part[1] + ",presentPrice:" + Double.parseDouble(part[2]) / Integer.parseInt(part[1])
                    + ",SUMPrices:" + part[2] + "}"));
        }
        // The record is returned so callers can read back its createTime.
        return host.server.store.add("sales", sale);
    }

    /** The home grid as the huifu build shows it to a huifu merchant (who logs in only under that build's package). */
    private GridView huifuHome() {
        // commit() writes before returning, so the flag is in place when the menu screen starts.
        host.app.getSharedPreferences("userInfo", 0).edit().putString("agentType", "huifu").commit();
        return host.start(new Intent(host.app, MainUiAct.class)).findViewById(R.id.gv_fun);
    }

    /** The application form of the HHBDD loan, from the huifu menu's loan products. */
    private Activity loanForm() {
        huifuHome().performItemClick(null, 8, 8);
        // The apply button on the loan products screen opens the form.
        host.next().findViewById(R.id.btn_hebyh).performClick();
        return host.next();
    }

    /** 上海市 浦东新区 picked on the form's city picker. */
    private void pickCity(Activity form) {
        form.findViewById(R.id.tv_birthprovince_name).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) picker.findViewById(R.id.country)).setCurrentItem(12); // provinces by the pinyin of their first character
        ((WheelView) picker.findViewById(R.id.city)).setCurrentItem(3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(Duration.ZERO);
    }

    /** What the file (the printer stand-in's output, the SMS outbox) got once the button was tapped. */
    private String appended(File file, View button) throws Exception {
        // Only bytes added after the tap count: a file growing from 100 to 160 bytes yields its
        // last 60.
        long before = file.length();
        button.performClick();
        host.waitFor(() -> file.length() > before);
        byte[] all = Files.readAllBytes(file.toPath());
        return new String(all, (int) before, all.length - (int) before, UTF_8);
    }

    /** The page at the address, sent with the cookie the app gave its WebViews for it. */
    private static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // With no cookie stored for the address, getCookie gives null and the request goes without
        // one.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        return new String(connection.getInputStream().readAllBytes(), UTF_8);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
