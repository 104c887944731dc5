package com.sh.yunrich.huishua.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.TlvUtils;
import com.sh.yunrich.huishua.AppHost;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.devices.DeviceManager2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import readersim.ReaderSim;

@RunWith(RobolectricTestRunner.class)
public class OtherReadersJobsTest {

    @Rule
    public final AppHost host = new AppHost();

    /** The seed merchant's ME30 is not at hand: on the key screen it picks an M35, which takes its keys, payments. */
    @Test
    public void m35ChosenAtLoginPaysAndIsManaged() {
        // The ME30 serial is set to one the seed merchant has no reader under, so login stops on
        // the key screen.
        System.setProperty("me30.sn", "N30000999999");
        Activity keys = host.login(host.toLogin(), "13800138000", "123456");
        // Model 0 on the chooser grid is the M35.
        bind(keys, 0);
        host.waitFor(() -> "安装成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject reader = host.server.store.get("readers", "8800000135");
        // The reader found by the pairing is stored with factory LD.
        assertEquals("LD", reader.getString("factory"));
        // posStep turns Y once the reader has taken its keys.
        host.waitFor(() -> "Y".equals(reader.getString("posStep")));
        payAndManage(keys, "M35-8800000135");
    }

    /** A new merchant registers with an M20; once opened, it logs in, the M20 takes its keys, card payments. */
    @Test
    public void m20RegisteredWithPaysAndIsManaged() {
        Activity regist = host.registrationForm();
        type(regist, R.id.et_phoneNum, "13712345678");
        regist.findViewById(R.id.btn_sendsms).performClick();
        host.waitFor(() -> host.server.store.get("authCodes", "13712345678") != null);
        type(regist, R.id.et_confirmNum, host.server.store.get("authCodes", "13712345678").getString("code"));
        type(regist, R.id.et_loginPassword, "654321");
        type(regist, R.id.et_confirm_loginPassword, "654321");
        regist.findViewById(R.id.scandevices_bt).performClick();
        // Model 2 on the chooser grid is the M20.
        bind(regist, 2);
        regist.findViewById(R.id.btn_next).performClick();
        host.waitFor(() -> ShadowToast.showedToast("注册成功！"));
        JSONObject reader = host.server.store.get("readers", "00000000002000000001");
        assertEquals("13712345678", reader.getString("account"));
        assertEquals("HX", reader.getString("factory"));

        // the merchant is opened (its forms as in ReaderJobsTest); the app is closed, its link to the reader with it
        JSONObject account = host.server.store.get("accounts", "13712345678");
        account.put("yzfOpen", "Y");
        host.server.store.get("orgs", account.getString("orgId")).put("shortName", "李记小吃");
        // Dropping the link forces the login that follows to pair the M20 again.
        hisense.DeviceManager.getInstance().disconnect();
        Activity keys = host.login(host.toLogin(), "13712345678", "654321");
        host.waitFor(() -> "安装成功！".equals(ShadowToast.getTextOfLatestToast()));
        host.waitFor(() -> "Y".equals(reader.getString("posStep")));
        // The login after registration does not add a second reader record for the account.
        assertEquals(1, host.server.store.find("readers", "account", "13712345678").size());
        payAndManage(keys, "M20-00000000002000000001");
    }

    /** BER-TLV as the Landi packets carry it: two-byte tags and one-, two- and three-byte lengths. */
    @Test
    public void landiBerTlv() {
        byte[] mac = ReaderSim.random(8);
        byte[] modulus = ReaderSim.random(128);
        byte[] dol = ReaderSim.random(300);
        byte[] tlv = TlvUtils.makeTlvHex(Arrays.asList(new BERTLV("9F26", mac), new BERTLV("DF02", modulus),
                new BERTLV("FF56", dol)));
        String hex = ReaderSim.hex(tlv);
        // The 128-byte value takes the two-byte length 81 80. The 300-byte value takes the
        // three-byte length 82 01 2C (0x012C = 300).
        assertTrue(hex.startsWith("9F2608" + ReaderSim.hex(mac) + "DF028180" + ReaderSim.hex(modulus) + "FF5682012C"));
        Map<String, BERTLV> back = TlvUtils.parseTLV(tlv);
        assertArrayEquals(mac, back.get("9F26").getValueBytes());
        assertArrayEquals(modulus, back.get("DF02").getValueBytes());
        assertArrayEquals(dol, back.get("FF56").getValueBytes());
    }

    /** The M20 answers a master key with the key's check value, which its driver compares with the one it was sent. */
    @Test
    public void m20DriverRefusesAMasterKeyWithAnotherCheckValue() {
        byte[] key = ReaderSim.random(16);
        // The manufacturer is stored as HX before the driver is built.
        host.app.getSharedPreferences("userInfo", 0).edit().putString("manufacturer", "HX").commit();
        List<Object> replies = new ArrayList<Object>();
        Activity screen = host.start(new Intent(host.app, ChooseFactoryAct.class));
        DeviceManager2 driver = new DeviceManager2(screen, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.obj);
            }
        });
        driver.sendPair(hisense.DeviceManager.address(), "M20");
        // The first reply comes from pairing, so the key answers follow it.
        host.waitFor(() -> driver.isConnected() && !replies.isEmpty());
        // The check value here belongs to another random key, and the driver answers error289.
        driver.sendTaggedOut(ReaderSim.hex(key), ReaderSim.hex(ReaderSim.kcv(ReaderSim.random(16))), 289);
        host.waitFor(() -> replies.size() == 2);
        driver.sendTaggedOut(ReaderSim.hex(key), ReaderSim.hex(ReaderSim.kcv(key)), 289);
        host.waitFor(() -> replies.size() == 3);
        // Index 0 holds the pairing reply, so the key answers sit at indices 1 and 2.
        assertEquals(Arrays.asList("error289", "succ289"), replies.subList(1, 3));
    }

    /**
     * From the key screen: home, a swiped and an IC card payment on the quick receipt, each signed, approved by the
     * back end; then the reader-management screen: reconnect, download the keys again, firmware check.
     */
    private void payAndManage(Activity keys, String readerName) {
        // This leaves the key screen for home.
        keys.findViewById(R.id.progressBar_totle).performClick();
        Activity home = host.next();
        pay("12.5");
        // This is still set for the second payment, which takes the IC path.
        System.setProperty("card.mode", "ic");
        pay("300");
        List<JSONObject> sales = host.server.store.find("sales", "paymentType1", "622260*********5674");
        assertEquals(2, sales.size());
        assertEquals("12.50", sales.get(0).getBigDecimal("bankCardAmount").toPlainString());
        assertEquals("300.00", sales.get(1).getBigDecimal("bankCardAmount").toPlainString());
        assertEquals("80", ReaderSim.parseTlv(ReaderSim.unhex(sales.get(1).getString("icData"))).get("9F27"));

        AdapterView<?> grid = home.findViewById(R.id.gv_fun);
        // Tile 9 opens the screen whose fourth line leads to reader management.
        grid.performItemClick(grid.getChildAt(9), 9, 9);
        host.next().findViewById(R.id.rl_line4).performClick();
        host.next().findViewById(R.id.rl_M35Manager).performClick();
        Activity readers = host.next();
        AdapterView<?> list = readers.findViewById(R.id.lv_device);
        assertTrue(AppHost.screen(readers).contains(readerName + "\n已连接"));
        // The last row of the list is the reader now in use.
        int last = list.getChildCount() - 1;
        View row = list.getChildAt(last);
        assertEquals(readerName, ((TextView) row.findViewById(R.id.tv_deviceSn)).getText().toString());
        row.performClick();
        // Tapping the row reconnects it. Once the list redraws, the old row view is replaced and
        // the reader shows as connected again.
        host.waitFor(() -> list.getChildAt(last) != row && AppHost.screen(readers).contains(readerName + "\n已连接"));
        assertTrue(AppHost.screen(readers).contains("ver:"));
        readers.findViewById(R.id.rl_afreshKey).performClick();
        host.waitFor(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast()));
        readers.findViewById(R.id.rl_romUpdate).performClick();
        host.waitFor(() -> "当前固件是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A card payment of that amount on the quick receipt, signed; its e-receipt shows the card and the amount. */
    private void pay(String amount) {
        Activity receipt = host.start(new Intent(host.app, QuickReceiptAct.class).putExtra("From", "JY"));
        host.pay(receipt, amount);
        String slip = AppHost.screen(host.sign(host.nextStarted()));
        assertTrue(slip.contains("622260*********5674\n"));
        // setScale(2) turns "12.5" into 12.50 and "300" into 300.00, as the slip prints them.
        assertTrue(slip.contains("RMB：" + new java.math.BigDecimal(amount).setScale(2) + "\n"));
    }

    /**
     * On the reader chooser the caller started, picks the model and the reader its search finds; the chooser's result
     * reaches the caller once the pairing screen has closed, as on Android.
     */
    private void bind(Activity caller, int model) {
        host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        Activity factory = host.start(chooser);
        ((AdapterView<?>) factory.findViewById(R.id.gv_device)).getChildAt(model).performClick();
        Activity pairing = host.next();
        AdapterView<?> found = pairing.findViewById(R.id.listview);
        host.waitFor(() -> found.getChildCount() > 0);
        // The first reader the search finds is chosen.
        found.performItemClick(found.getChildAt(0), 0, 0);
        host.waitFor(pairing::isFinishing);
        // Robolectric does not deliver the chooser's result, so the caller is handed a cancel once
        // the pairing screen is finishing.
        shadowOf(caller).receiveResult(chooser, Activity.RESULT_CANCELED, null);
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }
}
