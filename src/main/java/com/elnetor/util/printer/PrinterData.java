/*
 * Builds and sends sale, refund and reprint slips to a GP printer service for a POS terminal. Each
 * constructor stores the caller's context, data sources and bitmap list, then binds GpPrintService
 * through conn. Each print method fills a new SerialNetworkPrint from intent extras, the JSON
 * record and shared preferences. It then hands that object to printMerchantCopy on the bound
 * service. A print runs only when conn.mGpService is non-null and printer PrinterId reports
 * command type 0; on a refused print or a wrong type, a dialog offers to open PrintSetActivity.
 */
package com.elnetor.util.printer;

import app.network.LoadingDialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.view.View;

import com.gprinter.service.GpPrintService;
import com.sh.yunrich.huishua.ui.PrintSetActivity;
import com.elnetor.util.Arith;
import com.elnetor.widget.MyDialog;

import java.util.List;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * POS小票机的打印处理
 */
public class PrinterData {
    Context context;
    /**
     * Print1 and Print3 read all their transaction fields from this intent, and only the first
     * constructor assigns it, so those two methods need an instance built that way.
     */
    Intent getintent;
    /**
     * Refund and reprint methods read amounts, serial numbers and item lines from this record,
     * while Print1 and Print3 only copy the reference into printData.jsonObject.
     */
    public JSONObject jsonObject;
    private SharedPreferences sp;
    /**
     * Only the last element is printed, as the slip's image; an empty list leaves printData.bitmap
     * unassigned.
     */
    public List<Bitmap> mBitmaps;
    /**
     * Dismissed by alertPrint before its prompt appears; when it is null, that step is skipped.
     */
    LoadingDialog loadDialog;

    /**
     * 打印服务连接
     */
    public PrinterServiceConnection conn = new PrinterServiceConnection();

    /**
     * Passed both to getPrinterCommandType and to printMerchantCopy, so the type check and the
     * print always address the same printer slot.
     */
    public int PrinterId = 0;

    private boolean findPrinter = false;

    /**
     * 构造
     */
    public PrinterData(Context context, Intent getintent, JSONObject jsonObject,
                       SharedPreferences sp, List<Bitmap> mBitmaps, LoadingDialog loadDialog) {
        // Stores the caller's objects as given; loadDialog is not kept by this constructor, so
        // alertPrint finds it null and skips the dismiss.
        this.context = context;
        this.getintent = getintent;
        this.jsonObject = jsonObject;
        this.sp = sp;
        this.mBitmaps = mBitmaps;
        try {
            // A missing extra makes parseDouble throw on null and non-numeric text throws
            // NumberFormatException; both land in the catch, so Print1 and Print3 then print an
            // amount of 0.
            this.bankCardAmount = Double.parseDouble(getintent.getStringExtra("bankCardAmount"));
        } catch (Exception e) {
            this.bankCardAmount = 0;
        }
        // Binding starts here so the service has time to connect before a print method is called.
        connection();
    }

    public PrinterData(Context context, JSONObject jsonObject,
                       SharedPreferences sp, List<Bitmap> mBitmaps, LoadingDialog loadDialog) {
        // This constructor leaves getintent unset and bankCardAmount at 0 until a refund or
        // reprint method reads it from jsonObject.
        this.context = context;
        this.jsonObject = jsonObject;
        this.sp = sp;
        this.mBitmaps = mBitmaps;
        this.loadDialog = loadDialog;
        connection();
    }

    /**
     * 初始化打印机连接
     */
    private void connection() {
        Intent intent = new Intent(context, GpPrintService.class);
        // bindService returns before the connection exists, so right after construction conn may
        // still hold no service; every print method checks conn.mGpService for null.
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 打印失败时的提示框
     */
    private void alertPrint() {
        // Unlike MyDialog(), this prompt first clears the loading indicator so it does not stay
        // over the failure message.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        MyDialog dialog = new MyDialog(context);
        dialog.alert_text4();
        dialog.DialogShow();
        // Cancel only closes the prompt and leaves the printer setup as it is.
        dialog.Sign_Out.setOnClickListener(new View.OnClickListener() {//取消
            public void onClick(View v) {
                dialog.noticeDialog.dismiss();
            }
        });
        // Confirm opens the printer settings screen, then closes the prompt.
        dialog.Confirm.setOnClickListener(new View.OnClickListener() {//确定
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PrintSetActivity.class);
                context.startActivity(intent);
                dialog.noticeDialog.dismiss();
            }
        });
    }

    /**
     * Prints a sale slip from intent extras, using the card amount parsed in the first
     * constructor; the item table is left empty here.
     */
    public void Print1() {
        SerialNetworkPrint printData = new SerialNetworkPrint();
        printData.name = "消 费 清 单";
        printData.copy = "持卡人存根(CARDHOLDER COPY)";
        printData.Commodity = "品名\t   数量\t单价\t金额";

        printData.jsonArray = new JSONArray();
        printData.jsonObject = jsonObject;


        // These four amounts are passed through as the raw strings from the intent, without the
        // rounding the refund methods apply.
        printData.DISCOUNT_AMOUNT = getintent.getStringExtra("zkje");
        printData.TOTALA_AMOUNT = getintent.getStringExtra("totalaAmount");
        printData.CASH_AMOUNT = getintent.getStringExtra("rmbAmount");
        printData.CHANGE_AMOUNT = getintent.getStringExtra("changeAmount");

        // The same userId preference fills both the cashier and the operator line.
        printData.RECEIVER = sp.getString("userId", "");
        printData.POS_CODE = getintent.getStringExtra("DeviceId");
        printData.address = sp.getString("address", "");
        printData.tell = sp.getString("tell", "");

        printData.MerchantName = sp.getString("shortName", "");
        printData.MerchantNo = getintent.getStringExtra("bkmerid");//商户号
        printData.TerminalNo = getintent.getStringExtra("deviceSN");//终端号
        printData.OperateNo = sp.getString("userId", "");

        printData.CardNo = getintent.getStringExtra("BankCardNo");//卡号
        printData.OrdId = getintent.getStringExtra("ORDID");
        // A four-character expiry such as "2512" becomes "12/25": characters from index 2 onward,
        // a slash, then the first two. The value must hold at least two characters, or substring
        // throws outside the try block.
        String TemporaryAlternate = getintent.getStringExtra("EXP");
        if (TemporaryAlternate != null && !TemporaryAlternate.equals("")) {
            TemporaryAlternate = TemporaryAlternate.substring(2, TemporaryAlternate.length()) + "/" + TemporaryAlternate.substring(0, 2);
        }
        printData.ExpDate = TemporaryAlternate;
        printData.State = "消费(SALE)";
        printData.BatchNo = getintent.getStringExtra("BatchNo");//批次号
        printData.VoucherNo = getintent.getStringExtra("VoucherNo");//凭证号
        printData.AuthNo = getintent.getStringExtra("AUTH");//授权号
        printData.REFNo = getintent.getStringExtra("REF");//参考号

        // bankCardAmount goes through Arith.round with scale 2 before the currency prefix is
        // added.
        printData.Amount = "RMB " + Arith.round(bankCardAmount, 2, true);

        printData.Remarks = getintent.getStringExtra("prt");

        // Only the newest bitmap from the caller's list is attached.
        if (mBitmaps.size() > 0) {
            printData.bitmap = mBitmaps.get(mBitmaps.size() - 1);
        }

        try {
            // With no connected service this method returns silently, with no prompt, unlike the
            // refund and reprint methods.
            if (conn.mGpService != null) {
                // Command type 0 is the only type this code prints with; any other type shows the
                // settings prompt.
                if (conn.mGpService.getPrinterCommandType(PrinterId) == 0) {
                    // printMerchantCopy receives the amount and the filled object together; a
                    // false return is treated as a failed print.
                    if (!printData.printMerchantCopy(bankCardAmount, printData, context, conn.mGpService, PrinterId)) {
                        alertPrint();
                    }
                } else {
                    alertPrint();
                }
            }
        } catch (RemoteException e) {
            // Remote and other failures are only logged, so the caller gets no signal and no
            // dialog is shown.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared between calls: the first constructor sets it from the intent, and the refund and
     * reprint methods overwrite it from jsonObject before printing.
     */
    private double bankCardAmount;

    public void Print1_TuiHuo() {
        // Overwrites any amount parsed from the intent, so the refund slip always uses the
        // record's value.
        bankCardAmount = jsonObject.optDouble("bankCardAmount");
        SerialNetworkPrint printData = new SerialNetworkPrint();
        printData.name = "▉  消费退货单  ▉";
        printData.copy = "客户存根(CONSUMER COPY)";
        printData.Commodity = "品名\t   数量\t单价\t金额";

        // Item lines come from the record's salestoday_details array, unlike the sale slips, which
        // print an empty table.
        printData.jsonArray = jsonObject.optJSONArray("salestoday_details");

        // Each amount falls back to 0 when absent, is rounded to two places by Arith.round and
        // becomes a String through the "" prefix.
        printData.DISCOUNT_AMOUNT = "" + Arith.round(jsonObject.optDouble("discountAmount", 0), 2, true);
        printData.TOTALA_AMOUNT = "" + Arith.round(jsonObject.optDouble("totalaAmount", 0), 2, true);
        printData.CASH_AMOUNT = "" + Arith.round(jsonObject.optDouble("rmbAmount", 0), 2, true);
        printData.CHANGE_AMOUNT = "" + Arith.round(jsonObject.optDouble("changeAmount", 0), 2, true);

        printData.RECEIVER = sp.getString("userId", "");//收银员
        printData.address = sp.getString("address", "");//地址
        // The original order number rides on the phone line, e.g. tell "021" and serialNumber "A1"
        // give "021" then a new line "原订单号:A1".
        printData.tell = sp.getString("tell", "") + "\n原订单号:" + jsonObject.optString("serialNumber");
        printData.MerchantName = jsonObject.optString("tname", "");//商户名称
        printData.TerminalNo = sp.getString("machine_no", "");
        printData.OperateNo = sp.getString("userId", "");//操作员
        printData.OrdId = jsonObject.optString("serialNumber");
        printData.State = "退货(REFUND)";
        try {
            // Both a missing service and a non-zero command type take the else branch, so a refund
            // attempt always ends in either a print or a prompt.
            if (conn.mGpService != null && conn.mGpService.getPrinterCommandType(PrinterId) == 0) {
                // This failure prompt is built inline and, unlike alertPrint, does not dismiss
                // loadDialog.
                if (!printData.printMerchantCopy(bankCardAmount, printData, context, conn.mGpService, PrinterId)) {
                    MyDialog dialog = new MyDialog(context);
                    dialog.alert_text4();
                    dialog.DialogShow();
                    dialog.Sign_Out.setOnClickListener(new View.OnClickListener() {//取消
                        public void onClick(View v) {
                            dialog.noticeDialog.dismiss();
                        }
                    });
                    dialog.Confirm.setOnClickListener(new View.OnClickListener() {//确定
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, PrintSetActivity.class);
                            context.startActivity(intent);
                            dialog.noticeDialog.dismiss();
                        }
                    });
                }
            } else {
                // For a command type other than 0, or when the service has not connected yet, this
                // shows the settings prompt.
                MyDialog();
            }
        } catch (RemoteException e) {
            // Only RemoteException is caught here; other runtime exceptions from printing
            // propagate to the caller.
            e.printStackTrace();
        }

    }


    /**
     * Prints a sale slip like Print1 but adds acquirer and issuer banks and chip-card data, and
     * leaves printData.copy unset.
     */
    public void Print3() {
        SerialNetworkPrint printData = new SerialNetworkPrint();
        printData.name = "消 费 清 单";
        printData.Commodity = "品名\t   数量\t 单价\t金额";

        printData.jsonArray = new JSONArray();
        printData.jsonObject = jsonObject;

        printData.DISCOUNT_AMOUNT = getintent.getStringExtra("zkje");
        printData.TOTALA_AMOUNT = getintent.getStringExtra("totalaAmount");
        printData.CASH_AMOUNT = getintent.getStringExtra("rmbAmount");
        printData.CHANGE_AMOUNT = getintent.getStringExtra("changeAmount");

        printData.RECEIVER = sp.getString("userId", "");//收银员
        printData.POS_CODE = getintent.getStringExtra("DeviceId");
        printData.address = sp.getString("address", "");//地址
        printData.tell = sp.getString("tell", "");

        printData.MerchantName = sp.getString("shortName", "");
        printData.MerchantNo = getintent.getStringExtra("bkmerid");//商户号
        printData.TerminalNo = getintent.getStringExtra("deviceSN");//终端号
        printData.OperateNo = sp.getString("userId", "");//操作员

        printData.CardNo = getintent.getStringExtra("BankCardNo");//卡号
        printData.OrdId = getintent.getStringExtra("ORDID");//订单号
        // Acquirer and issuer bank names are passed only by this sale method and by
        // HeavyPrint3_huifu.
        printData.ShouDanHang = getintent.getStringExtra("ShouDanHang_Str");//收单行
        printData.FaKaHang = getintent.getStringExtra("FaKaHang_Str");//发卡行

        String TemporaryAlternate = getintent.getStringExtra("EXP");
        if (TemporaryAlternate != null && !TemporaryAlternate.equals("")) {
            TemporaryAlternate = TemporaryAlternate.substring(2, TemporaryAlternate.length()) + "/" + TemporaryAlternate.substring(0, 2);
        }
        printData.ExpDate = TemporaryAlternate;
        // The transaction type text from the intent is printed as the state and also drives the
        // chip-card block below.
        printData.State = getintent.getStringExtra("transType");
        printData.BatchNo = getintent.getStringExtra("BatchNo");//批次号
        printData.VoucherNo = getintent.getStringExtra("VoucherNo");//凭证号
        printData.AuthNo = getintent.getStringExtra("AUTH");//授权号
        printData.REFNo = getintent.getStringExtra("REF");//参考号

        printData.Amount = "RMB " + Arith.round(bankCardAmount, 2, true);

        String ICPrint = "";
        // The chip data block is built only when transType contains "IC"; otherwise ICPrint stays
        // empty.
        if (getintent.getStringExtra("transType") != null && getintent.getStringExtra("transType").indexOf("IC") >= 0) {
            ICPrint = "ARQC:" + getintent.getStringExtra("ARQC_Str") +
                    "\nTC:" + getintent.getStringExtra("TC_Str") +
                    "\nAID:" + getintent.getStringExtra("AID_Str") +
                    "\nTSI:" + getintent.getStringExtra("TSI_Str") +
                    "\nTVR:" + getintent.getStringExtra("TVR_Str") +
                    "      ATC:" + getintent.getStringExtra("ATC_Str") +
                    "\nAPP LABEL NAME:" + getintent.getStringExtra("APP_LABEL_NAME_Str") +
                    "\nPREFERRED NAME:" + getintent.getStringExtra("PREFERRED_NAME_Str");
        }
        // The prt text and the chip block are joined by a newline, which is still appended when
        // ICPrint is empty.
        printData.Remarks = getintent.getStringExtra("prt") + "\n" + ICPrint;

        if (mBitmaps.size() > 0) {
            printData.bitmap = mBitmaps.get(mBitmaps.size() - 1);
        }

        try {
            // As in Print1, a missing service ends the call without any prompt.
            if (conn.mGpService != null) {
                if (conn.mGpService.getPrinterCommandType(PrinterId) == 0) {
                    if (!printData.printMerchantCopy(bankCardAmount, printData, context, conn.mGpService, PrinterId)) {
                        alertPrint();
                    }
                } else {
                    alertPrint();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a refund slip from jsonObject, taking merchant name and terminal from preferences
     * rather than the record.
     */
    public void Print3_TuiHuo() {
        bankCardAmount = jsonObject.optDouble("bankCardAmount");
        //序列号打印（网络接口）
        SerialNetworkPrint printData = new SerialNetworkPrint();
        printData.name = "▉  消费退货单  ▉";
        printData.copy = "客户存根(CONSUMER COPY)";
        printData.Commodity = "品名\t   数量\t单价\t金额";

        printData.jsonArray = jsonObject.optJSONArray("salestoday_details");

        printData.DISCOUNT_AMOUNT = "" + Arith.round(jsonObject.optDouble("discountAmount", 0), 2, true);
        printData.TOTALA_AMOUNT = "" + Arith.round(jsonObject.optDouble("totalaAmount", 0), 2, true);
        printData.CASH_AMOUNT = "" + Arith.round(jsonObject.optDouble("rmbAmount", 0), 2, true);
        printData.CHANGE_AMOUNT = "" + Arith.round(jsonObject.optDouble("changeAmount", 0), 2, true);

        printData.RECEIVER = sp.getString("userId", "");//收银员
        printData.address = sp.getString("address", "");//地址
        // The "(退货)" suffix applies only to the fallback: with no serialNumberBankCard and
        // serialNumber "A1", the order line reads "A1(退货)"; a present serialNumberBankCard is
        // printed unchanged.
        printData.OrdId = jsonObject.optString("serialNumberBankCard", jsonObject.optString("serialNumber") + "(退货)");
        printData.tell = sp.getString("tell", "") + "\n原订单号:" + jsonObject.optString("serialNumber");
        // The merchant name comes from the HuiShua_printName preference, whereas Print1_TuiHuo
        // uses the record's tname.
        printData.MerchantName = sp.getString("HuiShua_printName", "");//商户名称
        printData.TerminalNo = sp.getString("machine_no", "");
        printData.OperateNo = sp.getString("userId", "");//操作员
        printData.State = "退货(REFUND)";

        try {
            // Same gate as Print1_TuiHuo: a missing service or a non-zero command type shows the
            // prompt.
            if (conn.mGpService != null && conn.mGpService.getPrinterCommandType(PrinterId) == 0) {
                if (!printData.printMerchantCopy(bankCardAmount, printData, context, conn.mGpService, PrinterId)) {
                    MyDialog dialog = new MyDialog(context);
                    dialog.alert_text4();
                    dialog.DialogShow();
                    dialog.Sign_Out.setOnClickListener(new View.OnClickListener() {//取消
                        public void onClick(View v) {
                            dialog.noticeDialog.dismiss();
                        }
                    });
                    dialog.Confirm.setOnClickListener(new View.OnClickListener() {//确定
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, PrintSetActivity.class);
                            context.startActivity(intent);
                            dialog.noticeDialog.dismiss();
                        }
                    });
                }
            } else {
                // Shows the settings prompt, as in Print1_TuiHuo.
                MyDialog();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重打印
     */
    public void HeavyPrint1_yzf() {
        // Reprints a stored sale or refund from jsonObject; the isreturn flag "N" or "Y" chooses
        // title, order number, state, amount sign and remarks.
        bankCardAmount = jsonObject.optDouble("bankCardAmount");

        SerialNetworkPrint printData = new SerialNetworkPrint();
        // The title depends on both the amount sign and isreturn; a non-positive refund gets the
        // refund-slip title, the other cases a reprinted sale title.
        if (bankCardAmount > 0) {
            if (jsonObject.optString("isreturn").equals("N")) {
                printData.name = " 消 费 清 单（重印）";
            } else if (jsonObject.optString("isreturn").equals("Y")) {
                printData.name = "▉   消 费 清 单（重印）  ▉";
            }
        } else {
            if (jsonObject.optString("isreturn").equals("N")) {
                printData.name = "消费清单（重印）";
            } else if (jsonObject.optString("isreturn").equals("Y")) {
                printData.name = "▉  消费退货单（重印）  ▉";
            }
        }

        printData.copy = "持卡人存根(CARDHOLDER COPY)";
        printData.Commodity = "品名\t   数量\t\t单价\t\t金额";

        // A record without salestoday_details gives no item lines from optJSONArray.
        printData.jsonArray = jsonObject.optJSONArray("salestoday_details");

        printData.DISCOUNT_AMOUNT = "" + Arith.round(jsonObject.optDouble("discountAmount", 0), 2, true);
        printData.TOTALA_AMOUNT = "" + Arith.round(jsonObject.optDouble("totalaAmount", 0), 2, true);
        printData.CASH_AMOUNT = "" + Arith.round(jsonObject.optDouble("rmbAmount", 0), 2, true);
        printData.CHANGE_AMOUNT = "" + Arith.round(jsonObject.optDouble("changeAmount", 0), 2, true);

        // The cashier comes from the record's cuid rather than from preferences, so the reprint
        // shows who made the original sale.
        printData.RECEIVER = jsonObject.optString("cuid");
        printData.address = sp.getString("address", "");
        printData.tell = sp.getString("tell", "");

        printData.MerchantName = jsonObject.optString("tname");
        printData.MerchantNo = jsonObject.optString("bkmerid");//商户号
        // The terminal number comes from the pos_id preference, not the machine_no used by the
        // refund methods.
        printData.TerminalNo = sp.getString("pos_id", "");//终端号
        printData.OperateNo = sp.getString("userId", "");//操作员

        // The card line is filled from the record's paymentType1 value.
        printData.CardNo = jsonObject.optString("paymentType1");
        // Sales prefer serialNumberBankCard, refunds serialNumberBankCard1, both falling back to
        // serialNumber; an isreturn value other than N or Y leaves OrdId, State, Amount and
        // Remarks unassigned.
        if (jsonObject.optString("isreturn").equals("N")) {
            printData.OrdId = jsonObject.optString("serialNumberBankCard", jsonObject.optString("serialNumber"));
        } else if (jsonObject.optString("isreturn").equals("Y")) {
            printData.OrdId = jsonObject.optString("serialNumberBankCard1", jsonObject.optString("serialNumber"));
        }
        // Reordered like the intent's EXP field, e.g. "2512" to "12/25".
        String TemporaryAlternate = jsonObject.optString("expDate");
        if (TemporaryAlternate != null && !TemporaryAlternate.equals("")) {
            TemporaryAlternate = TemporaryAlternate.substring(2, TemporaryAlternate.length()) + "/" + TemporaryAlternate.substring(0, 2);
        }
        printData.ExpDate = TemporaryAlternate;

        if (jsonObject.optString("isreturn").equals("N")) {
            printData.State = "消费(SALE)";
        } else if (jsonObject.optString("isreturn").equals("Y")) {
            printData.State = "退货(REFUND)";
        }
        printData.BatchNo = jsonObject.optString("BatchNumber");//批次号
        printData.VoucherNo = jsonObject.optString("voucherNo");//凭证号
        printData.AuthNo = jsonObject.optString("authNo");//授权号
        printData.REFNo = jsonObject.optString("ref");//参考号

        if (jsonObject.optString("isreturn").equals("N")) {
            // The amount is joined unrounded with string concatenation, so 12.5 prints as "RMB
            // 12.5" after the leading spaces.
            printData.Amount = "           RMB " + bankCardAmount;
            printData.Remarks = "" + jsonObject.optString("prt");
        } else if (jsonObject.optString("isreturn").equals("Y")) {
            // Refunds show a minus sign before the amount, e.g. "RMB -12.5".
            printData.Amount = "           RMB -" + bankCardAmount;
            // With empty prt the remarks start directly with the original order label, avoiding a
            // blank first line; otherwise a newline separates prt from it.
            if (jsonObject.optString("prt").equals("")) {
                printData.Remarks = jsonObject.optString("prt") +
                        "原订单号(ORG):\n" + jsonObject.optString("serialNumberBankCard");
            } else {
                printData.Remarks = jsonObject.optString("prt") +
                        "\n原订单号(ORG):\n" + jsonObject.optString("serialNumberBankCard");
            }
        }

        if (mBitmaps.size() > 0) {
            printData.bitmap = mBitmaps.get(mBitmaps.size() - 1);
        }

        try {
            // Any failure path here, including a refused print, uses MyDialog(), which leaves
            // loadDialog showing.
            if (conn.mGpService != null && conn.mGpService.getPrinterCommandType(PrinterId) == 0) {
                if (!printData.printMerchantCopy(bankCardAmount, printData, context, conn.mGpService, PrinterId)) {
                    MyDialog();
                }
            } else {
                MyDialog();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reprints like HeavyPrint1_yzf but sets no title or copy line, marks the order number as a
     * reprint and adds bank names.
     */
    public void HeavyPrint3_huifu() {
        bankCardAmount = jsonObject.optDouble("bankCardAmount");

        SerialNetworkPrint printData = new SerialNetworkPrint();
        printData.Commodity = "品名\t   数量\t\t单价\t\t金额";

        printData.jsonArray = jsonObject.optJSONArray("salestoday_details");

        printData.DISCOUNT_AMOUNT = "" + Arith.round(jsonObject.optDouble("discountAmount", 0), 2, true);
        printData.TOTALA_AMOUNT = "" + Arith.round(jsonObject.optDouble("totalaAmount", 0), 2, true);
        printData.CASH_AMOUNT = "" + Arith.round(jsonObject.optDouble("rmbAmount", 0), 2, true);
        printData.CHANGE_AMOUNT = "" + Arith.round(jsonObject.optDouble("changeAmount", 0), 2, true);

        printData.RECEIVER = jsonObject.optString("cuid");
        printData.address = sp.getString("address", "");
        printData.tell = sp.getString("tell", "");

        printData.MerchantName = jsonObject.optString("tname");
        printData.MerchantNo = jsonObject.optString("bkmerid");//商户号
        printData.TerminalNo = sp.getString("pos_id", "");//终端号
        printData.OperateNo = sp.getString("userId", "");//操作员

        printData.CardNo = jsonObject.optString("paymentType1");
        // The suffix shows the reprint on the slip, e.g. serialNumberBankCard "B7" for a sale
        // gives "B7(重打印)".
        if (jsonObject.optString("isreturn").equals("N")) {
              printData.OrdId = jsonObject.optString("serialNumberBankCard", jsonObject.optString("serialNumber")) + "(重打印)";
        } else if (jsonObject.optString("isreturn").equals("Y")) {
            printData.OrdId = jsonObject.optString("serialNumberBankCard1", jsonObject.optString("serialNumber")) + "(退货[重打印])";
        }
        // The expiry is printed as stored, without the month/year reorder used by the other card
        // slips.
        printData.ExpDate = jsonObject.optString("expDate");

        if (jsonObject.optString("isreturn").equals("N")) {
            printData.State = "消费(SALE)";
        } else if (jsonObject.optString("isreturn").equals("Y")) {
            printData.State = "退货(REFUND)";
        }
        // These fields default to empty strings when the record lacks them.
        printData.ShouDanHang = jsonObject.optString("ShouDanHang_Str", "");//收单行
        printData.FaKaHang = jsonObject.optString("FaKaHang_Str", "");//发卡行
        printData.BatchNo = jsonObject.optString("BatchNumber", "");//批次号
        printData.VoucherNo = jsonObject.optString("voucherNo", "");//凭证号
        printData.AuthNo = jsonObject.optString("authNo", "");//授权号
        printData.REFNo = jsonObject.optString("ref", "");//参考号

        if (jsonObject.optString("isreturn").equals("N")) {
            printData.Amount = "           RMB " + bankCardAmount;
            printData.Remarks = "" + jsonObject.optString("prt");
        } else if (jsonObject.optString("isreturn").equals("Y")) {
            // Amount and remarks follow the same sign and newline rules as HeavyPrint1_yzf.
            printData.Amount = "           RMB -" + bankCardAmount;
            if (jsonObject.optString("prt").equals("")) {
                printData.Remarks = jsonObject.optString("prt") +
                        "原订单号(ORG):\n" + jsonObject.optString("serialNumberBankCard");
            } else {
                printData.Remarks = jsonObject.optString("prt") +
                        "\n原订单号(ORG):\n" + jsonObject.optString("serialNumberBankCard");
            }
        }

        if (mBitmaps.size() > 0) {
            printData.bitmap = mBitmaps.get(mBitmaps.size() - 1);
        }

        try {
            // A missing service, a non-zero command type or a false print result all show the
            // settings prompt.
            if (conn.mGpService != null && conn.mGpService.getPrinterCommandType(PrinterId) == 0) {
                if (!printData.printMerchantCopy(bankCardAmount, printData, context, conn.mGpService, PrinterId)) {
                    MyDialog();
                }
            } else {
                MyDialog();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the printer settings prompt; Cancel closes it and Confirm opens PrintSetActivity, and
     * loadDialog is left untouched.
     */
    public void MyDialog() {
        MyDialog dialog = new MyDialog(context);
        dialog.alert_text4();
        dialog.DialogShow();
        dialog.Sign_Out.setOnClickListener(new View.OnClickListener() {//取消
            public void onClick(View v) {
                dialog.noticeDialog.dismiss();
            }
        });
        dialog.Confirm.setOnClickListener(new View.OnClickListener() {//确定
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PrintSetActivity.class);
                context.startActivity(intent);
                dialog.noticeDialog.dismiss();
            }
        });
    }

}
