package com.sh.yunrich.huishua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.newland.me.ConnUtils;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.qianhai.mpos.pininput.InputPinParameter;
import com.sh.yunrich.huishua.devices.DeviceManager2;
import com.sh.yunrich.huishua.ui.ChooseFactoryAct;
import com.sh.yunrich.huishua.ui.DownLoadKeyAct;
import com.sh.yunrich.huishua.ui.MainUiAct;
import com.sh.yunrich.huishua.util.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import readersim.ReaderSim;
import server.SmsApi;

@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own AppHost with a freshly
     * seeded store.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void registerWithReader() throws Exception {
        // A serial other than the seed reader N30000123456, which the login-based tests use.
        System.setProperty("me30.sn", "N30000654321");
        Activity regist = host.registrationForm();
        type(regist, R.id.et_phoneNum, "13912345678");
        regist.findViewById(R.id.btn_sendsms).performClick();
        // The code is sent asynchronously, so poll the outbox until it has a line for this phone
        // before reading the code.
        host.waitFor(() -> smsCode("13912345678") != null);
        type(regist, R.id.et_confirmNum, smsCode("13912345678"));
        type(regist, R.id.et_loginPassword, "654321");
        type(regist, R.id.et_confirm_loginPassword, "654321");
        type(regist, R.id.et_jyPw, "112233");
        type(regist, R.id.et_confirm_jyPw, "112233");
        // This tap starts the reader chooser; bindReader takes that started intent next.
        regist.findViewById(R.id.scandevices_bt).performClick();
        bindReader(regist, shadowOf(host.app).getNextStartedActivity());
        // After binding, the form shows the found reader's serial as the device name.
        assertEquals("N30000654321", ((TextView) regist.findViewById(R.id.tv_devices_name)).getText().toString());
        regist.findViewById(R.id.btn_next).performClick();
        host.waitFor(() -> ShadowToast.showedToast("注册成功！"));
        // After a successful registration, the same activity moves on to the merchant-opening part
        // of the form.
        assertTrue(AppHost.screen(regist).contains("开通商户"));
        JSONObject reader = host.server.store.get("readers", "N30000654321");
        assertEquals("13912345678", reader.getString("account"));
        // A new account starts with yzfOpen "N". Other tests set this value to get the merchant
        // form after login.
        assertEquals("N", host.server.store.get("accounts", "13912345678").getString("yzfOpen"));
        // The trade password is stored as CommonUtils.signByType of the typed value with type 1,
        // not as the typed text.
        assertEquals(CommonUtils.signByType("112233", 1), host.server.store.get("accounts", "13912345678").getString("transPwd"));
    }

    @Test
    public void registrationRefusesBadInput() {
        System.setProperty("me30.sn", "N30000654321");
        // Registration is reached from the login screen through a protocol screen.
        host.toLogin().findViewById(R.id.btn_regist).performClick();
        Activity protocol = host.next();
        // Next stays disabled until the agreement checkbox is ticked.
        assertFalse(protocol.findViewById(R.id.btn_protocol_next).isEnabled());
        protocol.findViewById(R.id.checkdate).performClick();
        protocol.findViewById(R.id.btn_protocol_next).performClick();
        Activity regist = host.next();
        View next = regist.findViewById(R.id.btn_next);
        // With every field empty, the first check to fail is the reader connection, which shows a
        // toast.
        next.performClick();
        assertEquals("请先连接设备！", ShadowToast.getTextOfLatestToast());
        // The failed check also started the reader chooser, and bindReader takes that intent.
        bindReader(regist, shadowOf(host.app).getNextStartedActivity());
        // Ten digits starting with 2 fail the phone check. The message goes into the field's hint,
        // not a toast.
        type(regist, R.id.et_phoneNum, "2391234567");
        next.performClick();
        assertEquals("*手机号码不正确!", hint(regist, R.id.et_phoneNum));
        type(regist, R.id.et_phoneNum, "13912345678");
        // This code was never sent. It passes the form and is refused only by the server below.
        type(regist, R.id.et_confirmNum, "000000");
        // Five characters is under the six-character minimum.
        type(regist, R.id.et_loginPassword, "12345");
        next.performClick();
        assertEquals("密码必须6位以上!", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.et_loginPassword, "123456");
        type(regist, R.id.et_confirm_loginPassword, "123465");
        next.performClick();
        assertEquals("*两次密码不一致", hint(regist, R.id.et_confirm_loginPassword));
        type(regist, R.id.et_confirm_loginPassword, "123456");
        next.performClick();
        // Once the other fields pass, the form still reports no connected reader, so the reader is
        // bound a second time through scandevices_bt.
        assertEquals("*请先连接上手刷设备", hint(regist, R.id.tv_devices_name));
        regist.findViewById(R.id.scandevices_bt).performClick();
        bindReader(regist, shadowOf(host.app).getNextStartedActivity());
        next.performClick();
        // The server rejects the made-up SMS code, and the test waits for the failure toast.
        host.waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration leaves no account row.
        assertNull(host.server.store.get("accounts", "13912345678"));
    }

    @Test
    public void merchantFormChecksIdCardCityAndPhotos() {
        // With yzfOpen "N", logging in routes the seed account to the merchant form instead of
        // home or key download.
        host.server.store.get("accounts", "13800138000").put("yzfOpen", "N");
        Activity regist = host.login(host.toLogin(), "13800138000", "123456");
        // The form is used with the reader connected, so wait until a fresh DeviceManager2 reports
        // the connection.
        host.waitFor(this::readerConnected);
        View next = regist.findViewById(R.id.btn_next);
        type(regist, R.id.et_userName, "李记小吃");
        // Sixteen characters match neither the 15-character number accepted below nor the
        // 18-character number used in openMerchantPartOneAndTwo.
        type(regist, R.id.et_idCard, "1101011990030712");
        type(regist, R.id.et_account_name, "李四");
        type(regist, R.id.et_account_num, "6222600110012345674");
        // A single tap sets the ID-card hint and also shows the fill-everything toast.
        next.performClick();
        assertEquals("*身份证号码不正确！", hint(regist, R.id.et_idCard));
        assertEquals("请将信息填完整！", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.et_idCard, "110101900307123");
        next.performClick();
        // A card number that fails the check is cleared from the field as well as reported in the
        // hint.
        assertEquals("*银行卡卡号不正确！", hint(regist, R.id.et_account_num));
        assertEquals("", ((TextView) regist.findViewById(R.id.et_account_num)).getText().toString());
        type(regist, R.id.et_account_num, "6222600110012345675");
        next.performClick();
        // The card number is asked for twice. The first tap with a new number shows this toast,
        // and the next tap with the same number gets past it to the province check.
        assertTrue(ShadowToast.showedToast("前后两次输入的卡号不一致，请检查后提交！"));
        next.performClick();
        assertTrue(ShadowToast.showedToast("请选择省市"));
        pickCity(regist, R.id.tv_birthprovince_name);
        next.performClick();
        // The photo checks come last, so the form stops here with nothing sent.
        assertTrue(ShadowToast.showedToast("身份证正面照未拍！"));
        // No merchant data reached the account.
        assertNull(host.server.store.get("accounts", "13800138000").get("merchant"));
    }

    @Test
    public void openMerchantPartOneAndTwo() throws Exception {
        host.server.store.get("accounts", "13800138000").put("yzfOpen", "N");
        Activity regist = host.login(host.toLogin(), "13800138000", "123456");
        host.waitFor(this::readerConnected);
        type(regist, R.id.et_userName, "李记小吃");
        // An 18-character number ending in X is accepted.
        type(regist, R.id.et_idCard, "11010119900307123X");
        type(regist, R.id.et_account_name, "李四");
        type(regist, R.id.et_account_num, "6222600110012345679");
        pickCity(regist, R.id.tv_birthprovince_name);
        // These buttons take the ID-card front, the ID-card back and the third photo. Each one
        // starts the camera, which photo answers.
        for (int button : new int[] { R.id.camera_id_z, R.id.camera_id_f, R.id.camera_photo }) {
            photo(regist, regist.findViewById(button));
        }
        regist.findViewById(R.id.btn_next).performClick();
        // Text for applying for a higher limit appears when part one has been accepted and part
        // two is shown.
        host.waitFor(() -> AppHost.screen(regist).contains("申请更高额度"));
        JSONObject merchant = host.server.store.get("accounts", "13800138000").getJSONObject("merchant");
        assertEquals("6222600110012345679", merchant.getString("CARDNO"));
        // The city picked must lie in the province picked: the first two characters of AREAID
        // repeat those of PROVID.
        assertEquals(merchant.getString("PROVID").substring(0, 2), merchant.getString("AREAID").substring(0, 2));
        JSONObject reader = host.server.store.get("readers", "N30000123456");
        // Opening writes posdevid, posid, fillcode and the shop name, joined by '|', into the
        // reader's taximeter data.
        assertEquals(reader.getString("posdevid") + "|" + reader.getString("posid") + "|" + reader.getString("fillcode")
                + "|李记小吃", new String(ConnUtils.getDeviceManager().getDevice().getTaximeterData().getTaximeterData()));

        type(regist, R.id.et_swdjz, "310115000000001");
        type(regist, R.id.et_yyzz, "91310115MA1H000001");
        type(regist, R.id.et_jydz, "上海市浦东新区张江路1号");
        pickCity(regist, R.id.tv_province_name);
        // The licence labels open a dialog whose photo button starts the camera.
        // idle(Duration.ZERO) runs the queued main-looper work so that the dialog exists before it
        // is read.
        for (int label : new int[] { R.id.tv_text_yyzz, R.id.tv_text_swdjz }) {
            regist.findViewById(label).performClick();
            host.idle(Duration.ZERO);
            photo(regist, ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo));
        }
        regist.findViewById(R.id.btn_next).performClick();
        // After the server accepts part two, the app starts the next screen, which is key
        // download.
        host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Activity keys = host.next();
        assertEquals(DownLoadKeyAct.class, keys.getClass());
        host.waitFor(() -> "安装成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The reader object is the stored row itself, so this sees the server set posStep to "Y"
        // once the keys are installed.
        host.waitFor(() -> "Y".equals(reader.getString("posStep")));
        // Only one limit application is expected, so the first value in the table is the one just
        // filed.
        JSONObject apply = host.server.store.table("limitApplications").values().iterator().next();
        assertEquals(reader.getString("posid"), apply.getString("POSID"));
        assertEquals("91310115MA1H000001", apply.getString("BUSIREGCODE"));
    }

    @Test
    public void downloadKeysAfterLoginThenLoginGoesHome() {
        // The seed reader's posStep is not "Y", so login lands on key download.
        Activity keys = host.login(host.toLogin(), "13800138000", "123456");
        assertEquals(DownLoadKeyAct.class, keys.getClass());
        host.waitFor(() -> "安装成功！".equals(ShadowToast.getTextOfLatestToast()));
        host.waitFor(() -> "Y".equals(seedReader().getString("posStep")));
        assertReaderHoldsKeysOf(seedReader());
        // progressBar_totle doubles as the finish button and is enabled once the download has
        // ended.
        View done = keys.findViewById(R.id.progressBar_totle);
        assertTrue(done.isEnabled());
        done.performClick();
        assertEquals(MainUiAct.class, host.next().getClass());
        // With posStep now "Y", logging in again goes straight home.
        assertEquals(MainUiAct.class, host.login(host.toLogin(), "13800138000", "123456").getClass());
    }

    @Test
    public void skipTheReaderWhenNoneIsInReach() {
        // The search now reports a serial other than the account's reader, so key download cannot
        // find the reader and opens the chooser.
        System.setProperty("me30.sn", "N30000999999");
        Activity keys = host.login(host.toLogin(), "13800138000", "123456");
        host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ChooseFactoryAct.class.getName(), chooser.getComponent().getClassName());
        // Ignore on the chooser, then the cancelled result is delivered to the key screen by hand,
        // which leads home.
        host.start(chooser).findViewById(R.id.tv_ignore).performClick();
        shadowOf(keys).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(MainUiAct.class, host.next().getClass());
        assertEquals(MainUiAct.class, host.login(host.toLogin(), "13800138000", "123456").getClass());
        // Skipping leaves the reader's keys marked as not loaded.
        assertEquals("N", seedReader().getString("posStep"));
    }

    @Test
    public void manageReaders() {
        // posStep "Y" lets login go home rather than to key download.
        seedReader().put("posStep", "Y");
        Activity home = host.login(host.toLogin(), "13800138000", "123456");
        AdapterView<?> grid = home.findViewById(R.id.gv_fun);
        // The grid item at position 9, then rl_line4, then rl_M35Manager lead to the reader list.
        grid.performItemClick(grid.getChildAt(9), 9, 9);
        host.next().findViewById(R.id.rl_line4).performClick();
        host.next().findViewById(R.id.rl_M35Manager).performClick();
        Activity readers = host.next();
        AdapterView<?> list = readers.findViewById(R.id.lv_device);
        // Each row shows the model and serial on one line and the connection state on the next.
        assertTrue(AppHost.screen(readers).contains("ME30-N30000123456\n未连接"));
        // Tapping the row connects the reader. The firmware version then appears in the row.
        list.getChildAt(0).performClick();
        host.waitFor(() -> AppHost.screen(readers).contains("ME30-N30000123456\n已连接"));
        assertTrue(AppHost.screen(readers).contains("ver:"));
        list.getChildAt(0).findViewById(R.id.cb_device_default).performClick();
        assertEquals("设置默认设备成功！", ShadowToast.getTextOfLatestToast());
        // The key reload signs in again and rewrites the working keys, which are checked below.
        readers.findViewById(R.id.rl_afreshKey).performClick();
        host.waitFor(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertReaderHoldsKeysOf(seedReader());
        readers.findViewById(R.id.rl_romUpdate).performClick();
        host.waitFor(() -> "当前固件是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the stored row itself. A put on it changes what the server answers, and it shows the
     * server's own updates, such as posStep.
     */
    private JSONObject seedReader() {
        return host.server.store.get("readers", "N30000123456");
    }

    /** The reader's PIN, MAC and track keys at index 1 are the back end's keys of it. */
    private static void assertReaderHoldsKeysOf(JSONObject reader) {
        // The reader's PIN module computes with the working keys that were loaded into index 1.
        PinInput keys = (PinInput) ConnUtils.getDeviceManager().getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
        // The 16 ASCII bytes serve as the test input for both the MAC and the track encryption.
        byte[] data = "0123456789ABCDEF".getBytes();
        // ReaderSim computes the expected result with the key hex-decoded from the store, so equal
        // output means index 1 holds that key.
        assertArrayEquals(ReaderSim.mac(ReaderSim.unhex(reader.getString("macKey")), data),
                keys.calcMac(MacAlgorithm.MAC_X919, new WorkingKey(1), data));
        assertArrayEquals(ReaderSim.encryptData(ReaderSim.unhex(reader.getString("trackKey")), data),
                keys.encrypt(new WorkingKey(1), data));
        // The PIN check uses the card number and PIN that ReaderSim supplies, so the expected
        // block is built from the same PAN.
        InputPinParameter pin = new InputPinParameter();
        pin.setCardNO(ReaderSim.pan());
        pin.setPinkeyIndex((byte) 1);
        assertArrayEquals(ReaderSim.pinBlock(ReaderSim.unhex(reader.getString("pinKey")), ReaderSim.pin(), ReaderSim.pan()),
                keys.startStandardPinInput(pin));
    }

    private boolean readerConnected() {
        // A new manager is built on each poll and asked whether a reader is connected.
        return new DeviceManager2(host.app, null).isConnected();
    }

    /** Opens the province and city picker by the label and takes the first province and its first city. */
    private void pickCity(Activity screen, int label) {
        screen.findViewById(label).performClick();
        // The positive button takes the picker's initial selection, and idle(Duration.ZERO) runs
        // the posted work that updates the label.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle(Duration.ZERO);
    }

    /** Taps the button that starts the camera, which writes a photo where the app's intent says. */
    private void photo(Activity screen, View button) throws Exception {
        button.performClick();
        Intent camera = shadowOf(host.app).getNextStartedActivity();
        // The app chooses the output file. The test writes exactly there so that the app finds its
        // photo.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 64 by 48 blank RGB image, written as JPEG.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        // Delivered by hand, as a camera app returning RESULT_OK would.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static String hint(Activity screen, int field) {
        // String.valueOf yields "null" for a field with no hint, so the assertion still compares
        // strings.
        return String.valueOf(((TextView) screen.findViewById(field)).getHint());
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** The code last texted to the phone (the back end's outbox), null before any. */
    private static String smsCode(String phone) {
        // Every line for the phone is read and the last match wins, so a resent code replaces an
        // earlier one.
        String code = null;
        try {
            for (String line : Files.readAllLines(SmsApi.outbox().toPath())) {
                if (line.startsWith(phone + "\t")) {
                    // The expression strips the leading digits, the tab and any non-digits, and
                    // keeps the first six digits. For example, "13912345678\tcode 123456 sent"
                    // becomes "123456". A line that does not match is kept whole.
                    code = line.replaceAll("^\\d+\\t\\D*(\\d{6}).*$", "$1");
                }
            }
        } catch (IOException e) {
            // Before the first SMS the outbox can't be read, and null makes waitFor keep polling.
            return null;
        }
        return code;
    }

    /**
     * On the reader chooser the caller started, picks the ME30 and the reader its search finds; the chooser's result
     * reaches the caller once the pairing screen has closed, as on Android.
     */
    private void bindReader(Activity caller, Intent chooser) {
        // Child 1 of gv_device is the ME30, and tapping it opens the pairing screen.
        Activity factory = host.start(chooser);
        ((AdapterView<?>) factory.findViewById(R.id.gv_device)).getChildAt(1).performClick();
        Activity pairing = host.next();
        AdapterView<?> found = pairing.findViewById(R.id.listview);
        // Discovery fills the list asynchronously.
        host.waitFor(() -> found.getChildCount() > 0);
        found.performItemClick(found.getChildAt(0), 0, 0);
        // Both the closed pairing screen and the ended discovery are waited for before the caller
        // is resumed.
        host.waitFor(() -> pairing.isFinishing() && !BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // Robolectric does not carry results between the activities it starts, so the chooser's
        // cancelled result is handed to the caller here.
        shadowOf(caller).receiveResult(chooser, Activity.RESULT_CANCELED, null);
    }
}
