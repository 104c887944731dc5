/*
 * Exercises card payments on the quick receipt end to end under Robolectric. The AppHost rule
 * drives the screens, the card-reader simulation and an in-memory back end whose store the tests
 * query. Most tests log in, open the quick receipt with From set to JY and pay an amount. They
 * then check toasts, the sale the back end stored and the text of the screens that follow. System
 * properties such as card.mode, card.expiry and me30.key change how the simulated card or reader
 * behaves; only card.expiry is cleared again here.
 */
package com.sh.yunrich.huishua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sh.yunrich.huishua.AppHost;
import com.sh.yunrich.huishua.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import readersim.ReaderSim;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentJobsTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void swipeSignAndSeeTheReceipt() {
        // The amount is typed as 12.5; the signature screen and the stored sale both carry it with
        // two decimals, 12.50.
        host.pay(quickReceipt(), "12.5");
        Activity sign = host.nextStarted();
        assertTrue(AppHost.screen(sign).contains("12.50"));
        sign.findViewById(R.id.btn_submit).performClick();
        // Submitting before anything is drawn only raises the please-sign toast; host.sign then
        // signs and submits, returning the e-receipt.
        assertEquals("请您签名！", ShadowToast.getTextOfLatestToast());
        Activity slip = host.sign(sign);
        // The sale is looked up by its masked card number, and get(0) expects this payment to have
        // stored it.
        JSONObject sale = host.server.store.find("sales", "paymentType1", "622260*********5674").get(0);
        assertEquals("12.50", sale.getBigDecimal("bankCardAmount").toPlainString());
        assertEquals("Y", sale.getString("signature"));
        String shown = AppHost.screen(slip);
        // Each slip value is matched with its trailing newline, so it must end a line of the
        // screen text rather than be the prefix of a longer value.
        assertTrue(shown.contains(sale.getString("serialNumberBankCard") + "\n"));
        assertTrue(shown.contains("622260*********5674\n"));
        assertTrue(shown.contains("12/29\n"));
        assertTrue(shown.contains("RMB：12.50\n"));
        assertTrue(shown.contains("持卡人签名"));
    }

    @Test
    public void icPaymentAndTheTransactionList() {
        System.setProperty("card.mode", "ic");
        host.pay(quickReceipt(), "300");
        Activity slip = host.sign(host.nextStarted());
        // With card.mode set to ic the payment goes through as an IC one, and the IC error toast
        // must never have been shown.
        assertFalse(ShadowToast.showedToast("IC卡交易出现异常"));
        JSONObject sale = host.server.store.find("sales", "paymentType1", "622260*********5674").get(0);
        assertEquals("300.00", sale.getBigDecimal("bankCardAmount").toPlainString());
        // icData is hex; it is unhexed and parsed as TLV, and tag 9F27 must hold 80.
        assertEquals("80", ReaderSim.parseTlv(ReaderSim.unhex(sale.getString("icData"))).get("9F27"));
        slip.findViewById(R.id.btn_complete).performClick();
        Activity list = host.nextStarted();
        // The transaction list loads asynchronously, so the test waits for the count line (one
        // record, page 1 of 1) before reading the totals.
        host.waitFor(() -> AppHost.screen(list).contains("共1笔,1/1页"));
        assertTrue(AppHost.screen(list).contains("300.0元\n"));
        assertTrue(AppHost.screen(list).contains("622260*********5674\n300.00\n"));
        ListView rows = list.findViewById(R.id.lv_detail);
        // Taps the child at index 1 with position and id 1, which opens the detail screen of the
        // one sale.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        String shown = AppHost.screen(host.nextStarted());
        assertTrue(shown.contains(sale.getString("serialNumberBankCard") + "\n"));
        assertTrue(shown.contains(sale.getString("ref") + "\n"));
        // Unlike the swiped slip, the detail screen of this IC sale has no cardholder-signature
        // line.
        assertFalse(shown.contains("持卡人签名"));
    }

    @Test
    public void amountMustBeFromOneTo999999() {
        // No login precedes this: both refusals are toasts read right after the tap, with no
        // reader or back end involved.
        Activity receipt = host.start(new Intent(host.app, QuickReceiptAct.class).putExtra("From", "JY"));
        // 0.5 is under the 1 yuan floor and 1000000 over the 999999 ceiling.
        AppHost.typeAmount(receipt, "0.5");
        receipt.findViewById(R.id.SwipingCardBut).performClick();
        assertEquals("金额不能少于1元", ShadowToast.getTextOfLatestToast());
        AppHost.typeAmount(receipt, "1000000");
        receipt.findViewById(R.id.SwipingCardBut).performClick();
        assertEquals("金额不能超过999999元", ShadowToast.getTextOfLatestToast());
    }

    /** The back end declines an expired card and a MAC it did not make with its key; the app refuses a foreign MAC. */
    @Test
    public void declinedAndMacChecks() {
        Activity receipt = quickReceipt();
        // With card.expiry set to 2001 the back end declines the card as expired; the property is
        // cleared before the second payment.
        System.setProperty("card.expiry", "2001");
        host.pay(receipt, "20");
        host.waitFor(() -> ShadowToast.showedToast("过期卡"));
        System.clearProperty("card.expiry");
        JSONObject reader = host.server.store.get("readers", "N30000123456");
        // A new random 16-byte MAC key on the reader's record means the back end no longer
        // computes the MAC the reader sends.
        reader.put("macKey", ReaderSim.hex(ReaderSim.random(16)));
        host.pay(receipt, "20");
        host.waitFor(() -> ShadowToast.showedToast("MAC校验错"));
        // Neither declined payment left a sale for shop 2001.
        assertTrue(host.server.store.find("sales", "orgId", "2001").isEmpty());
        FragmentShuaka shuaka = (FragmentShuaka) ((QuickReceiptAct) receipt).getSupportFragmentManager()
                .findFragmentByTag("Shuaka");
        // Passes the Shuaka fragment's stored jsonStr back to sendText; the app answers with the
        // verification-failed toast.
        shuaka.deviceSDKManager.sendText(272, shuaka.jsonStr);
        host.waitFor(() -> ShadowToast.showedToast("验签失败"));
    }

    @Test
    public void cancelAndTimeOutOnTheReader() {
        Activity receipt = quickReceipt();
        // With me30.key at 27 the simulated reader's flow ends in the user-cancelled toast, with 0
        // in the card-number confirmation timeout; no sale is stored either way.
        System.setProperty("me30.key", "27");
        host.pay(receipt, "20");
        host.waitFor(() -> ShadowToast.showedToast("用户取消操作"));
        // The cancel leaves an alert open; its negative button closes it before the second payment
        // on the same screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        System.setProperty("me30.key", "0");
        host.pay(receipt, "20");
        host.waitFor(() -> ShadowToast.showedToast("卡号确认超时"));
        assertTrue(host.server.store.find("sales", "orgId", "2001").isEmpty());
    }

    /** Logs in, lets the reader take its keys, goes home and opens the quick receipt with the extras it reads. */
    private Activity quickReceipt() {
        host.homeWithKeys();
        return host.start(new Intent(host.app, QuickReceiptAct.class).putExtra("From", "JY"));
    }
}
