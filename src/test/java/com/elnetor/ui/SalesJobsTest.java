/*
 * Robolectric tests that drive the sales screen, the table picker and the payment screen by
 * tapping views, typing on the on-screen keypads and confirming dialogs, then check the shown
 * totals, toasts, started activities, printed slips and the records the AppHost rule's server
 * keeps. Each test logs in through the helpers at the end of the file, opens the sales grid, picks
 * goods by grid position and goes on to checkout. Taps go through tap or tapGoods, which wait 500
 * ms first, and most dialog clicks are followed by an idle of the main looper so that queued work
 * runs before the next assertion.
 */
package com.elnetor.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnetor.adapter.HomeFragmentAdapter;
import com.elnetor.ui.electronic.ElectronicSignatureActivity;
import com.elnetor.ui.return_goods.ReturnGoodsActivity;
import com.elnetor.ui.sales_goods.SalesGoodsActivity;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.sh.yunrich.huishua.ui.M35DeviceActivity;
import com.sh.yunrich.huishua.AppHost;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.util.CryptoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collection;

/** Sell goods, the table picker, and pay for the order in cash, by instalment or by bank card. */
@RunWith(RobolectricTestRunner.class)
public class SalesJobsTest {

    /**
     * Indexed by digit value, so KEYS[7] is the keypad's 7 key; type relies on this order.
     */
    static final int[] KEYS = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
            R.id.button6, R.id.button7, R.id.button8, R.id.button9 };

    /**
     * Per-test host whose app, server store, login helpers and activity queue every test and
     * helper here uses.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void sellGoodsPaidInCashAndPrint() throws Exception {
        // Grid positions used below are priced so that position 0 costs 3.50 and position 2 costs
        // 8.00: 3.50 + 3.50 + 8.00 = 15.00.
        SalesGoodsActivity sales = openSales();
        GridView grid = sales.findViewById(R.id.grdivew_Commodity);
        tapGoods(grid, 0);
        tapGoods(grid, 0);
        tapGoods(grid, 2);
        assertEquals("15.00", text(sales, R.id.count_price));
        // The count is a float string, hence 3.0 rather than 3.
        assertEquals("3.0", text(sales, R.id.CommodityNumber_text));
        PaymentInformationActivity pay = checkout(sales);
        assertEquals("15.00", text(pay, R.id.ysje1));
        // The salesman number is confirmed before paying, and the title then changes to carry that
        // salesman's name.
        salesman("1002");
        host.waitFor(() -> text(pay, R.id.title_include).equals("支付信息(李娜)"));
        tap(pay.findViewById(R.id.Cash));
        // Keypad digits append, so 20 received against 15.00 due leaves 5.00 change.
        type(pay.getWindow().getDecorView(), "20");
        assertEquals("5.00", text(pay, R.id.zlje));
        tap(pay.findViewById(R.id.Confirmation));
        host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_alertmsg) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("找零：5.00元", text(done, R.id.tv_alertmsg));
        JSONObject sale = onlySale();
        assertEquals("15.00|20.00|5.00|1002", sale.getString("netSales") + "|" + sale.getString("rmbAmount") + "|"
                + sale.getString("changeAmount") + "|" + sale.getString("businessMan_id"));
        // Two detail rows, not three, because the two taps on position 0 are merged into one row
        // of quantity 2.
        assertEquals(2, sale.getJSONArray("salestoday_details").size());

        // Opens printer 0 so that the slip lands in the file that printed reads.
        pay.printerData.conn.mGpService.openPort(0, 4, "00:19:0E:A0:11:22", 0);
        String receipt = printed(() -> done.findViewById(R.id.Confirm).performClick());
        // Each line must appear whole between newlines, so a line that was padded or wrapped
        // differently fails.
        for (String line : new String[] { sale.getString("serialNumber"), "可口可乐   2      3.50      7.00",
                "现金(CASH AMOUNT):         20.00", "找零金额(CHANGE AMOUNT):    5.00" }) {
            assertTrue(line + " not in:\n" + receipt, receipt.contains("\n" + line + "\n"));
        }
        done.findViewById(R.id.Sign_Out).performClick();
        // Hands the payment screen's result back to the sales screen by hand, which is what clears
        // its cart to 0.00.
        shadowOf(sales).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), null);
        assertEquals("0.00", text(sales, R.id.count_price));
    }

    @Test
    public void cartPriceDiscountAndPreview() throws Exception {
        // A rebate of 80 on the account: a 70 discount on a line is refused for lack of rights,
        // while 90 is taken.
        host.server.store.get("accounts", "13800138000").put("rebate", "80");
        SalesGoodsActivity sales = openSales();
        GridView grid = sales.findViewById(R.id.grdivew_Commodity);
        tapGoods(grid, 5); // 散装糖果, priced at the sale
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming before any amount is typed must be refused with a toast.
        price.findViewById(R.id.buttonSure).performClick();
        assertEquals("请输入大于0销售金额", AppHost.toast());
        type(price.findViewById(R.id.spslText).getRootView(), "6");
        price.findViewById(R.id.buttonSure).performClick();
        tapGoods(grid, 0);
        tapGoods(grid, 0);
        // The 6.00 priced at sale plus two taps on position 0 at 3.50 each: 6.00 + 7.00 = 13.00.
        assertEquals("13.00", text(sales, R.id.count_price));

        ListView cart = sales.findViewById(R.id.Sale_list);
        // Row 1 is the position-0 goods line of quantity 2; the view argument is unused by the
        // listener here, so null is passed.
        cart.getOnItemLongClickListener().onItemLongClick(cart, null, 1, 1); // 可口可乐 x 2
        View menu = shadowOf(host.app).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.update_but).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        // Switches the edit dialog to entering a discount before the digits are typed.
        tap(edit.findViewById(R.id.Btn_Rlayout2));
        type(edit.findViewById(R.id.spslText).getRootView(), "70");
        tap(edit.findViewById(R.id.buttonSure));
        assertEquals("您的权限不够，需要更高级人员登录!", AppHost.toast());
        edit.findViewById(R.id.btnBackSpace1).performClick();
        type(edit.findViewById(R.id.spslText).getRootView(), "90");
        tap(edit.findViewById(R.id.buttonSure));
        // 90 percent of the 7.00 line is 6.30, and 6.00 + 6.30 = 12.30.
        assertEquals("12.30", text(sales, R.id.count_price));
        menu.findViewById(R.id.minus_but).performClick();
        // Takes one unit off the discounted line: 3.50 × 0.9 = 3.15, and 12.30 − 3.15 = 9.15.
        assertEquals("9.15", text(sales, R.id.count_price));

        tap(sales.findViewById(R.id.previewBut));
        AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("9.15", text(preview, R.id.count_price));
        ListView rows = preview.findViewById(R.id.Sale_list);
        // The preview's adapter row is built directly so its delete button can be pressed;
        // deletion waits for the confirmation below.
        tap(rows.getAdapter().getView(1, null, rows).findViewById(R.id.patient_list_But_7)); // 可口可乐
        positive();
        // With the line gone only the 6.00 goods remain, shown alike in the preview and the sales
        // screen.
        assertEquals("6.00|6.00|1.0", text(preview, R.id.count_price) + "|" + text(sales, R.id.count_price) + "|"
                + text(sales, R.id.CommodityNumber_text));
        preview.findViewById(R.id.Empty).performClick();
        positive();
        assertEquals("0.00|0.0", text(sales, R.id.count_price) + "|" + text(sales, R.id.CommodityNumber_text));
        // With an empty cart checkout must not open the payment screen and shows a toast instead.
        tap(sales.findViewById(R.id.Submit));
        assertEquals("您未采购任何商品哦!", AppHost.toast());
    }

    @Test
    public void categoryAndSearch() throws Exception {
        SalesGoodsActivity sales = openSales();
        GridView grid = sales.findViewById(R.id.grdivew_Commodity);
        // Six goods before any category is chosen; the category and the search each narrow the
        // list, and the loads finish asynchronously, hence the waits.
        assertEquals(6, grid.getAdapter().getCount());
        tap(find(sales.getWindow().getDecorView(), "饮料"));
        host.waitFor(() -> grid.getAdapter().getCount() == 2);
        // The right title button reveals the search box, which is checked to be visible before
        // text is entered.
        sales.findViewById(R.id.rightBut).performClick();
        EditText search = sales.findViewById(R.id.text_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("可乐");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("可口可乐", ((HomeFragmentAdapter) grid.getAdapter()).getData().optJSONObject(0).optString("goodsName"));
    }

    @Test
    public void sideMenuSignsOut() throws Exception {
        SalesGoodsActivity sales = openSales();
        View screen = sales.getWindow().getDecorView();
        // The swipe starts 5 px above the bottom edge and moves from x 10 to x 300 within 100 ms,
        // which opens the side menu.
        int y = screen.getHeight() - 5;
        long now = SystemClock.uptimeMillis();
        sales.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        sales.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300, y, 0));
        View signOut = find(screen, "注销");
        assertTrue(signOut.isShown());
        ((View) find(screen, "退货").getParent()).performClick();
        assertEquals(ReturnGoodsActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        ((View) find(screen, "签到").getParent()).performClick();
        assertEquals(M35DeviceActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        ((View) signOut.getParent()).performClick();
        positive();
        assertTrue(sales.isFinishing());
        // Sign-out finishes the screen at once, but the server's session is removed later, so the
        // test waits for the sessions table to empty.
        host.waitFor(() -> host.server.store.table("sessions").isEmpty());
    }

    @Test
    public void tablePickerOpensSalesForATable() throws Exception {
        Activity home = home();
        // With table service on, the first home grid item opens the table picker instead of the
        // sales screen.
        host.app.getSharedPreferences("userInfo", 0).edit().putString("tableService", "Y").commit();
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, 0, 0);
        TsShopTableActivity tables = (TsShopTableActivity) host.next();
        GridView grid = tables.findViewById(R.id.grdivew);
        // Three tables load at first and the category filter leaves one, whose name travels to the
        // sales screen in the gcjson extra.
        host.waitFor(() -> grid.getAdapter().getCount() == 3);
        tap(find(tables.getWindow().getDecorView(), "包间"));
        host.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(SalesGoodsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("牡丹厅", JSONObject.parseObject(intent.getStringExtra("gcjson")).getString("tableName"));
    }

    @Test
    public void wholeOrderDiscountAndCashChecks() throws Exception {
        // A rebate of 85: discounts of 80, or a price of 10 on 110.00, are refused below, while 90
        // is accepted.
        host.server.store.get("accounts", "13800138000").put("rebate", "85");
        SalesGoodsActivity sales = openSales();
        GridView grid = sales.findViewById(R.id.grdivew_Commodity);
        // Two of position 4 at 55.00 each give 110.00 due.
        tapGoods(grid, 4);
        tapGoods(grid, 4);
        PaymentInformationActivity pay = checkout(sales);
        salesman("9999");
        // An unknown salesman number is refused with a toast, and the payment screen stays usable.
        host.waitFor(() -> "营业员不存在".equals(AppHost.toast()));
        tap(pay.findViewById(R.id.Cash));
        type(pay.getWindow().getDecorView(), "100");
        tap(pay.findViewById(R.id.Confirmation));
        // 100 received is less than the 110.00 due.
        assertEquals("已收金额必须大于应收金额！", AppHost.toast());
        // The 0 is appended, making 1000, whose change of 890 is over the 100 limit.
        type(pay.getWindow().getDecorView(), "0");
        tap(pay.findViewById(R.id.Confirmation));
        assertEquals("找零金额不能超过100人民币！", AppHost.toast());

        tap(pay.findViewById(R.id.rightBut));
        Dialog price = ShadowDialog.getLatestDialog();
        price.findViewById(R.id.But3).performClick();
        type(price.findViewById(R.id.SpecifyPrice).getRootView(), "10");
        price.findViewById(R.id.buttonSure).performClick();
        assertEquals("您折扣值无法进行确认，请重新输入!", AppHost.toast());
        // The price dialog is closed without effect before the discount dialog is tried.
        price.findViewById(R.id.leftButton).performClick();

        tap(pay.findViewById(R.id.rightBut));
        Dialog discount = ShadowDialog.getLatestDialog();
        type(discount.findViewById(R.id.tvDisountRate).getRootView(), "80");
        discount.findViewById(R.id.buttonSure).performClick();
        assertEquals("您折扣值无法进行确认，请重新输入!", AppHost.toast());
        discount.findViewById(R.id.btnBackSpace1).performClick();
        type(discount.findViewById(R.id.tvDisountRate).getRootView(), "90");
        discount.findViewById(R.id.buttonSure).performClick();
        // 90 percent of 110.00 is 99.00, leaving a discount of 11.00.
        assertEquals("11.00|99.00", text(pay, R.id.zkje_textview) + "|" + text(pay, R.id.ysje1));
        tap(pay.findViewById(R.id.Cash));
        // No amount is typed, and the stored sale shows cash taken as exactly the 99.00 due.
        tap(pay.findViewById(R.id.Confirmation));
        host.waitFor(() -> !host.server.store.table("sales").isEmpty());
        JSONObject sale = onlySale();
        assertEquals("110.00|99.00|11.00|99.00", sale.getString("ssje") + "|" + sale.getString("netSales") + "|"
                + sale.getString("zkze") + "|" + sale.getString("rmbAmount"));
    }

    @Test
    public void instalmentShowsItsQrCode() throws Exception {
        SalesGoodsActivity sales = openSales();
        // The instalment flag is read from preferences after the sales screen opened, and it still
        // enables the instalment button on the payment screen.
        host.app.getSharedPreferences("userInfo", 0).edit().putBoolean("Instalment", true).commit();
        tapGoods(sales.findViewById(R.id.grdivew_Commodity), 4);
        PaymentInformationActivity pay = checkout(sales);
        salesman("1001");
        tap(pay.findViewById(R.id.but_instalment));
        // Reset clears the amount field before confirming, as in payByCard.
        pay.findViewById(R.id.Reset).performClick();
        tap(pay.findViewById(R.id.Confirmation));
        host.waitFor(() -> shadowOf(host.app).getLatestPopupWindow() != null);
        PopupWindow qr = shadowOf(host.app).getLatestPopupWindow();
        assertEquals("分期支付", ((TextView) qr.getContentView().findViewById(R.id.titleName)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) qr.getContentView().findViewById(R.id.imageView1)).getDrawable()).getBitmap());
        JSONObject sale = onlySale();
        // One item at position 4 gives 55.00 on instalment, stored as not yet complete.
        assertEquals("55.00|N", sale.getString("instalmentAmount") + "|" + sale.getString("isComplete"));
        qr.getContentView().findViewById(R.id.Sign_out).performClick();
        assertEquals(SalesGoodsActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The card's expiry (its own, 3107) goes with the sale and onto the slip, previewed and printed, as 07/31. */
    @Test
    public void bankCardSwipedPinMacAndSignature() throws Exception {
        // The value is YYMM; the slip shows it as MM/YY, so 3107 prints as 07/31, and an earlier
        // date such as 2001 is declined in expiredCardIsDeclined.
        System.setProperty("card.expiry", "3107");
        PaymentInformationActivity pay = payByCard();
        // The signature screen is peeked, not taken, so the intent can be checked and then passed
        // to host.next below.
        host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Intent signature = shadowOf(host.app).peekNextStartedActivity();
        assertEquals(ElectronicSignatureActivity.class.getName(), signature.getComponent().getClassName());
        JSONObject sale = onlySale();
        // 3.50 + 8.00 = 11.50; the card number is masked except its first six and last four
        // digits, and the signature field is still empty because signing comes after.
        assertEquals("11.50|622260*********5674||3107", sale.getString("bankCardAmount") + "|" + sale.getString("paymentType1")
                + "|" + sale.getString("signature") + "|" + sale.getString("expDate"));
        // The signature screen gets the same reference number the sale was stored with.
        assertEquals(sale.getString("ref"), signature.getStringExtra("REF"));
        assertTrue(pay.isFinishing());
        // Signs the slip on the signature screen and returns the print or preview choice screen
        // that follows.
        Activity choice = host.signSlip(host.next());
        pay.printerData.conn.mGpService.openPort(0, 4, "00:19:0E:A0:11:22", 0);
        String receipt = printed(() -> choice.findViewById(R.id.printBut_Relative).performClick());
        // Matches the whole slip in dotall mode, so the expiry line may sit anywhere with any run
        // of spaces before 07/31.
        assertTrue(receipt, receipt.matches("(?s).*\n有效期\\(EXP DATE\\): +07/31\n.*"));
        choice.findViewById(R.id.PreviewBut_Relative).performClick();
        assertTrue(AppHost.screen(host.next()).contains("07/31\n"));
    }

    /** Merchants of the shop whose reader is an M35, or an M20: the back end checks each one's card data its own way. */
    @Test
    public void bankCardOnTheM35AndTheM20() throws Exception {
        // Each row holds the merchant account, the reader's factory code, its model name, its
        // serial number and its address.
        String[][] readers = { { "13700000035", "LD", "M35", CommunicationManagerBase.serialNumber(), CommunicationManagerBase.address() },
                { "13700000020", "HX", "M20", hisense.DeviceManager.serialNumber(), hisense.DeviceManager.address() } };
        for (String[] model : readers) {
            // Resets the reader connection so that each pass pairs with its own reader.
            host.readerOff();
            // Clones the base account so each pass gets its own merchant with the same settings
            // under a new account number.
            JSONObject account = (JSONObject) host.server.store.get("accounts", "13800138000").clone();
            account.put("account", model[0]);
            host.server.store.put("accounts", model[0], account);
            host.server.store.put("readers", model[3], JSONObject.parseObject("{machineno:'" + model[3] + "',account:'" + model[0]
                    + "',factory:'" + model[1] + "',machineName:'" + model[2] + "',m35maccode:'" + model[4] + "',posStep:'N'}"));
            // Cleared each pass so onlySale finds just this pass's sale.
            host.server.store.table("sales").clear();
            payByCard(model[0]);
            host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null);
            // The model name is the assertion message, so a failure names the reader that failed.
            assertEquals(model[2], ElectronicSignatureActivity.class.getName(),
                    shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(model[2], "11.50", onlySale().getString("bankCardAmount"));
        }
    }

    @Test
    public void expiredCardIsDeclined() throws Exception {
        System.setProperty("card.expiry", "2001");
        PaymentInformationActivity pay = payByCard();
        host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "过期卡".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // A declined card stores no sale; confirming the dialog then finishes the payment screen.
        assertTrue(host.server.store.table("sales").isEmpty());
        positive();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void icCardSendsItsCompletion() throws Exception {
        System.setProperty("card.mode", "ic");
        payByCard();
        // Waits for the chip sale to carry its tc value and for the TC_request preference to be
        // empty again after the completion is sent.
        host.waitFor(() -> !host.server.store.table("sales").isEmpty() && onlySale().getString("tc") != null
                && host.app.getSharedPreferences("userInfo", 0).getString("TC_request", "").isEmpty());
        assertEquals(ElectronicSignatureActivity.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void externalStartTakesItsSessionAndGoods() throws Exception {
        JSONObject login = new JSONObject();
        // disableBusiMan skips the salesman dialog, and the reader listed here is the one
        // deviceInfo names.
        login.put("value", JSONObject.parseObject("{\"agentType\":\"yzf\",\"orgId\":\"2001\",\"userId\":\"1001\","
                + "\"disableBusiMan\":true,\"goodsId\":\"605\",\"shortName\":\"明记便利店\",\"posList\":[{\"machineno\":"
                + "\"N30000123456\",\"m35maccode\":\"8C:DE:52:12:34:56\",\"factory\":\"XDL\",\"posStep\":\"Y\"}]}"));
        JSONObject value = new JSONObject();
        value.put("sessionID", host.server.openSession("13800138000"));
        value.put("loginParam", login.toJSONString());
        // 55 × 2 gives the 110.00 total checked below.
        value.put("goodMsg", "{\"goodsName\":\"蒙牛纯牛奶\",\"saleAmt\":55,\"goodsQuatity\":2}");
        value.put("account", "13800138000");
        value.put("paymentOrderID", "MG0001");
        value.put("deviceInfo", "{\"machineno\":\"N30000123456\"}");
        Intent intent = new Intent(host.app, PaymentInformationActivity.class).putExtra("payment", "migang")
                .putExtra("RunEnvironment", 1)
                .putExtra("value", CryptoUtils.encryptWithTime("", value.toJSONString(), "@fa112ae11e3c8f356f5b3643feeb995b"));
        // The screen selects the card on start, and that selection is a tap subject to the 500 ms
        // guard.
        Thread.sleep(500); // the screen selects the card through Button_Utils' double-tap guard
        PaymentInformationActivity pay = (PaymentInformationActivity) host.start(intent);
        // The cash amount field is relabelled for the bank card, and cash payment is disabled.
        assertEquals("110.00|110.00|银行卡：", text(pay, R.id.xsje) + "|" + text(pay, R.id.xj) + "|" + text(pay, R.id.text_xj));
        assertFalse(pay.findViewById(R.id.Cash).isEnabled());
        // The session passed in replaces the app's stored session id.
        assertEquals(value.getString("sessionID"), host.app.getSharedPreferences("userInfo", 0).getString("HuiShua_sessionId", ""));
        pay.findViewById(R.id.leftButton).performClick();
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Backing out reports status 0 for the caller's order id, with RESULT_OK.
        assertEquals("MG0001|0", result.getStringExtra("paymentOrderID") + "|" + result.getIntExtra("status", -1));
        // A login value that can't be read ends the screen instead of selling under the session kept from before.
        assertTrue(host.start(intent.putExtra("value", "")).isFinishing());
    }

    /** Logs in (the reader taken as holding its keys) and opens the sales screen from the home grid. */
    private SalesGoodsActivity openSales() {
        // Logs in through home so that the reader state set there applies.
        return openSales(home());
    }

    private Activity home() {
        // The reader's posStep is set to Y before logging in.
        host.server.store.get("readers", "N30000123456").put("posStep", "Y");
        return host.login(host.toLogin(), "13800138000", "123456");
    }

    private SalesGoodsActivity openSales(Activity home) {
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, 0, 0);
        SalesGoodsActivity sales = (SalesGoodsActivity) host.next();
        // Lets the new screen's queued start-up work run before its views are read.
        host.idle(Duration.ZERO);
        GridView grid = sales.findViewById(R.id.grdivew_Commodity);
        // Goods load asynchronously; waiting for a non-empty adapter keeps tapGoods from clicking
        // before the grid is filled.
        host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return sales;
    }

    /**
     * Logs in (the reader's keys downloaded on the way), sells 可口可乐 and 乐事薯片 (11.50) and pays them by bank card on
     * the reader.
     */
    private PaymentInformationActivity payByCard() throws Exception {
        return payByCard("13800138000");
    }

    private PaymentInformationActivity payByCard(String account) throws Exception {
        // With disableBusiMan set the payment screen asks for no salesman, so payByCard never
        // calls salesman.
        host.server.store.get("accounts", account).put("disableBusiMan", true);
        SalesGoodsActivity sales = openSales(host.homeWithKeys(account));
        tapGoods(sales.findViewById(R.id.grdivew_Commodity), 0);
        tapGoods(sales.findViewById(R.id.grdivew_Commodity), 2);
        PaymentInformationActivity pay = checkout(sales);
        tap(pay.findViewById(R.id.BankCard));
        // Reset clears the amount field before the card payment is confirmed.
        pay.findViewById(R.id.Reset).performClick();
        tap(pay.findViewById(R.id.Confirmation));
        return pay;
    }

    private PaymentInformationActivity checkout(SalesGoodsActivity sales) throws InterruptedException {
        tap(sales.findViewById(R.id.Submit));
        PaymentInformationActivity pay = (PaymentInformationActivity) host.next();
        // Lets the payment screen's start-up work run so that its salesman dialog exists before
        // salesman reads it.
        host.idle(Duration.ZERO);
        return pay;
    }

    /** Types the salesman's number into the dialog the payment screen asks with and confirms it. */
    private void salesman(String number) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(number);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        host.idle(Duration.ZERO);
    }

    /** Confirms the dialog the app asked with last (its answer reaches the app through the main looper). */
    private void positive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(Duration.ZERO);
    }

    private JSONObject onlySale() {
        Collection<JSONObject> sales = host.server.store.table("sales").values();
        // Fails unless exactly one sale exists, so tests clear or start from an empty sales table.
        assertEquals(1, sales.size());
        return sales.iterator().next();
    }

    /** Button_Utils ignores a tap within 500 ms of the last one, by the real clock. */
    private static void tap(View view) throws InterruptedException {
        // Waits on the real clock, since the looper's clock does not reset the guard.
        Thread.sleep(500);
        view.performClick();
    }

    private static void tapGoods(GridView grid, int position) throws InterruptedException {
        // Goods taps pass the same 500 ms guard as tap.
        Thread.sleep(500);
        grid.performItemClick(null, position, position);
    }

    /** Presses the digits on the keypad of the view. */
    private static void type(View keypad, String digits) {
        for (char c : digits.toCharArray()) {
            // Only digits 0 to 9 are allowed; c − '0' indexes KEYS, so '7' presses R.id.button7.
            keypad.findViewById(KEYS[c - '0']).performClick();
        }
    }

    private static String text(Activity screen, int id) {
        // Casts without checking, so the id must name a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        // Same lookup as the activity overload, for views inside a dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The view showing that text. */
    private static View find(View root, String text) {
        // Depth-first search in child order: the first TextView with exactly this text wins, and
        // null comes back when none matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text the printer stand-in printed on printer 0 while the job ran. */
    private String printed(Runnable job) throws Exception {
        // The printer.out property, when set, overrides the default printer folder under the app's
        // files directory.
        String dir = System.getProperty("printer.out");
        File file = new File(dir != null ? new File(dir) : new File(host.app.getFilesDir(), "printer"), "printer0.txt");
        // Records the file's length first, so that only text written during the job is returned.
        int before = file.exists() ? (int) file.length() : 0;
        job.run();
        // The file must exist once the job has run, since it is read in full.
        byte[] all = Files.readAllBytes(file.toPath());
        // Decodes just the bytes appended after the before offset as UTF-8.
        return new String(all, before, all.length - before, UTF_8);
    }
}
