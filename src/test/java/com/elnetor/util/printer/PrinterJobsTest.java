/*
 * Two Robolectric tests print through the app's printer code and read back what the printer
 * service wrote. The first logs in and walks from home through settings to the printer screen. It
 * fakes a Bluetooth discovery broadcast, taps the found printer in the chooser, hands the
 * chooser's result back and prints a test page. The second builds PrinterData straight from a sale
 * Intent and goods JSON, opens printer 0 and runs Print1. In both, printed() returns only the
 * bytes appended to printer0.txt during the job, and assertLines checks that each expected line
 * appears whole.
 */
package com.elnetor.util.printer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;

import com.newland.qianhai.mpos.device.DeviceInfo;
import com.sh.yunrich.huishua.AppHost;
import com.sh.yunrich.huishua.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zt.org.json.JSONObject;

/** The printer connected and a test page printed from the settings, and a sale's receipt. */
@RunWith(RobolectricTestRunner.class)
public class PrinterJobsTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void testPrintFromSettings() throws Exception {
        // Marks the seed reader's keys as already taken (posStep "Y"), so login goes straight on
        // to the home screen.
        host.server.store.get("readers", "N30000123456").put("posStep", "Y");
        Activity home = host.login(host.toLogin(), "13800138000", "123456");
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, 9, 9); // 个人
        host.next().findViewById(R.id.rl_line4).performClick(); // 设置
        host.next().findViewById(R.id.rl_printerManager).performClick(); // 打印设置
        Activity printSet = host.next();
        printSet.findViewById(R.id.rl_addPrinter).performClick();
        Activity chooser = host.next();
        // A Gprinter in Bluetooth range answers the chooser's search; the user taps it.
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:19:0E:A0:11:22"))
                .putExtra(BluetoothDevice.EXTRA_NAME, "Gprinter_1122");
        // The broadcast is only queued here; the idle that follows runs it on the main looper, so
        // the chooser's receiver adds the device before the list is read.
        host.app.sendBroadcast(found);
        host.idle(Duration.ZERO);
        ListView list = chooser.findViewById(R.id.listview);
        int row = 0;
        // The list may hold other devices ahead of the printer, so rows are scanned for the first
        // name with the printer's prefix.
        while (!((DeviceInfo) list.getItemAtPosition(row)).getName().startsWith("Gprinter")) {
            row++;
        }
        list.performItemClick(null, row, row);
        // Robolectric does not pass a finished Activity's result back by itself: the chooser's
        // result code and Intent go to printSet as the answer to the Intent that started the
        // chooser.
        shadowOf(printSet).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        host.idle(Duration.ZERO);
        // screen() writes each visible text on a line of its own, so the device label and the
        // connected state must sit on consecutive lines.
        assertTrue(AppHost.screen(printSet).contains("Gprinter_1122(00:19:0E:A0:11:22)\n已连接"));

        String text = printed(() -> printSet.findViewById(R.id.rl_printTest).performClick());
        assertLines(text, "POS 签 购 单(测试打印)", "明记便利店", "折扣金额(DISCOUNT AMOUNT): 10.00",
                "实付金额(TOTALA AMOUNT):   90.00", "000000********0000", "           RMB 90.00");
    }

    @Test
    public void saleReceipt() throws Exception {
        // A cash sale of two goods (by goods id, as the payment screen holds them) with 1.50 off, paid 20.00;
        // the extras are the ones the payment screen's print button puts on its Intent.
        JSONObject goods = new JSONObject()
                .put("11", new JSONObject().put("goodsName", "可口可乐").put("salesVolume", "2").put("salesPrice", "3.5"))
                .put("12", new JSONObject().put("goodsName", "乐事薯片大包装").put("salesVolume", "1").put("salesPrice", "8"));
        // The amounts agree with the goods: 2 × 3.50 + 1 × 8 = 15.00, less 1.50 off is 13.50, and
        // 20.00 paid gives 6.50 change.
        Intent sale = new Intent().putExtra("zkje", "1.50").putExtra("totalaAmount", "13.50").putExtra("rmbAmount", "20.00")
                .putExtra("changeAmount", "6.50").putExtra("bankCardAmount", "0.00").putExtra("ORDID", "20240101000001");
        PrinterData printer = new PrinterData(host.app, sale, goods, host.app.getSharedPreferences("userInfo", 0),
                new ArrayList<Bitmap>(), null);
        // Lets the main looper deliver the printer service connection before mGpService is used on
        // the next line.
        host.idle(Duration.ZERO);
        // Opens printer 0, which is the printer whose output printed() reads from printer0.txt.
        printer.conn.mGpService.openPort(0, 4, "00:19:0E:A0:11:22", 0);

        String text = printed(printer::Print1);
        // The name longer than the column is split: its first four characters stay on the item
        // line and the rest goes to the next line.
        assertLines(text, "消 费 清 单", "20240101000001", "可口可乐   2      3.50      7.00",
                "乐事薯片   1      8.00      8.00\n大包装", "折扣金额(DISCOUNT AMOUNT):  1.50",
                "实付金额(TOTALA AMOUNT):   13.50", "现金(CASH AMOUNT):         20.00", "找零金额(CHANGE AMOUNT):    6.50");
    }

    /**
     * Each expected line must have a newline on both sides, so it matches a whole line and not a
     * fragment.
     */
    private static void assertLines(String text, String... lines) {
        for (String line : lines) {
            assertTrue(line + " not in:\n" + text, text.contains("\n" + line + "\n"));
        }
    }

    /** The text the printer stand-in printed on printer 0 while the job ran. */
    private String printed(Runnable job) throws Exception {
        // The printer.out system property, when set, chooses the output directory; otherwise the
        // app's files dir/printer is used.
        String dir = System.getProperty("printer.out");
        File file = new File(dir != null ? new File(dir) : new File(host.app.getFilesDir(), "printer"), "printer0.txt");
        // A file that does not exist yet has length 0, so everything the job writes counts as new.
        int before = (int) file.length();
        job.run();
        byte[] all = Files.readAllBytes(file.toPath());
        // Decodes only the slice written after `before`, so output left by earlier jobs is
        // ignored.
        return new String(all, before, all.length - before, UTF_8);
    }
}
