/*
 * Runs the checkout screen that settles a sale by cash, instalment or bank card and reports the
 * result to the server. The "payment" extra picks one of two setups: "YZF" (also the default)
 * loads a goods list and totals from the intent, while any other value unpacks a login payload
 * into the "userInfo" preferences and preselects card mode for a fixed quick-sale amount. A
 * Calculation keypad keeps the received, change and card amounts in public fields that the
 * validation, payload and display methods read and rewrite. Cash and instalment sales are posted
 * as JSON by submitPayment. The card path is split into package-level steps (amount dialog, device
 * record and transaction, TC request, cashier submit, signature screen) for the listener, callback
 * and handler objects that are handed this activity. Server replies come back through
 * onRquestFinsh and messageHandler, and the amounts, order number, card data and submitParams are
 * shared fields that those steps fill in turn.
 */
package com.elnetor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landicorp.mpos.util.BERTLV;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.bean.TerminalsDataBases;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.adapter.PaymentInformationAdapter;
import com.elnetor.ui.electronic.ElectronicSignatureActivity;
import com.elnetor.util.Arith;
import com.elnetor.util.Button_Utils;
import com.elnetor.util.Calculation;
import com.elnetor.util.DensityUtil;
import com.elnetor.util.printer.PrinterData;
import com.elnetor.widget.AlertQrcode;
import com.elnetor.widget.MyDialog;
import com.elnetor.widget.MyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import config.SiteConfig;
import app.network.ApiClient;
import app.network.LoadingDialog;
import app.network.RequestCallback;
import softupdate.RomUpdater;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

/**
 * Implements RequestCallback so that every ApiClient built with this activity reports to
 * onRquestFinsh or onFailure, and GestureDetector.OnGestureListener so that a rightward fling can
 * leave the screen; among the gesture callbacks only onFling does any work.
 */
public class PaymentInformationActivity extends BaseActivity implements RequestCallback, GestureDetector.OnGestureListener {
    Context context;

    /**
     * prefs is the private "userInfo" store holding login, device and quick-sale goods values;
     * prefsEditor is a single editor kept for the activity's lifetime, so anything put through it
     * stays pending until saveSessionInfo or saveDeviceAndStart commits.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * 接收到 的Intent
     */
    Intent intent;
    TextView titleView;
    private Button leftButton;
    /**
     * 现金
     */
    public Button cashButton;

    /**
     * 刷银行卡
     */
    public Button bankCardButton;

    Button secondaryButton;
    Button tertiaryButton;
    /**
     * 分期付
     */
    public Button instalmentButton;
    /**
     * 其他支付
     */
    public Button othersButton;
    /**
     * 判断当前是否用分期付
     */
    public Boolean instalmentSelected = false;
    /**
     * 判断当前是否用现金
     */
    public Boolean cashSelected = false;

    /**
     * The three selection flags are read together: toggleBankCardMode clears cash and instalment
     * whenever it runs, and onPayClick, submitPayment and onRquestFinsh each pick their branch by
     * testing the flags in a fixed order.
     */
    public Boolean bankCardSelected = false;
    public LinearLayout layout1;
    public LinearLayout layout2;
    public TextView cashTextView;
    LinearLayout.LayoutParams layoutParams;

    private TextView saleAmountView;
    public TextView receivedView;
    public TextView discountView;
    private Button rightButton;
    private Button rightButtonM35;
    private ListView saleListView;
    private PaymentInformationAdapter adapter;

    /**
     * This activity reads yhk_js as the bank-card amount (startConsume writes it and
     * bankCardAmount copies it), zlje as the change and ysje as the amount received, and it
     * subtracts czk_js and lj_js together with yhk_js to find what is still to pay;
     * discountCalculation is only read when it is non-null.
     */
    public Calculation calculation;//计算类
    public Calculation discountCalculation;//计算类

    private String deviceId;
    JSONObject businessMan;
    /**
     * Keyed by tag text such as "9F26"; launchSignature copies selected tags to the outgoing
     * intent only when the map is non-empty, then clears it so that the next sale starts with no
     * chip data.
     */
    Hashtable<String, BERTLV> tlvMap = new Hashtable<String, BERTLV>();// 存储芯片数据列表
    private JSONObject goodsJson;
    private String goodsDetail;
    String posId;     //银行卡设备号
    com.sh.yunrich.huishua.devices.DeviceManager2 bankDevice;

    PrinterData printerData;
    EditText discountRateInput;
    EditText discountAmountInput;
    Button closeButton;
    Button sureButton;
    Button bdButton;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyMMdd");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    AlertDialog dialog;
    AlertDialog bankCardDialog;
    AlertQrcode qrcodeDialog;
    private String dateTime;//交易日期 yyyy-MM-dd HH:mm:ss
    private String dateStamp;//交易日期：20171215
    String shortDate;//交易日期：171215
    String timeStamp;//交易时间：输入当前手机时间HHmmss
    /**
     * Stays empty until initTimestamps runs; it then goes into the device transaction string, the
     * TC confirm and sale-status requests as the card serial, and the signature screen as ORDID.
     */
    String orderNo = "";
    double netSales = 0.0;//实收金额（折扣后的实际支付金额）
    double receivableTotal = 0.0;//应收金额（商品总价）
    double discountTotal = 0.0;//折扣金额（原价-实收）
    private double discountAmount = 0.0;//折扣计算得到的扣款金额
    double originalTotal = 0.0;//原价
    String printType;
    String refNumber;
    String refDate;
    String submitType;
    /**
     * Lives across requests: sendTcConfirm and submitCashier both put into it and neither clears
     * it, so keys written by one call are still present for the next, and submitCashier reads
     * serialNumberBankCard back out of it.
     */
    JSONObject submitParams = new JSONObject();
    double wxpAmount;//微信或其他支付
    double changeAmount;//找零金额
    double totalAmount;//实际收款金额（明细）
    double bankCardAmount;//银行卡支付金额
    String merchantId;//商户号
    String deviceCode = "";
    String terminalNo = "";
    private String paymentType;
    String salesId = "";
    String serialNumber = "";
    private String salesAdvanceBuf = "";
    String transType = "";
    Boolean operationType = false;
    String payTypeCode;
    String signData;
    String transactionData;
    String cardNumber = "";//卡号
    String cardExpiry = "";//有效期
    String cardTrack;
    String icData;
    String reservedText1;//服务器返回的 IC 数据 (交给卡片处理)
    String reservedText2;//卡片序列号
    String subTypeFlag;
    String bankBatchNo;//银行卡批次号

    String statusText;
    String extraText;
    String paddedAmount;
    int pendingCount = 0;
    /**
     * Starts true and is sent as BankCardFalseTrue by both submitCashier and sendTcConfirm; no
     * method in this class changes it.
     */
    private Boolean bankCardFlag = true;
    String orderSeq;
    String authNo = "";

    private String pinKey;
    /**
     * isPin is derived in startTransaction. isPBOC is only read here: it chooses stopDevice over
     * disconnect in toggleDevice and the "05" prefix over "02" in buildPayCode.
     */
    private boolean isPin = false;
    boolean isPBOC = false;
    /**
     * "YZF" selects the goods-list setup in onCreate, and any other value selects the
     * login-payload setup; the value also decides whether dismissAndReturn finishes the activity
     * and whether returnToPrevious returns a result.
     */
    private String paymentChannel = null;
    String pendingMessage = "";
    /**
     * 显示正在加载
     */
    protected LoadingDialog progressDialog;
    /**
     * Built eagerly with this activity, but initListeners attaches new listener objects rather
     * than this field.
     */
    View.OnClickListener clickListener = new PaymentChannelClickListener(this);

    /**
     * One handler receives messages from DeviceManager2 and RomUpdater (both are given it), the
     * 546 message from notifyHandler and the 769/770 results from onRquestFinsh.
     */
    Handler messageHandler = new PaymentMessageHandler(this);

    GestureDetector gestureDetector;

    /**
     * The setup order matters: findViews must run before DeviceManager2 is built and before any
     * widget is touched, and prefs must exist before loadLoginConfig, which commits through
     * prefsEditor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentinformation);
        context = this;
        findViews();
        bankDevice = new com.sh.yunrich.huishua.devices.DeviceManager2(context, messageHandler);
        intent = getIntent();
        salesAdvanceBuf = intent.getStringExtra("SalesAdvanceId");
        operationType = intent.getBooleanExtra("aBoolean", false);
        // A missing extra becomes "" so that SalesAdvanceId is sent as text rather than null in
        // every payload.
        if (salesAdvanceBuf == null) salesAdvanceBuf = "";
        prefs = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        leftButton.setOnClickListener(new ResetConfirmListener(this));
        // Model plus serial behind a fixed prefix; this is sent as DeviceId in each settlement
        // payload and handed on to the signature screen.
        deviceId = "androidPhone" + Build.MODEL + Build.SERIAL;
        paymentChannel = intent.getStringExtra("payment");
        if (TextUtils.isEmpty(paymentChannel)) {
            paymentChannel = "YZF";
        }
        // Login-payload mode: cash, card and the Empty control are disabled, the discount button
        // is hidden, the amount comes from prefs, card mode is switched on, and the keypad is
        // preset with the full amount and made non-clickable, so the cashier cannot change the
        // sum.
        if (!paymentChannel.equals("YZF")) {
            cashButton.setEnabled(false);
            bankCardButton.setEnabled(false);
            findViewById(R.id.Empty).setEnabled(false);
            rightButton.setVisibility(View.GONE);
            // Must run before salesVolume and salesPrice are read, because saveSessionInfo writes
            // them. If unpacking fails the activity finishes, but onCreate still runs the rest of
            // this branch with whatever prefs already hold.
            loadLoginConfig();
            try {
                // The int × float product is turned into text and parsed back, for example
                // salesVolume 2 × salesPrice 12.5 gives "25.0" and so 25.0; any exception falls
                // back to 0.
                netSales = Double.parseDouble(prefs.getInt("salesVolume", 1) * prefs.getFloat("salesPrice", 0) + "");
            } catch (Exception e) {
                netSales = 0;
                e.printStackTrace();
            }
            // All three totals start equal, so onFling treats the amount as unchanged and lets the
            // user swipe back without a warning.
            originalTotal = receivableTotal = netSales;
            saleAmountView.setText(Arith.round(receivableTotal, 2, true));
            receivedView.setText(Arith.round(netSales, 2, true));
            ((TextView) findViewById(R.id.ysje)).setText(Arith.round(netSales, 2, true));
            // bankCardSelected is still false here, so this call turns card mode on, unless the
            // double-click guard inside returns first.
            toggleBankCardMode();
            ((TextView) findViewById(R.id.xj)).setText(Arith.round(netSales, 2, true));
            calculation = new Calculation(getWindow().getDecorView(), netSales + "", this);
            try {
                calculation.init();
                calculation.setClickabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //初始化商品信息
            goodsDetail = intent.getStringExtra("map_code");
            // Missing or blank goods text shows a toast and returns early, which skips the
            // salesman prompt, the gesture detector and initListeners; the null check in
            // dispatchTouchEvent covers the missing detector.
            if (goodsDetail == null || goodsDetail.trim().equals("")) {
                MyToast.showToast(context, "没有任何商品信息", Toast.LENGTH_SHORT);
                return;
            }
            try {
                goodsJson = new JSONObject(goodsDetail);
            } catch (Exception e) {
                e.printStackTrace();
                MyToast.showToast(context, "没有任何商品信息", Toast.LENGTH_SHORT);
                return;
            }
            adapter = new PaymentInformationAdapter(context, goodsJson);
            saleListView.setAdapter(adapter);
            //商品应收总额
            receivableTotal = intent.getDoubleExtra("totalCount", 0);
            originalTotal = intent.getDoubleExtra("totalCount2", 0);
            netSales = receivableTotal;
            saleAmountView.setText(Arith.round(receivableTotal, 2, true));
            receivedView.setText(Arith.round(netSales, 2, true));
            // The keypad starts at "0" in this mode, so the cashier enters the amount received.
            calculation = new Calculation(getWindow().getDecorView(), "0", this);
            try {
                calculation.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //初始化营业员
        try {
            // The prompt appears only when the stored flag is explicitly false; an absent flag
            // defaults to true and skips it.
            if (!prefs.getBoolean("disableBusiMan", true)) {
                showSalesmanDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gestureDetector = new GestureDetector(this, this);
        initListeners();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector may be null after an early return in onCreate. Every event is also passed
        // to super, so gesture detection only observes touches and never consumes them.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Acts only on a swipe to the right of more than 220 px with any non-zero horizontal
        // velocity. If netSales no longer equals receivableTotal, a MyDialog alert is shown
        // instead of leaving; otherwise returnToPrevious runs. The leftward branch is empty.
        if (e1 != null && e2 != null) {
            float x1 = e1.getX();
            float x2 = e2.getX();
            float y1 = e1.getY();
            float y2 = e2.getY();
            if (x2 - x1 > 220 && Math.abs(velocityX) > 0) {
                if (netSales != receivableTotal) {
                    MyDialog alertDialog2 = new MyDialog(context);
                    alertDialog2.alert_text1();
                } else {
                    returnToPrevious();
                }
            }
            if (x1 - x2 > 220 && Math.abs(velocityX) > 0) {
            }
        }
        return false;
    }

    /**
     * 刷卡数据提交给设备
     */
    final void startTransaction(String pinKey) {
        // isPin is false only for the literal sixteen-'f' key. buildPayCode also sets subTypeFlag.
        // The device string joins posId, orderNo, the rounded card amount and the card number with
        // '|', so posId (from startConsume) and orderNo (from initTimestamps) must already be set,
        // or it carries "null" or "".
        this.pinKey = pinKey;
        isPin = !this.pinKey.equals("ffffffffffffffff");
        payTypeCode = buildPayCode();
        transactionData = posId + "|" + orderNo + "|" + Arith.round(calculation.yhk_js, 2, true) + "|" + cardNumber;
        bankDevice.sendFull(transactionData, terminalNo, deviceCode, cardExpiry, this.pinKey, 264);
    }

    /**
     * 预下单
     */
    private void submitPreorder(String channelCode) {
        // Derives the amounts the same way submitPayment does, but sends the cash and card fields
        // as zero and puts what remains after the card and other deductions, plus change, under
        // wxpAmount; the callback is tagged with the channel code so that the reply can be
        // matched.
        JSONObject object = new JSONObject();
        object.put("DeviceId", deviceId);
        object.put("ssje", receivableTotal);
        object.put("ssje2", originalTotal);
        object.put("netSales", netSales);
        discountTotal = Arith.sub(originalTotal, netSales);
        object.put("zkze", discountTotal);
        if (discountCalculation != null) {
            discountAmount = discountCalculation.numberZkje;
        }
        object.put("discountAmount", discountAmount);
        changeAmount = calculation.zlje;
        totalAmount = Arith.add(netSales, changeAmount);
        object.put("totalaAmount", totalAmount);
        // Example: net 100, card 30, czk_js 0, lj_js 0 and change 0 give 70; with 5 change it
        // would be 75.
        wxpAmount = Arith.sub(Arith.sub(Arith.sub(netSales, calculation.yhk_js), calculation.czk_js), calculation.lj_js);
        wxpAmount = Arith.add(wxpAmount, changeAmount);
        object.put("rmbAmount", 0.0);
        bankCardAmount = calculation.yhk_js;
        object.put("bankCardAmount", 0.0);
        object.put("serialNumberBankCard", "");
        object.put("changeAmount", changeAmount);
        object.put("SalesAdvanceId", salesAdvanceBuf);
        object.put("operationType", operationType);
        object.put("expDate", "");
        object.put("transType", transType);
        object.put("voucherNo", "");
        object.put("authNo", "");
        object.put("termiandNo", "");
        object.put("posId", "");
        if (businessMan != null) {
            object.put("businessMan_id", businessMan.optInt("id"));
        }
        object.put("sourcetype", "01");
        object.put("chcd", channelCode);
        object.put("wxpAmount", wxpAmount);
        object.put("salestoday_detail", goodsJson);
        ApiClient apiRequest = new ApiClient(context, this);
        apiRequest.sendJson("/api/SettlementReceivables?type=Preorder", object);
        apiRequest.setCallback(new PaymentTaggedCallback(this, channelCode));
    }

    /**
     * 查询支付回调结果
     */
    final void queryPaymentCallback(String channelCode, String order) {
        // The six-minute timeout (360000 ms) is three times the 120000 ms used by submitCashier;
        // the callback carries both the channel and the order number.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("chcd", channelCode);
        jsonObject.put("OrderNum", order);
        ApiClient apiRequest = new ApiClient(context, this);
        apiRequest.timeout = 360000;
        apiRequest.enabled = false;
        apiRequest.sendJson("/api/SettlementReceivables?type=getCallback", jsonObject);
        apiRequest.setCallback(new PaymentSubmitCallback(this, channelCode, order));
    }

    public void loadLoginConfig() {
        // The environment comes from the RunEnvironment extra (default 1) and is set before
        // saveSessionInfo reads SiteConfig.apiHost.
        SiteConfig siteConfig = new SiteConfig();
        siteConfig.setEnvironment(intent.getIntExtra("RunEnvironment", 1));
        try {
            // The "value" extra is decoded with the channel key; loginParam inside it is itself
            // JSON stored as a string, which is why it is parsed a second time.
            String info = com.sh.yunrich.huishua.util.CryptoUtils.decryptMinute(intent.getStringExtra("value"), getPaymentKey());
            org.json.JSONObject jsonObject = new org.json.JSONObject(info);
            org.json.JSONObject loginParam = new org.json.JSONObject(jsonObject.optString("loginParam"));
            saveSessionInfo(this, prefsEditor, intent, jsonObject);
            // saveSessionInfo has already committed PhoneNum, so the devices are stored under the
            // account that was just decoded.
            TerminalsDataBases.saveDecives(loginParam.optString("value"), prefs.getString("PhoneNum", ""));
            TerminalsDataBases.setDefaultDevice(prefs.getString("PhoneNum", ""), jsonObject.optString("deviceInfo"));
        } catch (Exception e) {
            e.printStackTrace();
            MyToast.showToast(context, "登录超时，请重新登录！", Toast.LENGTH_SHORT);
            finish();
        }
    }

    public void setNetSales(double value) {
        this.netSales = value;
    }

    /**
     * The first argument goes into chcd, the same key that carries the channel code in the other
     * SettlementReceivables requests.
     */
    public void updateStsCode(String staus, String order) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("chcd", staus);
        jsonObject.put("OrderNum", order);
        ApiClient apiRequest = new ApiClient(context, this);
        apiRequest.sendJson("/api/SettlementReceivables?type=updateStsCode", jsonObject);
        apiRequest.setCallback(new PaymentQueryCallback(this));
    }

    /**
     * Static, so it can be used without an activity instance. The session id is written through a
     * separate editor and committed at once; everything else goes through the given editor and is
     * committed at the end. The cookie list is replaced by a single JSESSIONID entry. loginParam
     * is parsed outside any try, so malformed text throws to the caller.
     */
    public static void saveSessionInfo(Context context, SharedPreferences.Editor prefsEditor, Intent intent, org.json.JSONObject jsonObject) {
        context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("HuiShua_sessionId", jsonObject.optString("sessionID")).commit();
        ApiClient.cookies.clear();
        ApiClient.cookies.add(new JSONObject().put("name", "JSESSIONID").put("id", jsonObject.optString("sessionID")));
        JSONObject loginInfoJsonObject = new JSONObject(jsonObject.optString("loginParam")).optJSONObject("value");
        // All three meshwork_ip entries receive the same host.
        prefsEditor.putString("meshwork_ips", "{\"meshwork_ip1\":\"" + SiteConfig.apiHost + "\",\"meshwork_ip2\":\"" + SiteConfig.apiHost + "\",\"meshwork_ip3\":\"" + SiteConfig.apiHost + "\"}");
        prefsEditor.putBoolean("enterprise_bool", true);
        prefsEditor.putString("enterprise", "");
        // A goodMsg that fails to parse skips only the three goods values, leaving any earlier
        // goods prefs in place.
        try {
            JSONObject goodMsg = new JSONObject(jsonObject.optString("goodMsg"));
            prefsEditor.putString("goodsName", goodMsg.optString("goodsName"));
            prefsEditor.putFloat("salesPrice", (float) goodMsg.optDouble("saleAmt", 0));
            prefsEditor.putInt("salesVolume", goodMsg.optInt("goodsQuatity", 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefsEditor.putString("PhoneNum", jsonObject.optString("account"));
        // Written onto the intent it is given; initTimestamps and returnToPrevious read
        // paymentOrderID from the activity's own intent, which is the one loadLoginConfig passes.
        intent.putExtra("paymentOrderID", jsonObject.optString("paymentOrderID"));
        if (loginInfoJsonObject != null) {
            prefsEditor.putString("agentType", loginInfoJsonObject.optString("agentType"));
            prefsEditor.putString("userId", loginInfoJsonObject.optString("userId"));
            prefsEditor.putString("orgId", loginInfoJsonObject.optString("orgId"));
            prefsEditor.putString("shortCode", loginInfoJsonObject.optString("shortCode"));
            prefsEditor.putString("Merchant_Name", loginInfoJsonObject.optString("userName"));
            prefsEditor.putString("CUSTID", loginInfoJsonObject.optString("custId"));
            prefsEditor.putString("HuiShua_printName", loginInfoJsonObject.optString("shortName"));
            prefsEditor.putString("shortName", loginInfoJsonObject.optString("shortName"));
            prefsEditor.putString("address", loginInfoJsonObject.optString("address"));
            prefsEditor.putString("tell", loginInfoJsonObject.optString("tell"));
            // Defaults to true when absent, matching the default onCreate uses when it reads the
            // flag.
            prefsEditor.putBoolean("disableBusiMan", loginInfoJsonObject.optBoolean("disableBusiMan", true));
            prefsEditor.putString("rebate", loginInfoJsonObject.optString("rebate", "0"));
            prefsEditor.putString("orgName", loginInfoJsonObject.optString("orgName", ""));
            prefsEditor.putString("goodsId", loginInfoJsonObject.optString("goodsId", ""));
        }
        prefsEditor.commit();
    }

    public void dismissAndReturn(boolean isPush) {
        // Both dialogs are closed in either mode, but only in "YZF" mode does this set result 111
        // and finish.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (paymentChannel.equals("YZF")) {
            setResult(111);
            finish();
        }
    }

    public String getPaymentKey() {
        // Every channel, "migang" included, falls through to the same key.
        switch (paymentChannel) {
            case "migang":
            default:
                return "@fa112ae11e3c8f356f5b3643feeb995b";
        }
    }

    public void initListeners() {
        // Gets goodsJson as it is now; in login-payload mode that is still null, because
        // buildGoodsJson runs only later from onPayClick. It also gets the progressDialog that
        // findViews created.
        printerData = new PrinterData(context, intent, goodsJson, prefs,
                new ArrayList(), progressDialog);
        titleView.setOnClickListener(new PaymentToggleClickListener(this));
        // The button is enabled only when the Instalment pref is true; otherwise only its text is
        // cleared and its enabled state stays as the layout set it.
        if (prefs.getBoolean("Instalment", false)) {
            instalmentButton.setEnabled(true);
        } else {
            instalmentButton.setText("");
        }
        Button buttonPay = (Button) findViewById(R.id.Confirmation);
        buttonPay.setOnClickListener(new PayButtonListener(this));
        rightButton.setOnClickListener(new DiscountButtonListener(this));
        instalmentButton.setOnClickListener(new InstallmentToggleListener(this));
        othersButton.setOnClickListener(new EmptyClickListener(this));
        // The cash button and the title share the PaymentToggleClickListener type.
        cashButton.setOnClickListener(new PaymentToggleClickListener(this));
        bankCardButton.setOnClickListener(new PaymentSubmitClickListener(this));
    }

    /**
     * 获取界面控件
     */
    private void findViews() {
        // Must run first: later code assumes these views exist, and progressDialog is created here
        // so that it is non-null from then on. The layout params get top and bottom margins of 20
        // dp and 10 dp, converted to pixels by DensityUtil.
        leftButton = (Button) findViewById(R.id.leftButton);
        layout1 = (LinearLayout) findViewById(R.id.Layout1);
        layout2 = (LinearLayout) findViewById(R.id.Layout2);
        cashTextView = (TextView) findViewById(R.id.text_xj);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(
                DensityUtil.dip2px(context, 0),
                DensityUtil.dip2px(context, 20),
                DensityUtil.dip2px(context, 0),
                DensityUtil.dip2px(context, 10));
        rightButton = (Button) findViewById(R.id.rightBut);
        rightButtonM35 = (Button) findViewById(R.id.rightBut_M35);
        saleAmountView = (TextView) findViewById(R.id.xsje);//商品金额
        receivedView = (TextView) findViewById(R.id.ysje1);//应收金额
        discountView = (TextView) findViewById(R.id.zkje_textview);//折扣金额
        saleListView = (ListView) findViewById(R.id.Sale_list);//商品列表
        progressDialog = new LoadingDialog(context);
        bankCardButton = (Button) findViewById(R.id.BankCard);
        cashButton = (Button) findViewById(R.id.Cash);
        instalmentButton = (Button) findViewById(R.id.but_instalment);
        othersButton = (Button) findViewById(R.id.Others);
        titleView = (TextView) findViewById(R.id.title_include);
    }

    /**
     * 银行卡
     */
    final void toggleBankCardMode() {
        // A fast repeat click returns with nothing changed. Otherwise card mode flips, while cash
        // and instalment are deselected and their backgrounds reset in both directions; the label
        // reads "银行卡：" either way.
        if (Button_Utils.isFastDoubleClick()) {
            return;
        }
        if (bankCardSelected) {
            bankCardButton.setBackgroundResource(R.drawable.but2);
            bankCardSelected = false;
            layout1.setVisibility(View.INVISIBLE);
            layout2.setVisibility(View.INVISIBLE);
            findViewById(R.id.ysje2).setVisibility(View.VISIBLE);
            findViewById(R.id.ysje).setVisibility(View.GONE);
        } else {
            bankCardSelected = true;
            bankCardButton.setBackgroundResource(R.drawable.but2_2);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.INVISIBLE);
            findViewById(R.id.ysje2).setVisibility(View.GONE);
            findViewById(R.id.ysje).setVisibility(View.VISIBLE);
        }
        cashTextView.setText("银行卡：");
        cashSelected = false;
        instalmentSelected = false;
        instalmentButton.setBackgroundResource(R.drawable.but2);
        cashButton.setBackgroundResource(R.drawable.but2);
        bankCardButton.setPadding(0, 0, 0, 0);
        instalmentButton.setPadding(0, 0, 0, 0);
    }

    /**
     * 付款按钮
     */
    final void onPayClick() {
        // Checks run in order and the first failure shows a toast. For a card sale, net 100 with
        // 100 received and 0 change passes; if goodsJson is still null (login-payload mode), the
        // quick-sale goods are built first, and that builder posts the same 546 message.
        if (Button_Utils.isFastDoubleClick()) {
            return;
        }
        if (bankCardSelected && calculation != null) {//银行卡
            if (calculation.zlje < 0) {
                MyToast.showToast(context, "付款金额不足", Toast.LENGTH_SHORT);
            } else if (calculation.zlje > 0) {
                MyToast.showToast(context, "银行卡不允许找零", Toast.LENGTH_SHORT);
            } else if (calculation.ysje < getReceivableAmount()) {
                MyToast.showToast(context, "已收金额必须大于应收金额！", Toast.LENGTH_SHORT);
            } else if (getReceivableAmount() <= 0) {
                MyToast.showToast(context, "应收金额不能小于等于0！", Toast.LENGTH_SHORT);
            } else if (goodsJson == null) {
                buildGoodsJson();
            } else {
                notifyHandler(true);
            }
        } else if (cashSelected) {//现金
            // Cash example: net 35 with 140 received leaves 105 change and is refused; with 134.99
            // received the change is 99.99 and the sale is submitted.
            if (calculation.zlje >= 100) {
                MyToast.showToast(context, "找零金额不能超过100人民币！", Toast.LENGTH_SHORT);
            } else if (calculation.ysje < getReceivableAmount()) {
                MyToast.showToast(context, "已收金额必须大于应收金额！", Toast.LENGTH_SHORT);
            } else if (getReceivableAmount() <= 0) {
                MyToast.showToast(context, "应收金额不能小于等于0！", Toast.LENGTH_SHORT);
            } else {
                // operationType is reset only after submitPayment has put the old value into its
                // payload.
                submitPayment();
                operationType = false;
            }
        } else if (instalmentSelected) {//分期付
            // Instalment refuses any change and checks the amount to collect before the amount
            // received, the reverse of the cash order.
            if (calculation.zlje > 0) {
                MyToast.showToast(context, "分期付不允许找零", Toast.LENGTH_SHORT);
            } else if (getReceivableAmount() <= 0) {
                MyToast.showToast(context, "应收金额不能小于等于0！", Toast.LENGTH_SHORT);
            } else if (calculation.ysje < getReceivableAmount()) {
                MyToast.showToast(context, "已收金额必须大于应收金额！", Toast.LENGTH_SHORT);
            } else {
                submitPayment();
                operationType = false;
            }
        } else {
            MyToast.showToast(context, "请先选择支付方式！", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 快速结算：由本地保存的商品信息生成商品明细
     */
    private void buildGoodsJson() {
        // Builds a single-item map keyed by the stored goodsId, for example {"G1":{...}}, with
        // both SUMPrices set to netSales; the empty object assigned first is replaced. goodsDetail
        // keeps the text for the signature screen, and the method ends with the same message that
        // onPayClick would post.
        goodsJson = new JSONObject();
        JSONObject object = new JSONObject();
        object.put("state_name", "正常");
        object.put("id", prefs.getString("goodsId", ""));
        object.put("orgId", prefs.getString("orgId", ""));
        object.put("categoryName", "快速结算类商品");
        object.put("categoryNo", "sys_fastSale");
        object.put("orgCode", prefs.getString("shortCode", ""));
        object.put("goodsName", prefs.getString("goodsName", ""));
        object.put("latestPrice", 0.00);
        object.put("salesPrice", prefs.getFloat("salesPrice", 0) + "");
        object.put("oprice", "N");
        object.put("categoryId", prefs.getString("goodsId", ""));
        object.put("orgName", prefs.getString("orgName", ""));
        object.put("salesVolume", prefs.getInt("salesVolume", 1) + "");
        object.put("SUMPrices", netSales);
        object.put("SUMPrices2", netSales);
        goodsJson = new JSONObject().put(prefs.getString("goodsId", ""), object);
        goodsDetail = goodsJson.toString();
        notifyHandler(true);
    }

    final void saveDeviceAndStart() {
        // The stored codes are copied only when both are non-empty; otherwise a long toast shows
        // both values and nothing is saved. RomUpdater starts in both cases, reporting to
        // messageHandler.
        String fillcode = prefs.getString("HuiShua_fillcode", "");
        String posid = prefs.getString("HuiShua_posid", "");
        if (fillcode.equals("") || posid.equals("")) {
            MyToast.showToast(context, "SP_POSID:" + posid + "SP_FILLCODE:" + fillcode, Toast.LENGTH_LONG);
        } else {
            prefsEditor.putString("fill_code", fillcode);
            prefsEditor.putString("pos_id", posid);
            prefsEditor.putString("temp", "2");
            prefsEditor.putString("machine_no", prefs.getString("DeviceSN", ""));
            prefsEditor.commit();
        }
        new RomUpdater(context, messageHandler).startTask();
    }

    /**
     * 刷卡弹出对话框
     */
    final Boolean showBankCardDialog() {
        // Opens only while no card amount has been entered (yhk_js ≤ 0); otherwise it toasts and
        // returns false. The dialog cannot be cancelled, is 260 dp tall and has its own keypad,
        // preset to netSales and capped at 999999.99, which writes into discountRateInput;
        // startConsume later parses that text as the card amount.
        Boolean b;
        if (calculation.yhk_js <= 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(PaymentInformationActivity.this);
            View view = getLayoutInflater().inflate(R.layout.alert_bank_card, null);
            builder.setView(view);
            bankCardDialog = builder.create();
            bankCardDialog.setCancelable(false);
            bankCardDialog.setView(view, 0, 0, 0, 0);
            bankCardDialog.show();
            WindowManager.LayoutParams attributes = bankCardDialog.getWindow().getAttributes();
            attributes.height = DensityUtil.dip2px(context, 260);
            bankCardDialog.getWindow().setAttributes(attributes);
            discountRateInput = (EditText) view.findViewById(R.id.tvDisountRate);
            discountAmountInput = (EditText) view.findViewById(R.id.tvDisountAmt);
            closeButton = (Button) view.findViewById(R.id.buttonClose);
            sureButton = (Button) view.findViewById(R.id.buttonSure);
            bdButton = (Button) view.findViewById(R.id.But_bd);
            bankCardDialog.setOnKeyListener(new PaymentKeyListener(PaymentInformationActivity.this));
            Calculation dialogCalculation = new Calculation(view, netSales + "", PaymentInformationActivity.this);
            dialogCalculation.setMaxlength(999999.99);
            dialogCalculation.setPrint2(discountRateInput);
            dialogCalculation.initTextView();
            discountRateInput.requestFocus();
            discountRateInput.selectAll();
            // The main cash field is cleared before refreshAmounts repaints it from the card and
            // other amounts.
            calculation.xj_textview.setText("0.00");
            refreshAmounts();
            sureButton.setOnClickListener(new PaymentConfirmClickListener(PaymentInformationActivity.this));
            closeButton.setOnClickListener(new PaymentEmptyClickListener(PaymentInformationActivity.this));
            b = true;
        } else {
            MyToast.showToast(context, "您已用银行卡支付，不能进行修改！", Toast.LENGTH_SHORT);
            b = false;
        }
        return b;
    }

    final void sendTcRequest() {
        // With a stored TC_request the stored JSON is wrapped by encryptWithTime and sent; with
        // none, the sale goes straight to startConsume. The stored text is parsed before the try,
        // so malformed JSON throws out of this method.
        String tcKey = prefs.getString("TC_request", "");
        if (tcKey.length() > 0) {
            JSONObject jsonObject = new JSONObject(tcKey);
            try {
                ApiClient request = new ApiClient(context, this);
                request.sendJson("/api/SettlementReceivables?type=getTcSend", new JSONObject()
                        .put("Ti", com.sh.yunrich.huishua.util.CryptoUtils.encryptWithTime("", jsonObject.toString(), "@2685c0a029761532fc8ebeccc4e39413")));
                request.setCallback(new PaymentRequestCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startConsume();
        }
    }

    final void initTimestamps() {
        // One Date feeds every field, so the date and time parts agree. orderNo is the 8-digit
        // date, then posId, then the 6-digit time; with posId "P01" it is the date digits, "P01"
        // and the time digits. A non-empty paymentOrderID extra replaces it.
        Date date = new Date();
        dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        dateStamp = dateFormat.format(date);
        shortDate = shortDateFormat.format(date);
        timeStamp = timeFormat.format(date);
        orderNo = dateStamp + posId + timeStamp;
        String paymentOrderID = intent.getStringExtra("paymentOrderID");
        if (!TextUtils.isEmpty(paymentOrderID)) {
            orderNo = paymentOrderID;
        }
    }

    final void startConsume() {
        // The dialog text is parsed with no catch, so empty or non-numeric input throws. The
        // amount is zero-padded to 12 digits with the point removed: "12.50" becomes
        // "0000000000012.50", then "000000000001250", then the last 12 digits "000000001250".
        // posId is read now from the pos_id that saveDeviceAndStart stores.
        calculation.yhk_js = Double.parseDouble(discountRateInput.getText().toString());
        String amountStr = "00000000000" + Arith.round(calculation.yhk_js, 2, true);
        String str22 = amountStr.replaceAll("\\.", "");
        paddedAmount = str22.substring(str22.length() - 12, str22.length());
        posId = prefs.getString("pos_id", "");
        bankDevice.sendRecord(273, paddedAmount, "消费", 500);
    }

    final void toggleDevice() {
        // A PBOC session is stopped, and any other session is disconnected.
        if (isPBOC) {
            bankDevice.stopDevice();
        } else {
            bankDevice.disconnect();
        }
    }

    final void resetBankCard() {
        // Zeroes the card amount and repaints, so the full amount is due again; the device is
        // released only if it is still connected.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (bankCardDialog != null) {
            bankCardDialog.dismiss();
        }
        calculation.yhk_js = 0;
        refreshAmounts();
        //断开设备
        if (bankDevice.isConnected()) {
            toggleDevice();
        }
    }

    /**
     * 提交银行卡结算
     */
    final void submitCashier() {
        // Uses the same derivation as submitPayment but fills the card fields (amount, expiry,
        // authNo, voucherNo = timeStamp, machine_no, pos_id). The sale payload is nested as
        // jsondata inside submitParams, which is then wrapped by encryptWithTime into a Ti field
        // and sent with a 120 s timeout. Exceptions are only printed.
        try {
            ApiClient apiRequest = new ApiClient(context, this);
            JSONObject object = new JSONObject();
            object.put("DeviceId", deviceId);
            object.put("ssje", receivableTotal);
            object.put("ssje2", originalTotal);
            object.put("netSales", netSales);//折扣后的实际支付金额（实收总额）
            discountTotal = Arith.sub(originalTotal, netSales);
            object.put("zkze", discountTotal); //折扣总额(原价-实收)
            if (discountCalculation != null) {
                discountAmount = discountCalculation.numberZkje;
            }
            object.put("discountAmount", discountAmount);
            changeAmount = calculation.zlje; //找零金额
            totalAmount = Arith.add(netSales, changeAmount); //实际收款金额，包含找零
            object.put("totalaAmount", totalAmount);  //实际收款总额(明细)
            object.put("rmbAmount", 0);
            bankCardAmount = calculation.yhk_js;
            object.put("bankCardAmount", bankCardAmount); //银行卡支付金额
            object.put("changeAmount", changeAmount); //找零金额
            object.put("paymentType1", paymentType); //一支付方式
            object.put("paymentType2", ""); //二支付方式
            // Present only if sendTcConfirm or another writer put it into submitParams earlier;
            // otherwise optString yields "".
            object.put("serialNumberBankCard", submitParams.optString("serialNumberBankCard"));
            object.put("expDate", cardExpiry); //卡片有效期
            object.put("transType", transType);
            object.put("voucherNo", timeStamp); //交易流水
            object.put("authNo", authNo); //银行卡授权号
            object.put("termiandNo", prefs.getString("machine_no", "")); //设备号码
            object.put("posId", prefs.getString("pos_id", ""));
            object.put("sourcetype", "01");
            if (businessMan != null) {
                object.put("businessMan_id", businessMan.optInt("id"));//营业员
            }
            object.put("salestoday_detail", goodsJson); //商品信息
            // Kept in a field because sendTcConfirm sends the same type again.
            submitType = "add";
            submitParams.put("tertype", "phone");
            submitParams.put("sourcetype", "01");
            submitParams.put("SalesAdvanceId", salesAdvanceBuf);
            submitParams.put("operationType", operationType);
            submitParams.put("BankCardFalseTrue", bankCardFlag);
            submitParams.put("jsondata", object);
            submitParams.put("type", submitType);
            submitParams.put("M35MacCode", prefs.getString("DeviceId", ""));  //M35mac
            submitParams.put("MACHINENO", prefs.getString("DeviceSN", ""));
            submitParams.put("machine_no", prefs.getString("DeviceSN", ""));
            apiRequest.timeout = 120000;
            apiRequest.sendJson("/api/YZFCashier/Submit", new JSONObject().put("Ti", com.sh.yunrich.huishua.util.CryptoUtils.encryptWithTime("", submitParams.toString(), "@2685c0a029761532fc8ebeccc4e39413")));
            apiRequest.setCallback(new CardPaymentCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void checkSaleStatus() {
        // Asks for the sale status by orderNo and uses the same callback type as submitCashier, so
        // both replies are handled alike.
        ApiClient saleStatus = new ApiClient(context, this);
        saleStatus.sendJson("/api/YZFCashier/getSaleStsCode", new JSONObject().put("serialNumberBankCard", orderNo)
                .put("sourcetype", "01"));
        saleStatus.setCallback(new CardPaymentCallback(this));
    }

    final void sendTcConfirm() {
        try {
            // Writes orderNo as the serial, plus the current flag and type, into the shared
            // submitParams, then sends the whole object, including jsondata if submitCashier
            // already ran, wrapped by encryptWithTime.
            ApiClient request2 = new ApiClient(context, this);
            submitParams.put("serialNumberBankCard", orderNo);
            submitParams.put("BankCardFalseTrue", bankCardFlag);
            submitParams.put("type", submitType);
            request2.enabled = false;
            request2.sendJson("/api/SettlementReceivables?type=getTcSend", new JSONObject()
                    .put("Ti", com.sh.yunrich.huishua.util.CryptoUtils.encryptWithTime("", submitParams.toString(), "@2685c0a029761532fc8ebeccc4e39413")));
            request2.setCallback(new PaymentRequestCallback2(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void launchSignature() {
        // Reuses the received intent for the outgoing one, so every incoming extra (for example
        // map_code) travels to the signature screen alongside the new extras.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        intent.putExtra("REF", refNumber);
        intent.putExtra("DATE", refDate);
        intent.putExtra("type_number", 2);
        intent.putExtra("salesId", salesId);
        intent.putExtra("serialNumber", serialNumber);
        intent.putExtra("ORDID", orderNo);
        intent.putExtra("zkje", Arith.round(discountTotal, 2, true));
        intent.putExtra("rmbAmount", Arith.round(wxpAmount, 2, true));
        intent.putExtra("bankCardAmount", Arith.round(bankCardAmount, 2, true));
        intent.putExtra("changeAmount", Arith.round(changeAmount, 2, true));
        intent.putExtra("totalaAmount", Arith.round(totalAmount, 2, true));
        intent.putExtra("userId", prefs.getString("userId", ""));
        intent.putExtra("DeviceId", deviceId);
        intent.putExtra("date", dateTime);
        intent.putExtra("tell", prefs.getString("tell", ""));
        intent.putExtra("address", prefs.getString("address", ""));
        intent.putExtra("prt", printType);
        intent.putExtra("bkmerid", merchantId);
        intent.putExtra("GoodsDetailed", goodsDetail);
        intent.putExtra("shortName", prefs.getString("HuiShua_printName", ""));
        intent.putExtra("shortCode", prefs.getString("shortCode", ""));
        intent.putExtra("deviceSN", posId);
        // Each digit that has at least six digits before it and four after it becomes '*':
        // "6222021234567890" becomes "622202******7890", while numbers of ten digits or fewer pass
        // unchanged.
        intent.putExtra("BankCardNo", cardNumber.replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*"));
        intent.putExtra("EXP", cardExpiry);
        intent.putExtra("operationType", operationType);
        intent.putExtra("transType", transType);
        // The bank batch number is used when part of the sale was paid by card; otherwise salesId
        // is used.
        if (bankCardAmount > 0) {
            intent.putExtra("BatchNo", bankBatchNo);
        } else {
            intent.putExtra("BatchNo", salesId);
        }
        intent.putExtra("VoucherNo", timeStamp);  //交易流水号
        intent.putExtra("AUTH",authNo);
        intent.setClass(context, ElectronicSignatureActivity.class);
        if (tlvMap.size() > 0) {
            putTlvExtras();
        }
        intent.putExtra("ShouDanHang_Str", "48230000"); //收单行号
        intent.putExtra("FaKaHang_Str", "");  //发卡行号
        //清空
        tlvMap.clear();
        // In "YZF" mode this sets result 111 and finishes this activity before the signature
        // screen is started.
        dismissAndReturn(false);
        startActivityForResult(intent, 111);
    }

    private void putTlvExtras() {
        // Each value is the text between the last comma and the last character of the tag's
        // toString output, upper-cased. A missing tag throws inside the try and leaves "". ARQC
        // and TC are both read from 9F26.
        String ARQC = "";
        try {
            ARQC = (tlvMap.get("9F26").toString().substring(tlvMap.get("9F26").toString().lastIndexOf(",") + 1, tlvMap.get("9F26").toString().length() - 1)).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("ARQC_Str", ARQC);
        String TC = "";
        try {
            TC = (tlvMap.get("9F26").toString().substring(tlvMap.get("9F26").toString().lastIndexOf(",") + 1, tlvMap.get("9F26").toString().length() - 1)).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("TC_Str", TC); //TC值
        String TVR = "";
        try {
            TVR = (tlvMap.get("95").toString().substring(tlvMap.get("95").toString().lastIndexOf(",") + 1, tlvMap.get("95").toString().length() - 1)).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("TVR_Str", TVR); //终端验证结果
        String AID = "";
        try {
            AID = (tlvMap.get("84").toString().substring(tlvMap.get("84").toString().lastIndexOf(",") + 1, tlvMap.get("84").toString().length() - 1)).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("AID_Str", AID); // AID
        String TSI = "";
        try {
            TSI = (tlvMap.get("9B").toString().substring(tlvMap.get("9B").toString().lastIndexOf(",") + 1, tlvMap.get("9B").toString().length() - 1)).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("TSI_Str", TSI);
        String ATC = "";
        try {
            ATC = (tlvMap.get("9F36").toString().substring(tlvMap.get("9F36").toString().lastIndexOf(",") + 1, tlvMap.get("9F36").toString().length() - 1)).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("ATC_Str", ATC);
        String APP_LABEL_NAME = "";
        try {
            // The last two characters of the AID choose the label; an unlisted ending leaves it
            // empty, and an AID shorter than two characters throws in substring, which is caught.
            // The same label is sent under both names.
            switch (AID.substring(AID.length() - 2, AID.length())) {
                case "01":
                    APP_LABEL_NAME = "CREDIT";
                    break;
                case "02":
                    APP_LABEL_NAME = "DEBIT";
                    break;
                case "03":
                    APP_LABEL_NAME = "SEMICREDIT";
                    break;
                case "06":
                    APP_LABEL_NAME = "ELECTRONIC CASH";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("APP_LABEL_NAME_Str", APP_LABEL_NAME);
        intent.putExtra("PREFERRED_NAME_Str", APP_LABEL_NAME);
        String IssuerID = "";
        try {
            IssuerID = (tlvMap.get("50").toString().substring(tlvMap.get("50").toString().lastIndexOf(",") + 1, tlvMap.get("50").toString().length() - 1)).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回上一界面
     */
    final void returnToPrevious() {
        // In login-payload mode this returns RESULT_OK with status 0 and the order id under both
        // paymentOrderID and ORDID; in "YZF" mode it finishes without setting a result.
        if (!paymentChannel.equals("YZF")) {
            Intent intent2 = new Intent();
            intent2.putExtra("paymentOrderID", intent.getStringExtra("paymentOrderID"));
            intent2.putExtra("status", 0);
            intent2.putExtra("ORDID", intent.getStringExtra("paymentOrderID"));
            setResult(Activity.RESULT_OK, intent2);
        }
        finish();
    }

    public double getReceivableAmount() {
        // The pay checks compare against the discounted net amount, not the goods total.
        return netSales;
    }

    /**
     * 键盘每按一次由 Calculation 通知; 金额由 Calculation 自己更新, 这里无需处理
     */
    public void onKeypadInput() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a started screen is passed through unchanged and closes this one;
        // other result codes leave it open.
        if (Activity.RESULT_OK == resultCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    // 返回键弹出确认对话框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press (repeat count 0) is consumed and asks for confirmation;
        // held-key repeats and all other keys go to super.
        boolean flag;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要返回上一个界面?")
                    .setPositiveButton("确定", new BackConfirmListener(this))
                    .setNegativeButton("取消", new PaymentActivityDismissListener(this)).show();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void notifyHandler(boolean isShowDialog) {

        // The Boolean is carried as obj, and sendMessage queues the message on the handler's
        // looper rather than running anything inline.
        Message msg = new Message();
        msg.obj = isShowDialog;
        msg.what = 546;
        messageHandler.sendMessage(msg);
    }

    public void showSalesmanDialog() {
        // Numeric input, prefilled with the current salesman id when one is set; the dialog cannot
        // be cancelled, so the user must either confirm or exit. The IME option is passed as a raw
        // number.
        final EditText inputBox = new EditText(context);
        inputBox.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (businessMan != null) {
            inputBox.setText(businessMan.optString("id"));
        }
        inputBox.setImeOptions(268435456);
        inputBox.selectAll();
        new AlertDialog.Builder(context).setTitle("请输入营业员编号")
                .setView(inputBox).setCancelable(false).setNeutralButton("确定", new SettlementQueryDialogListener(this, inputBox))
                .setNegativeButton("退出", new PaymentConfirmDialogListener(this)).show();
    }

    public String buildPayCode() {
        // The int is concatenated onto the string: no PBOC with PIN gives "021" and subTypeFlag
        // ""; PBOC without PIN gives "052" and subTypeFlag "0".
        String prefix = isPBOC ? "05" : "02";
        String result;
        if (isPin) {
            result = prefix + 1;//pin
            subTypeFlag = "";
        } else {
            result = prefix + 2;//!isPin
            subTypeFlag = "0";
        }
        return result;
    }

    public void refreshAmounts() {
        // Example: net 100 with card 30 leaves 70 shown as cash due; change is reset to 0, and
        // ysje becomes 70 + 30 = 100. paymentType is copied from the dialog field only once that
        // dialog has been built.
        Double result = Arith.sub(Arith.sub(Arith.sub(netSales, calculation.yhk_js), calculation.czk_js), calculation.lj_js);
        calculation.zlje = 0.0;
        calculation.zlje_textview.setText(Arith.round(calculation.zlje, 2, true));
        calculation.print.setText(Arith.round(result, 2, true));
        calculation.print.selectAll();
        calculation.xj_textview.setText(Arith.round(result, 2, true));
        calculation.ysje = Arith.add(result, calculation.yhk_js);
        calculation.ysje_textview.setText(Arith.round(calculation.ysje, 2, true));
        receivedView.setText(Arith.round(netSales, 2, true));
        if (discountAmountInput != null) {
            paymentType = discountAmountInput.getText().toString();
        }
    }

    public void resetPaymentMode() {
        // Clears only the first flag it finds set, checking card, then cash, then instalment, and
        // restores the layout to the state with no selection.
        if (bankCardSelected) {
            bankCardButton.setBackgroundResource(R.drawable.but2);
            bankCardButton.setPadding(0, 0, 0, 0);
            bankCardSelected = false;
            layout1.setVisibility(View.INVISIBLE);
            layout2.setVisibility(View.INVISIBLE);
            findViewById(R.id.ysje2).setVisibility(View.VISIBLE);
            findViewById(R.id.ysje).setVisibility(View.GONE);
        } else if (cashSelected) {
            cashButton.setBackgroundResource(R.drawable.but2);
            cashSelected = false;
            layout1.setVisibility(View.INVISIBLE);
            layout2.setVisibility(View.INVISIBLE);
            findViewById(R.id.ysje2).setVisibility(View.VISIBLE);
            findViewById(R.id.ysje).setVisibility(View.GONE);
        } else if (instalmentSelected) {
            instalmentSelected = false;
            instalmentButton.setBackgroundResource(R.drawable.but2);
            instalmentButton.setPadding(0, 0, 0, 0);
            layout1.setVisibility(View.INVISIBLE);
            layout2.setVisibility(View.INVISIBLE);
            findViewById(R.id.ysje2).setVisibility(View.VISIBLE);
            findViewById(R.id.ysje).setVisibility(View.GONE);
        }
    }

    public void submitPayment() {
        // dateTime is refreshed for this submission. The card amount is sent as 0, and what
        // remains plus change goes into rmbAmount; for example net 35, change 5 and no card give
        // 40. Cash posts to type=add, and instalment moves that sum to instalmentAmount, zeroes
        // rmbAmount and posts to the instalment endpoint; with neither flag set nothing is sent.
        Date date = new Date();
        dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        ApiClient apiRequest = new ApiClient(context, this);
        JSONObject object = new JSONObject();
        try {
            object.put("DeviceId", deviceId);
            object.put("ssje", receivableTotal);
            object.put("ssje2", originalTotal);
            object.put("netSales", netSales);//折扣后的实际支付金额（实收总额）
            discountTotal = Arith.sub(originalTotal, netSales);
            object.put("zkze", discountTotal); //折扣总额(原价-实收)
            if (discountCalculation != null) {
                discountAmount = discountCalculation.numberZkje;
            }
            object.put("discountAmount", discountAmount);
            changeAmount = calculation.zlje; //找零金额
            totalAmount = Arith.add(netSales, changeAmount); //实际收款金额，包含找零
            object.put("totalaAmount", totalAmount);  //实际收款总额(明细)
            wxpAmount = Arith.sub(Arith.sub(Arith.sub(netSales, calculation.yhk_js), calculation.czk_js), calculation.lj_js);
            wxpAmount = Arith.add(wxpAmount, changeAmount);
            object.put("rmbAmount", wxpAmount);
            bankCardAmount = calculation.yhk_js;
            object.put("bankCardAmount", 0.0); //银行卡支付金额
            object.put("serialNumberBankCard", ""); //交易流水号
            object.put("changeAmount", changeAmount); //找零金额
            object.put("SalesAdvanceId", salesAdvanceBuf);
            object.put("operationType", operationType);
            object.put("expDate", ""); //卡片有效期
            object.put("transType", transType);
            object.put("voucherNo", "");
            object.put("authNo", "");//银行卡授权号
            object.put("termiandNo", "");
            object.put("posId", "");
            if (businessMan != null) {
                object.put("businessMan_id", businessMan.optInt("id"));//营业员
            }
            object.put("sourcetype", "01");
            object.put("salestoday_detail", goodsJson); //商品信息
            if (cashSelected) {
                apiRequest.sendJson("/api/SettlementReceivables?type=add", object);
            } else if (instalmentSelected) {
                //分期付
                object.put("instalmentAmount", wxpAmount);
                object.put("rmbAmount", 0.0);
                apiRequest.sendJson("/api/YZFCashier?type=instalment", object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRquestFinsh(Object result) {
        // Null results are dropped. Cash replies get code 769 and instalment replies 770; with
        // neither flag set, what stays 0 and the message is still sent.
        if (result != null) {
            Message msg = new Message();
            msg.obj = result;
            if (cashSelected) {
                msg.what = 769;
            } else if (instalmentSelected) {
                msg.what = 770;
            }
            messageHandler.sendMessage(msg);
        }

    }

    @Override
    public void onFailure(Object result) {
        // runOnUiThread runs the toast task at once when already on the UI thread and otherwise
        // queues it there.
        runOnUiThread(new PaymentTimeoutToastTask(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when PrinterData holds a service connection.
        if (printerData != null && printerData.conn != null) {
            unbindService(printerData.conn);
        }
    }

}
