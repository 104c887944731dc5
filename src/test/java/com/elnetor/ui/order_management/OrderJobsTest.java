/*
 * Exercises the online-order screens and the shop authorisation end to end against the AppHost
 * server. Orders are seeded into its onlineOrders store, and the list is reached from the home
 * grid. Touch events, clicks and dialogs then drive paging, tab filters, closing, delivery and the
 * trace view. Results pass from finished screens to their parents only through back(), and each
 * new screen is taken with host.next() after the tap that starts it. tap() dispatches a down and
 * an up event after a 500 ms real-time wait. drag() sends ten timed moves so that the list's
 * pull-to-refresh and load-more react as they would to a finger. The authorisation test fetches
 * and posts the web page itself over HTTP, since the web view loads nothing.
 */
package com.elnetor.ui.order_management;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sh.yunrich.huishua.AppHost;
import com.sh.yunrich.huishua.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import config.SiteConfig;

/** The online-shop orders (list, detail and close, deliver and trace) and the shop authorisation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the order detail's lines fit under its fields
public class OrderJobsTest {

    @Rule
    public final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        // Runs before each test: the store's reader entry is marked posStep "Y" before any login.
        host.server.store.get("readers", "N30000123456").put("posStep", "Y");
    }

    @Test
    public void listByTabWithPagingAndRefresh() throws Exception {
        // The loop creates T10 to T29, with their days taken from i, so T29 is the newest at
        // 2024-04-29.
        for (int i = 10; i < 30; i++) { // 20 more unpaid orders: 21 in the tab 待付款, two pages of 15
            order("T" + i, "待付款", "2024-04-" + i + " 10:00:00");
        }
        OrderInquiryActivity list = orders();
        // The newest order heads the list. A row reads time, state, amount and order number, and
        // the amount 3.00 comes from the single line of unit price 3.
        assertTrue(AppHost.screen(list).contains("2024-04-29 10:00:00\n待付款\n￥3.00\nT29\n"));

        tap(list, tab(list, 0)); // 待付款
        // Tapping a tab reloads only the first page, which holds 15 orders.
        host.waitFor(() -> list.orderList.length() == 15);
        ListView rows = (ListView) list.orderListView.getChildAt(0);
        // At most 20 upward drags, stopping once the last row is visible. Each drag moves from 20
        // px above the bottom to about 20 px below the top, since dy is -height + 40.
        for (int i = 0; i < 20 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
            drag(list, rows, -rows.getHeight() + 40); // up to the end: the next page loads
        }
        // Reaching the end loads page 2, which brings the tab to 21 orders: the 20 seeded ones
        // plus the store's earlier unpaid order.
        host.waitFor(() -> list.orderList.length() == 21);
        for (int i = 0; i < 20 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
            drag(list, rows, -rows.getHeight() + 40);
        }
        assertTrue(AppHost.screen(list).contains("E20240301001\n"));
        // After the last page, the footer shows that everything is loaded.
        assertTrue(AppHost.screen(list).contains("已加载全部"));

        order("T30", "待付款", "2024-04-30 10:00:00");
        // Starting at a quarter of the height and moving 3/4 of the height minus 20 ends the drag
        // 20 px above the bottom. Repeated drags scroll back to the top and then pull, until
        // pageNo leaves 2.
        for (int i = 0; i < 20 && list.pageNo == 2; i++) {
            drag(list, rows, rows.getHeight() * 3 / 4 - 20); // back to the top and pulled on: page 1 again
        }
        // The pull reloads page 1, so the count drops back to 15, and the order added meanwhile
        // appears.
        host.waitFor(() -> list.orderList.length() == 15);
        assertTrue(AppHost.screen(list).contains("T30\n"));

        order("T31", "已关闭", "2024-05-01 10:00:00"); // in no tab but the all-states list
        tap(list, tab(list, 0)); // the chosen tab again: every state
        // With every state shown, the newest order, T31, comes first even though it is closed.
        host.waitFor(() -> list.orderList.length() == 15 && list.orderList.optJSONObject(0).optString("orderNo").equals("T31"));
        tap(list, tab(list, 1)); // 待发货
        // Only one order awaits delivery: the store's order of 40.00.
        host.waitFor(() -> list.orderList.length() == 1);
        assertTrue(AppHost.screen(list).contains("待发货\n￥40.00\nE20240302002\n"));

        list.findViewById(R.id.OrderBut).performClick(); // the filter: all orders
        assertTrue(list.alertOrder.isShowing());
        // Choosing the first entry closes the filter popup.
        list.alertOrder.Layout1.performClick();
        assertFalse(list.alertOrder.isShowing());
    }

    @Test
    public void closeUnpaidOrder() throws Exception {
        OrderInquiryActivity list = orders();
        Activity detail = open(list, "E20240301001");
        // The detail lists number, state, receiver, phone, address, message, totals, each line,
        // and finally the action button's label.
        assertTrue(AppHost.screen(detail).contains("E20240301001\n待付款\n收货人：\n陈晓\n电话：\n13700137001\n收货地址：\n"
                + "上海市上海市徐汇区漕溪北路88号\n买家留言：\n请尽快发货\n共1件商品 合计21.00元（含0元运费）\n可口可乐\n￥3.50\nX6\n关闭订单\n"));

        // Operation3 is the detail's single action button. Its label and action follow the order's
        // state: closing here, delivering or viewing the trace in the other tests.
        detail.findViewById(R.id.Operation3).performClick(); // 关闭订单
        host.waitFor(detail::isFinishing);
        // Parent first, child second: the list receives the finished detail's result.
        back(list, detail);
        // Once the reload from the result arrives, the closed order is at position 1 and shows as
        // closed.
        host.waitFor(() -> list.orderList.optJSONObject(1).optString("orderStatus").equals("已关闭"));
        assertEquals("已关闭", host.server.store.get("onlineOrders", "E20240301001").getString("orderStatus"));
        tap(list, tab(list, 4)); // 异常: the orders out of the usual course
        // Only the closed order lies in that tab.
        host.waitFor(() -> list.orderList.length() == 1);
        assertTrue(AppHost.screen(list).contains("已关闭\n￥21.00\nE20240301001\n"));
    }

    @Test
    public void deliverThenTrace() throws Exception {
        OrderInquiryActivity list = orders();
        Activity detail = open(list, "E20240302002");
        detail.findViewById(R.id.Operation3).performClick(); // 确认发货
        Activity delivery = host.next();
        // Linear3 opens the carrier choice dialog, and the click picks the second entry.
        delivery.findViewById(R.id.Linear3).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 顺丰速运
        ((TextView) delivery.findViewById(R.id.out_sid)).setText("SF1234567890");
        delivery.findViewById(R.id.Operation3).performClick(); // 确认
        host.waitFor(delivery::isFinishing);
        // The delivery's result makes the detail finish as well. The detail's own result is then
        // handed on to the list.
        back(detail, delivery);
        assertTrue(detail.isFinishing());
        back(list, detail); // the list shows the order delivered
        // After the reload, the delivered order sits at position 0.
        host.waitFor(() -> list.orderList.optJSONObject(0).optString("orderStatus").equals("已发货"));

        // Opened again, the same button now leads to the trace.
        detail = open(list, "E20240302002");
        detail.findViewById(R.id.Operation3).performClick(); // 查看物流
        Activity trace = host.next();
        // The trace shown is built from the chosen carrier and the waybill number typed in.
        host.waitFor(() -> AppHost.screen(trace).contains("商家已发货，顺丰速运，运单号 SF1234567890"));
        assertTrue(AppHost.screen(trace).contains("物流公司：\n顺丰速运\n"));
    }

    @Test
    public void deliveryRefusedWithoutWaybillAndWithoutExpress() throws Exception {
        host.login(host.toLogin(), "13800138000", "123456");
        // Starts the delivery screen directly, after a login. Its extras are the order's state and
        // the order's JSON exactly as the store holds it.
        Intent intent = new Intent(host.app, OrderDeliveryActivity.class).putExtra("orderStatus", "待发货")
                .putExtra("jsonItem", host.server.store.get("onlineOrders", "E20240302002").toJSONString());
        Activity delivery = host.start(intent);
        delivery.findViewById(R.id.Linear3).performClick();
        // A carrier other than the first, with the waybill field left empty, must be refused.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // 中通快递, no waybill number
        delivery.findViewById(R.id.Operation3).performClick();
        // String.valueOf makes a missing message compare unequal instead of throwing.
        host.waitFor(() -> "请填写物流单号".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(delivery.isFinishing());

        delivery.findViewById(R.id.Linear3).performClick();
        // The first entry needs no waybill, so the same confirm now succeeds.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 无需物流
        delivery.findViewById(R.id.Operation3).performClick();
        host.waitFor(delivery::isFinishing);
        JSONObject order = host.server.store.get("onlineOrders", "E20240302002");
        assertEquals("已发货", order.getString("orderStatus"));
        // The first trace entry records the delivery without a carrier.
        assertEquals("商家已发货，无需物流", order.getJSONArray("trace").getJSONObject(0).getString("status_desc"));
    }

    @Test
    public void authoriseYouzanShop() throws Exception {
        Activity home = host.login(host.toLogin(), "13800138000", "123456");
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, 10, 10); // 商家
        host.next().findViewById(R.id.ShopAuthorization).performClick();
        Activity shops = host.next();
        // Before authorising, the shop row shows the not-authorised count and the button label.
        host.waitFor(() -> AppHost.screen(shops).contains("有赞商城\n未授权-个店铺\n立即授权\n"));
        shops.findViewById(R.id.patient_list_But_1).performClick();
        OrderWebActivity web = (OrderWebActivity) host.next();
        // Robolectric's web view records the URL but loads nothing, so the test fetches the page
        // itself.
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(SiteConfig.mtpUrl + "/"));

        // The page the web view shows; the merchant agrees on it.
        String page = http(url, null);
        assertTrue(page, page.contains("明记便利店 申请获取有赞店铺的订单"));
        // The page carries a hidden field named state. \w+ takes its value up to the closing
        // quote.
        Matcher state = Pattern.compile("name=\"state\" value=\"(\\w+)\"").matcher(page);
        assertTrue(state.find());
        // Posts the state back with the URL-encoded shop name, as the page's form would.
        assertTrue(http(SiteConfig.mtpUrl + "/Shopauthorization/youzan", "state=" + state.group(1) + "&shopName="
                + URLEncoder.encode("明记便利店", "UTF-8")).contains("授权成功"));

        web.findViewById(R.id.leftButton).performClick();
        // Closing the web screen and passing its result makes the shop list reload, which shows
        // the shop as authorised.
        back(shops, web);
        host.waitFor(() -> AppHost.screen(shops).contains("有赞商城\n已授权-个店铺\n已授权\n"));
    }

    /** An online order of the seed shop, with one line of 3.00. */
    private void order(String orderNo, String status, String createTime) {
        // fastjson accepts single quotes and unquoted keys. Every seeded order belongs to org 2001
        // and has one line of 1 × 3.
        JSONObject order = JSON.parseObject("{orgId:'2001', receiverName:'顾客', SalesOrderDtl:[{goodsName:'苹果', saleQty:1, unitPrice:'3'}]}");
        order.put("orderNo", orderNo);
        order.put("orderStatus", status);
        order.put("createTime", createTime);
        // The store key is the order number, so seeding the same number again would replace that
        // order.
        host.server.store.put("onlineOrders", orderNo, order);
    }

    /** From the start to the order list: log in, then the home grid's 查看订单. */
    private OrderInquiryActivity orders() {
        Activity home = host.login(host.toLogin(), "13800138000", "123456");
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, 3, 3);
        OrderInquiryActivity list = (OrderInquiryActivity) host.next();
        host.waitFor(() -> list.orderList.length() > 0);
        return list;
    }

    /** Taps the order's row in the list and returns its detail screen. */
    private Activity open(OrderInquiryActivity list, String orderNo) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches a view whose text contains the number. It only finds rows that
        // are currently laid out, and found.get(0) throws if none is.
        list.orderListView.findViewsWithText(found, orderNo, View.FIND_VIEWS_WITH_TEXT);
        tap(list, found.get(0));
        Activity detail = host.next();
        // Lets the detail run its start-up work before it is read.
        host.idle(Duration.ZERO);
        return detail;
    }

    private static View tab(OrderInquiryActivity list, int index) throws InterruptedException {
        Thread.sleep(500); // the tabs take no second tap within 500 ms
        // The tabs are the children of the flipper's current view, indexed from the left.
        return ((ViewGroup) list.viewFlipper.getCurrentView()).getChildAt(index);
    }

    /** Hands the result the child screen finished with to the screen that started it. */
    private void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        host.idle(Duration.ZERO);
    }

    /** A finger's tap on the view. */
    private void tap(Activity screen, View view) {
        try {
            Thread.sleep(500); // Button_Utils drops a tab tap within 500 ms (real time) of the last one
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        int[] xy = new int[2];
        // The centre of the view in window coordinates, which the activity's dispatch passes to
        // its window.
        view.getLocationInWindow(xy);
        float x = xy[0] + view.getWidth() / 2f;
        float y = xy[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms later at the same point, so it is read as a click rather than a
        // move.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the looper by 500 ms so that handlers posted by the tap run.
        host.idle(Duration.ofMillis(500));
    }

    /** A finger's slow drag over the view by dy pixels, down from its upper quarter or up from its bottom. */
    private void drag(Activity screen, View view, int dy) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        float x = xy[0] + view.getWidth() / 2f;
        // A downward drag starts at a quarter of the height, an upward one 20 px above the bottom.
        // For a height of 400 and dy of -360, the drag runs from y 380 to y 20.
        float y = dy > 0 ? xy[1] + view.getHeight() / 4f : xy[1] + view.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 100 ms apart, each a further tenth of dy. The up event comes at 1100 ms, at
        // the end point.
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + dy, 0));
        // One second of looper time lets scrolling settle and any load that was started run.
        host.idle(Duration.ofSeconds(1));
    }

    /** The page at the address (a GET), or the reply to the form sent there (a POST). */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // With a form, the request carries a URL-encoded body, which HttpURLConnection sends as a
        // POST.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(UTF_8));
        }
        // getInputStream throws on an error status, so a failed request fails the test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }
}
