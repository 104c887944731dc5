/*
 * Turns the transaction data held in the public fields into an ESC/POS receipt laid out for 32
 * single-byte columns, then sends it Base64-encoded through the GpService remote interface.
 * printMerchantCopy is the entry point. It stores the context and picks one of two template
 * builders by the app's package name. Each builder replaces the shared esc field with a fresh
 * command buffer, which printMerchantCopy then reads, so a template must run before getCommand. A
 * pagenum of zero or less prints the sales slip with cash and change; a positive value drops those
 * lines and appends a card-payment section. Tsc sends a fixed TSC label on its own.
 */
package com.elnetor.util.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.Base64;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.EscCommand.ENABLE;
import com.gprinter.command.EscCommand.FONT;
import com.gprinter.command.EscCommand.JUSTIFICATION;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpCom.ERROR_CODE;
import com.gprinter.command.TscCommand;
import com.gprinter.command.TscCommand.BARCODETYPE;
import com.gprinter.command.TscCommand.BITMAP_MODE;
import com.gprinter.command.TscCommand.DIRECTION;
import com.gprinter.command.TscCommand.EEC;
import com.gprinter.command.TscCommand.FONTMUL;
import com.gprinter.command.TscCommand.FONTTYPE;
import com.gprinter.command.TscCommand.MIRROR;
import com.gprinter.command.TscCommand.READABEL;
import com.gprinter.command.TscCommand.ROTATION;
import com.sh.yunrich.huishua.R;
import com.elnetor.util.Arith;
import com.elnetor.util.bitmap.BitmapConvertor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * The template builders read the receipt fields from their print argument rather than from this
 * instance. The exceptions are bitmap and context, which come from the instance that runs the
 * template.
 */
public class SerialNetworkPrint {

    /**
     * Printed on its own line as the heading above the goods rows in both templates.
     */
    public String Commodity;
    public String DISCOUNT_AMOUNT;
    public String TOTALA_AMOUNT;
    /**
     * CASH_AMOUNT and CHANGE_AMOUNT appear only when pagenum is zero or less. Because every field
     * is joined into strings by concatenation, a null field prints as the text null and is
     * measured that way too.
     */
    public String CASH_AMOUNT;
    public String CHANGE_AMOUNT;
    public String RECEIVER;
    public String MerchantName = "";
    public String MerchantNo = "";
    public String TerminalNo = "";
    public String OperateNo = "";
    public String ShouDanHang = "";
    public String FaKaHang = "";
    public String CardNo = "";
    public String OrdId = "";
    public String ExpDate = "";
    public String BatchNo = "";
    public String VoucherNo = "";
    public String REFNo = "";
    public String AuthNo = "";
    /**
     * Formatted as year/month/day and 24-hour time when this object is constructed, not when the
     * receipt prints. At 19 characters it fits on one 32-column line.
     */
    public String DateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    public String Amount = "";
    public String Remarks = "";
    /**
     * The yzf template prints this as a centered double-size header. The huifu template does not
     * use it.
     */
    public String name;
    public String code = "";
    public String address = "";
    public String tell = "";
    /**
     * In the yzf template, printed as the heading line of the card section when pagenum is
     * positive.
     */
    public String copy;
    public String shortName = "";
    public String State = "";
    /**
     * Goods list as an array of objects. Each object holds salesVolume, presentPrice and a nested
     * goods object carrying goodsName. When this array is non-empty it takes precedence over
     * jsonObject.
     */
    public JSONArray jsonArray;
    /**
     * An alternative goods list keyed by arbitrary names. Each value is an object with goodsName,
     * salesVolume and salesPrice at the top level. It is used only when jsonArray is null or
     * empty.
     */
    public JSONObject jsonObject;
    public String POS_CODE;

    public Bitmap bitmapSerial = null;
    /**
     * Optional signature image. When non-null, each template prints it at 200 by 200 under the
     * signature label. It is taken from this instance, not from print.
     */
    public Bitmap bitmap = null;

    /**
     * Command buffer of the most recent template. Each template call replaces it, and
     * printMerchantCopy reads it afterwards, so the two must run on the same instance.
     */
    EscCommand esc;
    /**
     * Used for resources, the BitmapConvertor and toasts. printMerchantCopy assigns it, so calling
     * Tsc before any context is set throws a NullPointerException at the resource lookup.
     */
    public Context context;

    /**
     * Renders the drawable at its intrinsic size onto a new ARGB_8888 bitmap. A drawable without
     * an intrinsic size reports -1, and Bitmap.createBitmap rejects that with an
     * IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable's bounds start empty, so without this call draw would paint nothing into the
        // canvas.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the bytes BitmapConvertor produces from a flattened, scaled copy of the image. The
     * image is first drawn onto an opaque white copy, then scaled to 40 percent in each direction.
     * For example, a 400 by 150 image becomes 160 by 60 before conversion.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        Matrix m = new Matrix();
        m.postScale(0.4f, 0.4f); //长和宽放大缩小的比例
        Bitmap bitmap1 = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap1);
        // The RGB_565 buffer has no alpha and starts black. Filling it white first makes
        // transparent source pixels come out white.
        canvas.drawARGB(255, 255, 255, 255);
        canvas.drawBitmap(bm, 0, 0, null);
        // The true flag asks for filtering, which smooths the downscale set up in the matrix.
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), m, true);
        byte[] result = new BitmapConvertor(context).convertBitmap(resizeBmp);
        return result;
    }

    /**
     * Builds a fixed label containing a caption, the hf drawable, a QR code and a CODE128 barcode,
     * and sends it to printer index 0. A non-success code is shown as a short toast, while a
     * RemoteException is only logged.
     */
    void Tsc(GpService mGpService) {
        TscCommand tsc = new TscCommand();
        tsc.addSize(60, 60); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(0); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(DIRECTION.BACKWARD, MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(0, 0);// 设置原点坐标
        tsc.addTear(ENABLE.ON); // 撕纸模式开启
        // The drawing commands below must follow this, because they write into the buffer it
        // empties.
        tsc.addCls();// 清除打印缓冲区
        // 绘制文字
        tsc.addText(20, 20, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                "Welcome to use Gprinter!");
        Bitmap b = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.hf);

        // The bitmap's own pixel width is passed as the width, so no scaling is requested.
        tsc.addBitmap(20, 50, BITMAP_MODE.OVERWRITE, b.getWidth(), b);// 绘制图片
        tsc.addQRCode(250, 80, EEC.LEVEL_L, 5, ROTATION.ROTATION_0, " www.gprinter.com.cn");// 绘制二维码
        tsc.add1DBarcode(20, 250, BARCODETYPE.CODE128, 100, READABEL.EANBEL, ROTATION.ROTATION_0, "Gprinter");// 绘制条形码
        tsc.addPrint(1, 1); // 打印标签
        tsc.addSound(2, 100); // 打印标签后 蜂鸣器响
        Vector<Byte> datas = tsc.getCommand(); // 发送数据
        // The command arrives as boxed Bytes. ArrayUtils.toPrimitive unboxes them so Base64 can
        // encode them for the remote call, which takes a String.
        byte[] bytes = ArrayUtils.toPrimitive(datas.toArray(new Byte[datas.size()]));
        String str = Base64.encodeToString(bytes,
                Base64.DEFAULT);
        try {
            int rel = mGpService.sendTscCommand(0, str);
            // The returned int is used as an index into ERROR_CODE.values(). A value outside that
            // range throws ArrayIndexOutOfBoundsException, which this try block does not catch.
            ERROR_CODE r = ERROR_CODE.values()[rel];
            if (r != ERROR_CODE.SUCCESS) {
                Toast.makeText(context.getApplicationContext(),
                        GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills esc with the short receipt: logo, optional order number, goods rows, totals, cashier,
     * time, address and phone. With a positive pagenum it then appends two card stubs, each with
     * its own logo. UnsupportedEncodingException is thrown only if GBK or ISO-8859-1 is
     * unavailable.
     */
    protected void getPrintTemplete_58_huifu(Double pagenum, SerialNetworkPrint print, GpService mGpService) throws UnsupportedEncodingException {
        esc = new EscCommand();
        esc.addRastBitImage(drawableToBitmap(context.getResources().getDrawable(R.drawable.hf)), 400, 150);//打印图片

        // The padding arithmetic below assumes single-width characters, so any earlier enlarged
        // mode must be cleared first.
        esc.addSelectPrintModes(FONT.FONTA, ENABLE.OFF, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF); // 取消倍高倍宽
        esc.addSelectJustification(JUSTIFICATION.LEFT); // 设置打印左对齐
        // The order number and divider appear here only on the sales slip. The card stubs print
        // the order number inside each stub instead.
        if (pagenum <= 0) {
            esc.addText("订单号:\n");
            esc.addText(print.OrdId + "\n");
            esc.addText("--------------------------------\n");
        }
        esc.addText(print.Commodity + "\n");
        if (print.jsonArray != null && print.jsonArray.length() > 0) {
            JSONArray jsonArray = print.jsonArray;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                String presentName = json.optJSONObject("goods").optString("goodsName");
                String nextLine = "";
                String leftSpace = "";
                String rightSpace = "";
                String secTitle = "";
                int len = 0;
                // Names of five or more characters keep their first four on the item row and move
                // the rest to a line of their own. For example, a six-character name prints four
                // characters in the row and two on the next line.
                if (presentName.length() >= 5) {
                    String presentNameTemp = presentName;
                    presentName = presentNameTemp.substring(0, 4);
                    nextLine = presentNameTemp.substring(4, presentNameTemp.length()) + "\n";
                }
                // A width of 1 only pads an empty quantity to one space; longer quantities print
                // in full.
                secTitle = String.format("%1$1s", json.optString("salesVolume"));
                // The unit price is passed through Arith.round with scale 2 and right-aligned in
                // ten columns. The line total below multiplies quantity by price with Arith.mul
                // and is laid out the same way.
                rightSpace = String.format("%1$10s", Arith.round(json.optDouble("presentPrice"), 2, true));

                String total = String.format("%1$10s", Arith.round(Arith.mul(json.optDouble("salesVolume"), json.optDouble("presentPrice")), 2, true));
                // Encoding as GBK makes each Chinese character two bytes, matching its two printer
                // columns. Decoding those bytes as ISO-8859-1 gives one character per byte, so
                // length() is the printed width. For a two-character name with quantity 3 and two
                // ten-wide prices, the width is 25 and len is 32 - 25 + 2 = 9. The padded name
                // then takes 4 + 7 = 11 columns, and 11 + 21 = 32.
                len = 32 - new String((presentName + rightSpace + secTitle + total).getBytes("GBK"), "iso-8859-1").length() + presentName.length();
                leftSpace = presentName;
                // A row wider than 32 columns drives len to zero or below. String.format then
                // throws an IllegalFormatException, which the caller's IOException handler does
                // not catch. In this branch each item is followed by an extra blank line.
                esc.addText(String.format("%1$-" + len + "s", leftSpace) + secTitle + rightSpace + total + "\n" + nextLine + "\n");
            }
        } else if (print.jsonObject != null && print.jsonObject.length() > 0) {
            JSONObject jsonObject = print.jsonObject;
            for (int i = 0; i < jsonObject.length(); i++) {
                // Keys are looked up by position on every pass, so the order of keySet decides the
                // row order. The key array is rebuilt for each item.
                JSONObject json = jsonObject.optJSONObject(jsonObject.keySet().toArray()[i].toString());
                // Here goodsName sits directly in the item and the price comes from salesPrice.
                // The array branch instead uses a nested goods object and presentPrice.
                String presentName = json.optString("goodsName");
                String nextLine = "";
                String leftSpace = "";
                String rightSpace = "";
                String secTitle = "";
                int len = 0;
                if (presentName.length() >= 5) {
                    String presentNameTemp = presentName;
                    presentName = presentNameTemp.substring(0, 4);
                    nextLine = presentNameTemp.substring(4, presentNameTemp.length()) + "\n";
                }
                secTitle = String.format("%1$1s", json.optString("salesVolume"));
                rightSpace = String.format("%1$10s", Arith.round(json.optDouble("salesPrice"), 2, true));

                String total = String.format("%1$10s", Arith.round(Arith.mul(json.optDouble("salesVolume"), json.optDouble("salesPrice")), 2, true));
                // Uses the same width rule as the array branch; the order of the parts does not
                // change the byte count. Rows here get no extra blank line after the overflow
                // name.
                len = 32 - new String((presentName + secTitle + rightSpace + total).getBytes("GBK"), "iso-8859-1").length() + presentName.length();
                leftSpace = presentName;
                esc.addText(String.format("%1$-" + len + "s", leftSpace) + secTitle + rightSpace + total + "\n" + nextLine);
            }
        }
        esc.addText("\n");
        String DISCOUNT_AMOUNT = print.DISCOUNT_AMOUNT;
        // Pads the label so the value ends exactly at column 32. Example: 折扣金额: is 5 characters
        // and 9 GBK bytes, and with value 5.00 the pair is 13 bytes. The width is then 32 - 13 + 5
        // = 24, so the label plus 19 spaces fills 28 columns before the 4-column value. The later
        // label/value rows follow the same rule.
        esc.addText(String.format("%1$-" + (32 - new String(("折扣金额:" + DISCOUNT_AMOUNT).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "折扣金额:".length()) + "s", "折扣金额:") + DISCOUNT_AMOUNT + "\n");

        String TOTALA_AMOUNT = print.TOTALA_AMOUNT;
        esc.addText(String.format("%1$-" + (32 - new String(("实付金额:" + TOTALA_AMOUNT).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "实付金额:".length()) + "s", "实付金额:") + TOTALA_AMOUNT + "\n");
        // Cash and change lines belong only to the sales slip.
        if (pagenum <= 0) {
            String CASH_AMOUNT = print.CASH_AMOUNT;
            esc.addText(String.format("%1$-" + (32 - new String(("现金:" + CASH_AMOUNT).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "现金:".length()) + "s", "现金:") + CASH_AMOUNT + "\n");

            String CHANGE_AMOUNT = print.CHANGE_AMOUNT;
            esc.addText(String.format("%1$-" + (32 - new String(("找零金额(CHANGE AMOUNT):" + CHANGE_AMOUNT).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "找零金额(CHANGE AMOUNT):".length()) + "s", "找零金额(CHANGE AMOUNT):") + CHANGE_AMOUNT + "\n");
        }
        String RECEIVER = print.RECEIVER;
        esc.addText(String.format("%1$-" + (32 - new String(("收款员号:" + RECEIVER).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "收款员号:".length()) + "s", "收款员号:") + RECEIVER + "\n");
        esc.addText("日期/时间:\n");
        esc.addText(print.DateTime + "\n");
        // Address and phone are printed unpadded after their full-width-colon labels.
        esc.addText("地址：" + print.address + "\n");
        esc.addText("电话：" + print.tell + "\n");
        esc.addText("--------------------------------\n\n\n\n");
        if (pagenum > 0) {
            // Two passes print the cardholder stub first (i = 0) and the merchant stub second (i =
            // 1). Each stub begins with the logo.
            for (int i = 0; i < 2; i++) {
                esc.addRastBitImage(drawableToBitmap(context.getResources().getDrawable(R.drawable.hf)), 400, 150);//打印图片
                if (i == 1) esc.addText("------------商户存根-----------" + "\n");
                else esc.addText("-----------持卡人存根-----------" + "\n");
                esc.addText("商户名:\n");
                // Emphasis and double size wrap only the merchant name and are switched off before
                // the next label. Without that, later rows would stay enlarged and the 32-column
                // padding would no longer line up.
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.ON);
                esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.ON,
                        ENABLE.OFF, ENABLE.OFF);
                esc.addText(print.MerchantName + "\n");
                esc.addSelectPrintModes(FONT.FONTA, ENABLE.OFF, ENABLE.OFF,
                        ENABLE.OFF, ENABLE.OFF); // 取消倍高倍宽
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.OFF);
                esc.addText("商户编号:\n");
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.ON);
                esc.addText(print.MerchantNo + "\n");
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.OFF);
                String TerminalNo = print.TerminalNo;
                // The whole terminal row, padding included, is printed in emphasized mode.
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.ON);
                esc.addText(String.format("%1$-" + (32 - new String(("终端号:" + TerminalNo).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "终端号:".length()) + "s", "终端号:") + TerminalNo + "\n");
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.OFF);

                esc.addText("订单号:\n");
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.ON);
                esc.addText(print.OrdId + "\n");
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.OFF);
                String OperateNo = print.OperateNo;
                esc.addText(String.format("%1$-" + (32 - new String(("操作员号:" + OperateNo).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "操作员号:".length()) + "s", "操作员号:") + OperateNo + "\n");

                String ShouDanHang = print.ShouDanHang;
                esc.addText(String.format("%1$-" + (32 - new String(("收单行:" + ShouDanHang).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "收单行:".length()) + "s", "收单行:") + ShouDanHang + "\n");

                String FaKaHang = print.FaKaHang;
                esc.addText(String.format("%1$-" + (32 - new String(("发卡行:" + FaKaHang).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "发卡行:".length()) + "s", "发卡行:") + FaKaHang + "\n");

                esc.addText("卡号:\n");
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.ON);
                // The card number gets the same enlarged, emphasized treatment as the merchant
                // name, and it is reset the same way right after.
                esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.ON,
                        ENABLE.OFF, ENABLE.OFF);
                esc.addText(print.CardNo + "\n");
                esc.addSelectPrintModes(FONT.FONTA, ENABLE.OFF, ENABLE.OFF,
                        ENABLE.OFF, ENABLE.OFF); // 取消倍高倍宽
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.OFF);
                String ExpDate = print.ExpDate;
                esc.addText(String.format("%1$-" + (32 - new String(("有效期:" + ExpDate).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "有效期:".length()) + "s", "有效期:") + ExpDate + "\n");

                esc.addText("交易类别:\n");
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.ON);
                esc.addText(print.State + "\n");
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.OFF);

                esc.addText("日期/时间:\n");
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.ON);
                esc.addText(print.DateTime + "\n");
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.OFF);

                String BatchNo = print.BatchNo;
                esc.addText(String.format("%1$-" + (32 - new String(("批次号:" + BatchNo).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "批次号:".length()) + "s", "批次号:") + BatchNo + "\n");

                String AuthNo = print.AuthNo;
                esc.addText(String.format("%1$-" + (32 - new String(("授权码:" + AuthNo).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "授权码:".length()) + "s", "授权码:") + AuthNo + "\n");


                String VoucherNo = print.VoucherNo;
                esc.addText(String.format("%1$-" + (32 - new String(("凭证号:" + VoucherNo).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "凭证号:".length()) + "s", "凭证号:") + VoucherNo + "\n");

                String REFNo = print.REFNo;
                esc.addText(String.format("%1$-" + (32 - new String(("参考号:" + REFNo).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "参考号:".length()) + "s", "参考号:") + REFNo + "\n");

                esc.addText("交易金额:\n");
                // The transaction amount is the third value printed enlarged; sizes return to
                // normal before the divider.
                esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.ON,
                        ENABLE.OFF, ENABLE.OFF);
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.ON);
                esc.addText(print.Amount + "\n");
                esc.addSelectPrintModes(FONT.FONTA, ENABLE.OFF, ENABLE.OFF,
                        ENABLE.OFF, ENABLE.OFF); // 取消倍高倍宽
                esc.addTurnEmphasizedModeOnOrOff(ENABLE.OFF);
                esc.addText("--------------------------------\n");
                esc.addText("备注:\n");
                esc.addText(print.Remarks + "\n");
                esc.addText("本人确认以上交易,同意将其记入本卡帐户\n");
                esc.addText("持卡人签名 :\n");
                // The signature is printed under each of the two stubs when this instance's bitmap
                // is set.
                if (bitmap != null) {
                    esc.addRastBitImage(bitmap, 200, 200);//打印图片
                }
            }
        }
        // Five trailing line feeds leave blank paper after the last line of either slip.
        for (int i = 0; i < 5; i++) {
            esc.addText("\n");
        }
    }

    /**
     * Builds the bilingual receipt into esc: a centered double-size header, merchant name,
     * sequence number, goods rows, totals, cashier, time, address and phone. With a positive
     * pagenum it adds one card section headed by copy, rather than the two stubs of the huifu
     * template.
     */
    protected void getPrintTemplete_58_yzf(Double pagenum, SerialNetworkPrint print, GpService mGpService) throws UnsupportedEncodingException {
        esc = new EscCommand();
        // Feeds three lines before the header.
        esc.addPrintAndFeedLines((byte) 3);
        esc.addSelectJustification(JUSTIFICATION.CENTER); // 设置打印居中
        esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.ON,
                ENABLE.OFF, ENABLE.OFF);
        esc.addText(print.name + "\n");    // 打印表头
        esc.addPrintAndLineFeed();

        /* 打印文字 */
        esc.addSelectPrintModes(FONT.FONTA, ENABLE.OFF, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF); // 取消倍高倍宽
        esc.addSelectJustification(JUSTIFICATION.LEFT); // 设置打印左对齐
        esc.addText("商户名(MERCHANT NAME):\n");
        esc.addTurnEmphasizedModeOnOrOff(ENABLE.ON);
        // Values under labels switch to right alignment and then back to left, so each value sits
        // on its own right-aligned line.
        esc.addSelectJustification(JUSTIFICATION.RIGHT);
        esc.addText(print.MerchantName + "\n");
        esc.addTurnEmphasizedModeOnOrOff(ENABLE.OFF);
        esc.addSelectJustification(JUSTIFICATION.LEFT);

        esc.addText("交易序号:\n");
        esc.addSelectJustification(JUSTIFICATION.RIGHT);
        esc.addText(print.OrdId + "\n");
        esc.addSelectJustification(JUSTIFICATION.LEFT);
        esc.addText("--------------------------------\n");
        esc.addText(print.Commodity + "\n");
        // Goods rows use the same 32-column width rule and the same long-name split as the huifu
        // template.
        if (print.jsonArray != null && print.jsonArray.length() > 0) {
            JSONArray jsonArray = print.jsonArray;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                String presentName = json.optJSONObject("goods").optString("goodsName");
                String nextLine = "";
                String leftSpace = "";
                String rightSpace = "";
                String secTitle = "";
                int len = 0;
                if (presentName.length() >= 5) {
                    String presentNameTemp = presentName;
                    presentName = presentNameTemp.substring(0, 4);
                    nextLine = presentNameTemp.substring(4, presentNameTemp.length()) + "\n";
                }
                secTitle = String.format("%1$1s", json.optString("salesVolume"));
                rightSpace = String.format("%1$10s", Arith.round(json.optDouble("presentPrice"), 2, true));

                String total = String.format("%1$10s", Arith.round(Arith.mul(json.optDouble("salesVolume"), json.optDouble("presentPrice")), 2, true));
                len = 32 - new String((presentName + rightSpace + secTitle + total).getBytes("GBK"), "iso-8859-1").length() + presentName.length();
                leftSpace = presentName;
                esc.addText(String.format("%1$-" + len + "s", leftSpace) + secTitle + rightSpace + total + "\n" + nextLine + "\n");
            }
        } else if (print.jsonObject != null && print.jsonObject.length() > 0) {
            JSONObject jsonObject = print.jsonObject;
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject json = jsonObject.optJSONObject(jsonObject.keySet().toArray()[i].toString());
                String presentName = json.optString("goodsName");
                String nextLine = "";
                String leftSpace = "";
                String rightSpace = "";
                String secTitle = "";
                int len = 0;
                if (presentName.length() >= 5) {
                    String presentNameTemp = presentName;
                    presentName = presentNameTemp.substring(0, 4);
                    nextLine = presentNameTemp.substring(4, presentNameTemp.length()) + "\n";
                }
                secTitle = String.format("%1$1s", json.optString("salesVolume"));
                rightSpace = String.format("%1$10s", Arith.round(json.optDouble("salesPrice"), 2, true));

                String total = String.format("%1$10s", Arith.round(Arith.mul(json.optDouble("salesVolume"), json.optDouble("salesPrice")), 2, true));
                len = 32 - new String((presentName + secTitle + rightSpace + total).getBytes("GBK"), "iso-8859-1").length() + presentName.length();
                leftSpace = presentName;
                esc.addText(String.format("%1$-" + len + "s", leftSpace) + secTitle + rightSpace + total + "\n" + nextLine);
            }
        }
        esc.addText("\n");
        String DISCOUNT_AMOUNT = print.DISCOUNT_AMOUNT;
        // Bilingual labels take most of the width. 折扣金额(DISCOUNT AMOUNT): is 22 characters and 26
        // columns, leaving six columns for the value. A longer value gives a width below the
        // label's length, String.format does not truncate, and the row runs past 32 columns.
        esc.addText(String.format("%1$-" + (32 - new String(("折扣金额(DISCOUNT AMOUNT):" + DISCOUNT_AMOUNT).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "折扣金额(DISCOUNT AMOUNT):".length()) + "s", "折扣金额(DISCOUNT AMOUNT):") + DISCOUNT_AMOUNT + "\n");

        String TOTALA_AMOUNT = print.TOTALA_AMOUNT;
        esc.addText(String.format("%1$-" + (32 - new String(("实付金额(TOTALA AMOUNT):" + TOTALA_AMOUNT).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "实付金额(TOTALA AMOUNT):".length()) + "s", "实付金额(TOTALA AMOUNT):") + TOTALA_AMOUNT + "\n");
        if (pagenum <= 0) {
            String CASH_AMOUNT = print.CASH_AMOUNT;
            esc.addText(String.format("%1$-" + (32 - new String(("现金(CASH AMOUNT):" + CASH_AMOUNT).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "现金(CASH AMOUNT):".length()) + "s", "现金(CASH AMOUNT):") + CASH_AMOUNT + "\n");

            String CHANGE_AMOUNT = print.CHANGE_AMOUNT;
            esc.addText(String.format("%1$-" + (32 - new String(("找零金额(CHANGE AMOUNT):" + CHANGE_AMOUNT).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "找零金额(CHANGE AMOUNT):".length()) + "s", "找零金额(CHANGE AMOUNT):") + CHANGE_AMOUNT + "\n");
        }
        String RECEIVER = print.RECEIVER;
        esc.addText(String.format("%1$-" + (32 - new String(("收款员号(RECEIVER):" + RECEIVER).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "收款员号(RECEIVER):".length()) + "s", "收款员号(RECEIVER):") + RECEIVER + "\n");
        esc.addText("日期/时间(DATE/TIME):\n");
        esc.addSelectJustification(JUSTIFICATION.RIGHT);
        esc.addText(print.DateTime + "\n");
        esc.addSelectJustification(JUSTIFICATION.LEFT);

        String address = print.address;
        esc.addText(String.format("%1$-" + (32 - new String(("地址:" + address).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "地址:".length()) + "s", "地址:") + address + "\n");
        String tell = print.tell;
        // The width is computed from the first line of tell only. A multi-line phone value
        // right-aligns just its first line, and the remaining lines follow unpadded.
        esc.addText(String.format("%1$-" + (32 - new String(("电话:" + tell.split("\n")[0]).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "电话:".length()) + "s", "电话:") + tell + "\n");
        esc.addText("--------------------------------\n");

        // Card section, printed only for a positive pagenum.
        if (pagenum > 0) {
            esc.addText(print.copy + "\n");
            String TerminalNo = print.TerminalNo;
            esc.addText(String.format("%1$-" + (32 - new String(("终端号(TERMINAL NO):" + TerminalNo).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "终端号(TERMINAL NO):".length()) + "s", "终端号(TERMINAL NO):") + TerminalNo + "\n");

            String OperateNo = print.OperateNo;
            esc.addText(String.format("%1$-" + (32 - new String(("操作员号(OPERATOR NO):" + OperateNo).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "操作员号(OPERATOR NO):".length()) + "s", "操作员号(OPERATOR NO):") + OperateNo + "\n");

            esc.addText("卡号(CARD NO):\n");
            // The card number sits right-aligned on its own line, with alignment restored to left
            // afterwards.
            esc.addSelectJustification(JUSTIFICATION.RIGHT);
            esc.addText(print.CardNo + "\n");
            esc.addSelectJustification(JUSTIFICATION.LEFT);
            String ExpDate = print.ExpDate;
            esc.addText(String.format("%1$-" + (32 - new String(("有效期(EXP DATE):" + ExpDate).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "有效期(EXP DATE):".length()) + "s", "有效期(EXP DATE):") + ExpDate + "\n");

            esc.addText("交易类别(TRANS TYPE):\n");
            esc.addTurnEmphasizedModeOnOrOff(ENABLE.ON);
            esc.addSelectJustification(JUSTIFICATION.RIGHT);
            esc.addText(print.State + "\n");
            esc.addTurnEmphasizedModeOnOrOff(ENABLE.OFF);
            esc.addSelectJustification(JUSTIFICATION.LEFT);

            String BatchNo = print.BatchNo;
            esc.addText(String.format("%1$-" + (32 - new String(("批次号(BATCH NO):" + BatchNo).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "批次号(BATCH NO):".length()) + "s", "批次号(BATCH NO):") + BatchNo + "\n");

            String VoucherNo = print.VoucherNo;
            esc.addText(String.format("%1$-" + (32 - new String(("凭证号(VOUCHER NO):" + VoucherNo).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "凭证号(VOUCHER NO):".length()) + "s", "凭证号(VOUCHER NO):") + VoucherNo + "\n");

            String AuthNo = print.AuthNo;
            esc.addText(String.format("%1$-" + (32 - new String(("授权码(AUTH NO):" + AuthNo).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "授权码(AUTH NO):".length()) + "s", "授权码(AUTH NO):") + AuthNo + "\n");

            String REFNo = print.REFNo;
            esc.addText(String.format("%1$-" + (32 - new String(("参考号(REF NO):" + REFNo).getBytes(Charset.forName("GBK")), "iso-8859-1").length() + "参考号(REF NO):".length()) + "s", "参考号(REF NO):") + REFNo + "\n");

            esc.addText("日期/时间(DATE/TIME):\n");
            esc.addSelectJustification(JUSTIFICATION.RIGHT);
            esc.addText(print.DateTime + "\n");
            esc.addSelectJustification(JUSTIFICATION.LEFT);
            esc.addText("交易金额(AMOUNT):\n");
            esc.addTurnEmphasizedModeOnOrOff(ENABLE.ON);
            esc.addSelectJustification(JUSTIFICATION.RIGHT);
            esc.addText(print.Amount + "\n");
            esc.addSelectJustification(JUSTIFICATION.LEFT);
            esc.addTurnEmphasizedModeOnOrOff(ENABLE.OFF);
            esc.addText("--------------------------------\n");
            esc.addText("备注(REFERENCE):\n");
            esc.addText(print.Remarks + "\n");
            esc.addText("本人确认以上交易,同意将其记入本卡帐户\n");
            esc.addText("持卡人签名 CARDHOLDER SIGNATURE:\n");
            // The signature is printed once here, since this template has a single card section.
            if (bitmap != null) {
                esc.addRastBitImage(bitmap, 200, 200);//打印图片
            }
        }
        // Five trailing line feeds leave blank paper after the last line.
        for (int i = 0; i < 5; i++) {
            esc.addText("\n");
        }
    }

    /**
     * Returns true only when a template was built and the service reported SUCCESS for printerId.
     * An encoding failure, a RemoteException or any other code gives false.
     */
    public Boolean printMerchantCopy(Double pagenum, SerialNetworkPrint print, Context context, GpService mGpService, int printerId) {
        // This must be assigned before the template runs, because the huifu template loads its
        // logo through this context.
        this.context = context;
        try {
            // The app's package name chooses the layout: the one package named here gets the huifu
            // template, and every other package gets the bilingual yzf one.
            if ("com.sh.yunrich.huifu".equals(context.getPackageName())) {
                getPrintTemplete_58_huifu(pagenum, print, mGpService);
            } else {
                getPrintTemplete_58_yzf(pagenum, print, mGpService);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // esc now holds the buffer the chosen template just filled.
        Vector<Byte> datas = esc.getCommand(); // 发送数据
        byte[] bytes = ArrayUtils.toPrimitive(datas.toArray(new Byte[datas.size()]));
        // Base64.DEFAULT wraps its output, so the string sent to the service contains line breaks
        // every 76 characters.
        String str = Base64.encodeToString(bytes,
                Base64.DEFAULT);
        try {
            int rel = mGpService.sendEscCommand(printerId, str);
            // As in Tsc, the code is used as an index into ERROR_CODE.values(), and an
            // out-of-range value throws here uncaught.
            ERROR_CODE r = ERROR_CODE.values()[rel];
            if (r != ERROR_CODE.SUCCESS) {
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
