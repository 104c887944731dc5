/*
 * Robolectric tests of the account screens, driven through the AppHost rule. Each test logs in or
 * reaches the login screen, taps through the screens, and then checks toasts, field hints, dialogs
 * and the records the back end keeps in host.server.store. The helpers tap and tapTile start the
 * Activity the app asked for through host.next(), while waitToast and waitFor run the main looper
 * until network replies have arrived. Inbox serves the back end's SMS outbox as the phone's inbox,
 * so the reset flow can read the texted code. pingan() seeds an agent application;
 * supplementaryForm and takePhotos walk its resubmission, photos included.
 */
package com.sh.yunrich.huishua;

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
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sh.yunrich.huishua.ui.LoginAct;
import com.sh.yunrich.huishua.ui.MainUiAct;
import com.sh.yunrich.huishua.util.CommonUtils;

import kankan.wheel.widget.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import server.SmsApi;

/** Account jobs: reset and change passwords, certification and personal centre, shop information, pingan form. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The seed account's login, which is also its key in the back end's "accounts" store.
     */
    private static final String PHONE = "13800138000";
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Changes made through this record reach the app's later requests, as
     * certificationShowsTheStoredState shows.
     */
    private JSONObject account() {
        return host.server.store.get("accounts", PHONE);
    }

    /** Logs in to the home screen (the reader's keys taken as downloaded). */
    private Activity home() {
        host.server.store.get("readers", "N30000123456").put("posStep", "Y");
        Activity home = host.login(host.toLogin(), PHONE, "123456");
        assertTrue(home instanceof MainUiAct);
        return home;
    }

    private Activity tapTile(Activity home, int position) {
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, position, position);
        // Returns null when the tap started nothing; the caller then fails at its next use of the
        // screen.
        return host.next();
    }

    private Activity tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return host.next();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Object view) {
        return String.valueOf(((TextView) view).getText());
    }

    private static String hint(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getHint());
    }

    private void waitToast(String text) {
        host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the button of an AlertDialog (its click reaches the listener through the main looper). */
    private void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Runs the tasks already posted without moving the clock.
        host.idle(Duration.ZERO);
    }

    /** The message of the app's alert (AlertdialogShow) shown last. */
    private String alert() {
        host.idle(Duration.ZERO);
        // Reads the message view inside the latest dialog; this fails if that dialog is not the
        // app's alert layout.
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_alertmsg));
    }

    /** The phone's SMS inbox: the texts the back end sent (its outbox file), newest first. */
    public static class Inbox extends AppHost.PhoneProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The only column is "body", which is the one the app reads.
            MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
            try {
                // Each outbox line is cut after its first tab, so "x\tcode" gives "code". A line
                // without a tab gives indexOf -1, and the whole line is kept; walking the lines
                // backwards yields the newest first.
                List<String> lines = Files.readAllLines(SmsApi.outbox().toPath(), StandardCharsets.UTF_8);
                for (int i = lines.size() - 1; i >= 0; i--) {
                    cursor.addRow(new Object[] { lines.get(i).substring(lines.get(i).indexOf('\t') + 1) });
                }
            } catch (java.io.IOException e) {
                // An unreadable outbox fails the app's query instead of looking like an empty
                // inbox.
                throw new IllegalStateException(e);
            }
            return cursor;
        }
    }

    @Test
    public void resetForgottenPasswordWithTheTextedCode() {
        Robolectric.setupContentProvider(Inbox.class, "sms");
        Activity login = host.toLogin();
        Activity forget = tap(login, R.id.tv_forgetPw);
        type(forget, R.id.et_phoneNum, PHONE);
        forget.findViewById(R.id.btn_sendsms).performClick();
        waitToast("短信发送成功！");
        // Tells the app's observer of the inbox that a text has arrived; the observer then queries
        // Inbox and fills in the code.
        host.app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/1"), null);
        host.waitFor(() -> text(forget.findViewById(R.id.et_confirmNum)).matches("\\d{6}"));
        type(forget, R.id.et_loginPassword, "654321");
        type(forget, R.id.et_confirm_pwd, "654321");
        type(forget, R.id.et_idCardNo, "310115198805061234");
        forget.findViewById(R.id.btn_update).performClick();
        waitToast("修改密码成功");
        // After a successful reset the app starts the login screen again.
        Activity again = host.next();
        assertTrue(again instanceof LoginAct);

        type(again, R.id.et_userName, PHONE);
        type(again, R.id.et_password, "123456");
        again.findViewById(R.id.btn_login).performClick();
        // The old password must now be refused.
        waitToast("用户名或密码错误");
        assertNotNull(host.login(again, PHONE, "654321"));
    }

    @Test
    public void resetRefusesBadInputAndAWrongCode() {
        Activity forget = tap(host.toLogin(), R.id.tv_forgetPw);
        // Ten digits instead of eleven. The form reports only the first failing field, in that
        // field's hint, so each fix below brings out the next check.
        type(forget, R.id.et_phoneNum, "1380013800");
        forget.findViewById(R.id.btn_update).performClick();
        assertEquals("*手机号码不正确！", hint(forget, R.id.et_phoneNum));
        type(forget, R.id.et_phoneNum, PHONE);
        forget.findViewById(R.id.btn_update).performClick();
        assertEquals("*验证码不能为空!", hint(forget, R.id.et_confirmNum));
        type(forget, R.id.et_confirmNum, "123456");
        // Five characters, one short of the six-character minimum.
        type(forget, R.id.et_loginPassword, "12345");
        forget.findViewById(R.id.btn_update).performClick();
        assertEquals("*密码必须6位及以上", hint(forget, R.id.et_loginPassword));
        type(forget, R.id.et_loginPassword, "654321");
        type(forget, R.id.et_confirm_pwd, "654320");
        forget.findViewById(R.id.btn_update).performClick();
        assertEquals("*两次密码不一样!", hint(forget, R.id.et_confirm_pwd));
        type(forget, R.id.et_confirm_pwd, "654321");
        // Sixteen characters instead of eighteen.
        type(forget, R.id.et_idCardNo, "3101151988050612");
        forget.findViewById(R.id.btn_update).performClick();
        assertEquals("*身份证号码不正确！", hint(forget, R.id.et_idCardNo));

        // Well formed, but no code was texted: the back end refuses and the password stays.
        type(forget, R.id.et_idCardNo, "310115198805061234");
        forget.findViewById(R.id.btn_update).performClick();
        waitToast("修改密码失败");
        // The stored password is still the one signed from the original with type 0.
        assertEquals(CommonUtils.signByType("123456", 0), account().getString("password"));
    }

    /** The password dialog of the safe centre row (login or transaction password), filled in and sent. */
    private Dialog changePassword(Activity safeCenter, int row, String old, String changed, String confirm) {
        safeCenter.findViewById(row).performClick();
        // Idling lets the dialog show, so that getLatestDialog returns it.
        host.idle(Duration.ZERO);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_old_pwd)).setText(old);
        ((TextView) dialog.findViewById(R.id.et_new_pwd)).setText(changed);
        ((TextView) dialog.findViewById(R.id.et_confirmNum)).setText(confirm);
        dialog.findViewById(R.id.btn_alert).performClick();
        host.idle(Duration.ZERO);
        return dialog;
    }

    @Test
    public void changeLoginPassword() {
        Activity safeCenter = tap(tapTile(home(), 9), R.id.rl_line3);
        changePassword(safeCenter, R.id.rl_loginPwd, "123456", "abcdef", "abcdef");
        waitToast("修改密码成功");
        // Moves the clock on by a second so the app's delayed step runs before the login screen is
        // taken.
        host.idle(Duration.ofSeconds(1));
        Activity login = host.next();
        assertTrue(login instanceof LoginAct);
        assertTrue(host.login(login, PHONE, "abcdef") instanceof MainUiAct);
    }

    @Test
    public void changeTransactionPasswordChecksTheOldOne() {
        Activity safeCenter = tap(tapTile(home(), 9), R.id.rl_line3);
        changePassword(safeCenter, R.id.rl_transPwd, "12345", "888888", "888888");
        // An old password that is too short is refused with a toast, without any request being
        // sent.
        assertEquals("密码必须6位以上!", ShadowToast.getTextOfLatestToast());
        Dialog dialog = changePassword(safeCenter, R.id.rl_transPwd, "123456", "888888", "888880");
        assertEquals("*两次密码不一致！", String.valueOf(((TextView) dialog.findViewById(R.id.et_confirmNum)).getHint()));
        dialog.dismiss();
        dialog = changePassword(safeCenter, R.id.rl_transPwd, "000000", "888888", "888888");
        waitToast("原密码不正确");
        // A wrong old password leaves the dialog open for another try; success closes it, as
        // checked below.
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        dialog = changePassword(safeCenter, R.id.rl_transPwd, "123456", "888888", "888888");
        waitToast("修改密码成功");
        assertFalse(dialog.isShowing());
        // The transaction password is signed with type 1, while the login password uses type 0.
        assertEquals(CommonUtils.signByType("888888", 1), account().getString("transPwd"));
    }

    @Test
    public void certificationShowsTheStoredState() {
        Activity personal = tapTile(home(), 9);
        assertEquals(PHONE, text(personal.findViewById(R.id.tv_loginName)));
        Activity certify = tap(personal, R.id.rl_line1);
        // The certification data comes from a request, so the test waits for the reply rather than
        // reading at once.
        host.waitFor(() -> text(certify.findViewById(R.id.tv_certify)).equals("您已通过实名认证"));
        assertEquals("张明", text(certify.findViewById(R.id.tv_useName)));
        assertEquals("中国工商银行\n6222021001112223334", text(certify.findViewById(R.id.tv_bankName)));
        assertEquals("310115198805061234", text(certify.findViewById(R.id.tv_idCard)));
        assertEquals("实名卡", text(certify.findViewById(R.id.tv_bindCard)));

        // The second tap starts a fresh screen, which asks again and shows these changed flags.
        account().put("idChkStat", "F");
        account().put("realFlag", "N");
        Activity again = tap(personal, R.id.rl_line1);
        host.waitFor(() -> text(again.findViewById(R.id.tv_certify)).equals("您未通过实名认证"));
        assertEquals("非实名卡", text(again.findViewById(R.id.tv_bindCard)));
    }

    /** Makes the seed merchant a pingan agent whose application has the state and the FLAG given. */
    private void pingan(String stat, String flag) {
        // The application record is stored inside the account, where the app's requests and the
        // assertions both find it.
        account().put("agentType", "pingan");
        JSONObject apply = new JSONObject();
        apply.put("STAT", stat);
        apply.put("FLAG", flag);
        apply.put("APPLYDATE", "20240102");
        apply.put("APPLYSEQID", "900001");
        account().put("pinganApply", apply);
    }

    @Test
    public void pinganPersonalCentreShowsTheBalance() {
        pingan("S", "");
        // Org 2001 is the seed account's shop; its name is what the personal centre shows.
        host.server.store.get("orgs", "2001").put("orgName", "平安明记");
        // the balance is the shop's card payments (server.CashApi): one of 1280.50 recorded
        host.server.store.add("sales", JSONObject.parseObject("{\"orgId\":\"2001\",\"serialNumberBankCard\":\"1\","
                + "\"bankCardAmount\":1280.50,\"netSales\":1280.50,\"createTime\":\"2024-03-01 10:00:00\",\"signature\":\"Y\"}"));
        Activity personal = tapTile(home(), 7);
        assertEquals("平安明记", text(personal.findViewById(R.id.tv_userName)));
        // The balance arrives by a request, so the test waits until tv_money shows it.
        personal.findViewById(R.id.rl_line2).performClick();
        host.waitFor(() -> text(personal.findViewById(R.id.tv_money)).equals("1280.50"));
        Activity safeCenter = tap(personal, R.id.rl_line3);
        // A pingan agent's safe centre hides the transaction password row.
        assertEquals(android.view.View.GONE, safeCenter.findViewById(R.id.rl_transPwd).getVisibility());
    }

    @Test
    public void editShopAddressAndPhone() {
        Activity shop = tapTile(home(), 10);
        assertEquals("上海市浦东新区世纪大道100号", text(shop.findViewById(R.id.shopaddress)));
        editShop(shop, R.id.shopaddress, "上海市徐汇区漕溪北路8号");
        host.waitFor(() -> text(shop.findViewById(R.id.shopaddress)).equals("上海市徐汇区漕溪北路8号"));
        editShop(shop, R.id.contact_number, "021-60000002");
        host.waitFor(() -> text(shop.findViewById(R.id.contact_number)).equals("021-60000002"));
        // The edits are written to the shop's org record, under the fields address and tell.
        JSONObject org = host.server.store.get("orgs", "2001");
        assertEquals("上海市徐汇区漕溪北路8号", org.getString("address"));
        assertEquals("021-60000002", org.getString("tell"));
    }

    private void editShop(Activity shop, int field, String value) {
        shop.findViewById(field).performClick();
        // Tapping a field opens an AlertDialog whose view is the text box holding the new value.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) shadowOf(dialog).getView()).setText(value);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Logs in as a pingan agent whose application was sent back, and taps "resubmit" on the review dialog. */
    private Activity supplementaryForm() {
        // Asks for name, ID number, ID card photos (2) and province and city.
        pingan("R", "111100000000011000000000000000000");
        Activity login = host.toLogin();
        type(login, R.id.et_userName, PHONE);
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // Until the review dialog shows, getLatestDialog may be null or another dialog; waitFor
        // counts the exceptions that causes as "not yet".
        host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_supplement) != null);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Activity form = host.next();
        // Lets the form fill its list before rows are read.
        host.idle(Duration.ZERO);
        return form;
    }

    private static ListView list(Activity screen, int id) {
        ListView list = (ListView) screen.findViewById(id);
        // A ListView has no child rows until it is measured and laid out; 4000 px is tall enough
        // for every row the tests use.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Delivers the finished child's result to the Activity that started it for a result. */
    private static void returnResult(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The photo screen of the form row, the camera taking each of its photos, uploaded. */
    private void takePhotos(Activity form, int row, int count) throws Exception {
        list(form, R.id.list_msg).getChildAt(row).performClick();
        // The request is peeked before next() takes it, because returnResult needs it later.
        Intent request = shadowOf(host.app).peekNextStartedActivity();
        Activity photos = host.next();
        for (int slot = 0; slot < count; slot++) {
            list(photos, R.id.list_photo).getChildAt(slot).findViewById(R.id.iv_takephoto).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
            Intent cameraRequest = shadowOf(host.app).peekNextStartedActivity();
            Activity camera = host.next();
            // Takes the camera Activity's capture Intent without starting anything. The test then
            // writes a 64 × 48 JPEG to its EXTRA_OUTPUT path, standing in for what a camera would
            // have saved.
            Intent capture = shadowOf(host.app).getNextStartedActivity();
            Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
            // The captured result goes to the camera screen first, then that screen's own result
            // goes to the photo screen.
            shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
            returnResult(photos, cameraRequest, camera);
        }
        photos.findViewById(R.id.btn_next).performClick();
        host.waitFor(() -> "上传成功！".equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_alertmsg))));
        // Closing the success alert finishes the photo screen; its result then goes back to the
        // form.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(photos.isFinishing());
        returnResult(form, request, photos);
    }

    @Test
    public void supplementaryApplication() throws Exception {
        Activity form = supplementaryForm();
        // Rows used: 1 is the name, 2 the ID number, 3 the province and city picker, 5 the photos.
        ListView rows = list(form, R.id.list_msg);
        ((TextView) rows.getChildAt(1).findViewById(R.id.input_msg)).setText("张明");
        ((TextView) rows.getChildAt(2).findViewById(R.id.input_msg)).setText("310115198805061234");
        rows.getChildAt(3).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.country)).setCurrentItem(5);
        ((WheelView) picker.findViewById(R.id.city)).setCurrentItem(3);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        // The wheel items chosen above show as this text and are sent as PROVID 310000 and AREAID
        // 310115.
        assertEquals("上海市-浦东新区", text(rows.getChildAt(3).findViewById(R.id.typename)));
        takePhotos(form, 5, 2);

        form.findViewById(R.id.btn_next).performClick();
        host.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_supplement) != null);
        // Confirming sends the form; the back end then moves the application to STAT "I".
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        assertEquals("I", account().getJSONObject("pinganApply").getString("STAT"));
        JSONObject sent = account().getJSONObject("pinganApply").getJSONObject("form");
        assertEquals("张明", sent.getString("STAFFNAME"));
        assertEquals("310000", sent.getString("PROVID"));
        assertEquals("310115", sent.getString("AREAID"));
        assertEquals(2, account().getJSONObject("pinganApply").getJSONObject("photos").size());
    }

    @Test
    public void supplementaryFormRefusesIncompleteInput() throws Exception {
        Activity form = supplementaryForm();
        form.findViewById(R.id.btn_next).performClick();
        // With nothing typed, the name is the first check to fail.
        assertEquals("姓名不正确！", alert());
        ListView rows = list(form, R.id.list_msg);
        ((TextView) rows.getChildAt(1).findViewById(R.id.input_msg)).setText("张明!");
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("您填写的资料中包含非法字符，\n请检查后重新提交！", alert());

        rows.getChildAt(5).performClick();
        Activity photos = host.next();
        photos.findViewById(R.id.btn_next).performClick();
        // Going on with no photos is refused, and so is going back before an upload.
        assertEquals("图片没有添加完成！", alert());
        photos.findViewById(R.id.shopreturnback).performClick();
        assertEquals("照片还没有上传！", alert());
    }
}
