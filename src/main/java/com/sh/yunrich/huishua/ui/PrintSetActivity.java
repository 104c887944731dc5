/*
 * Printer settings screen: onCreate loads the "userInfo" preferences, initViews wires the views,
 * and loadSettings binds GpPrintService through printerConnection, restores the saved port
 * parameters and the receipt switch, and registers statusReceiver. onCheckedChanged keeps the
 * switch in the "print_check" preference. The add-printer row opens ChooseBluActivity, and
 * onActivityResult reopens port 0 on the chosen device. The test row prints a fixed sample receipt
 * through the bound service. onDestroy undoes the receiver registration and the service binding
 * made in loadSettings.
 */
package com.sh.yunrich.huishua.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gprinter.service.GpPrintService;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.devices.ChooseBluActivity;
import com.elnetor.util.Arith;
import com.elnetor.util.printer.PrinterServiceConnection;
import com.elnetor.util.printer.SerialNetworkPrint;

public class PrintSetActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Its mPortParam holds the port settings that loadSettings and onActivityResult fill in and
     * that printTestReceipt marks as closed on failure, and its mGpService is what every print and
     * port call goes through.
     */
    public PrinterServiceConnection printerConnection = new PrinterServiceConnection();
    private TextView titleView;
    TextView stateText;
    private TextView printerNameText;
    private ImageView backButton;
    //打印小票开关
    private CheckBox stateCheckBox;
    private TextView printerStateText;
    //打印测试小票
    private RelativeLayout printTestLayout;
    //添加新打印机
    private RelativeLayout addPrinterLayout;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Must match case 2 in onActivityResult; the chooser result is handled only while these agree.
     */
    private final int requestCode = 2;//请求码
    String bluetoothAddress = "";
    String deviceName = "";
    /**
     * The action statusReceiver listens for; a broadcast with it reaches PrintConnectReceiver only
     * after registerStatusReceiver has run.
     */
    public String connectStatusAction = "action.connect.status";
    private BroadcastReceiver statusReceiver = new PrintConnectReceiver(this);

    /**
     * Must run after initViews, because it uses stateCheckBox and printerStateText, which
     * initViews looks up.
     */
    private void loadSettings(){
        //绑定打印服务
        bindPrinterService();
        // Restores the device saved under "GetIdentifier" and "GetName" into the port parameters;
        // with nothing saved, both are set to "".
        printerConnection.mPortParam.setBluetoothAddr(prefs.getString("GetIdentifier", ""));
        printerConnection.mPortParam.setUsbDeviceName(prefs.getString("GetName", ""));
        registerStatusReceiver();
        // initViews has already attached this activity as the listener, so when the saved value is
        // true this call fires onCheckedChanged, which writes the same value back and sets the
        // label.
        stateCheckBox.setChecked(prefs.getBoolean("print_check", false));
        stateCheckBox.setOnCheckedChangeListener(this);
        // Sets the label directly as well, which covers the false case, where setChecked fires no
        // change.
        if (prefs.getBoolean("print_check", false)) {
            printerStateText.setText("是");
        } else {
            printerStateText.setText("否");
        }
    }

    /**
     * 绑定打印服务
     */
    private void bindPrinterService(){
        // BIND_AUTO_CREATE creates the service if needed and keeps it while this activity stays
        // bound; the matching unbindService is in onDestroy.
        Intent intent = new Intent(this, GpPrintService.class);
        bindService(intent, printerConnection, BIND_AUTO_CREATE);
    }

    private void initViews(){
        titleView = (TextView) findViewById(R.id.tv_title);
        stateText = (TextView) findViewById(R.id.tv_state);
        printerNameText = (TextView) findViewById(R.id.tv_printerName);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        stateCheckBox = (CheckBox) findViewById(R.id.cb_state);
        printerStateText = (TextView) findViewById(R.id.tv_Printerstate);
        printTestLayout = (RelativeLayout) findViewById(R.id.rl_printTest);
        printTestLayout.setOnClickListener(this);
        addPrinterLayout = (RelativeLayout) findViewById(R.id.rl_addPrinter);
        addPrinterLayout.setOnClickListener(this);
        titleView.setText("打印设置");
        // Shows the device label that onActivityResult stores under "Printer", or the literal
        // "Printer" when none is saved.
        printerNameText.setText(prefs.getString("Printer", "Printer"));
        // 监听开关
        stateCheckBox.setOnCheckedChangeListener(this);
        // Must come after the lookup of stateText above, otherwise the connection would be given
        // null.
        printerConnection.tv_state = stateText;

    }

    // 打印测试打印机
    private void printTestReceipt() {
        // Fills a sample receipt with fixed values plus the merchant details saved in preferences,
        // then prints it on port 0.
        SerialNetworkPrint serialNetworkPrint = new SerialNetworkPrint();
        serialNetworkPrint.name = "POS 签 购 单(测试打印)";//签购单标题
        serialNetworkPrint.copy = "商户存根(MERCHANT COPY)";//签购单类型
        serialNetworkPrint.Commodity = "品名\t   数量\t单价\t金额";//品名标题
        serialNetworkPrint.jsonArray = null;//品名列表
        serialNetworkPrint.jsonObject = null;//品名
        serialNetworkPrint.DISCOUNT_AMOUNT = Arith.round(10, 2, true) + "";//优惠金额
        serialNetworkPrint.TOTALA_AMOUNT = Arith.round(90, 2, true) + "";//交易总额
        serialNetworkPrint.CASH_AMOUNT = Arith.round(0, 2, true) + "";//现金支付
        serialNetworkPrint.RECEIVER = prefs.getString("userId", "");//接单人员//用我们操作员号显示
        serialNetworkPrint.POS_CODE = "测试";//POS机号
        serialNetworkPrint.address = prefs.getString("address", "");//商家地址
        serialNetworkPrint.tell = prefs.getString("tell", "");//电话
        serialNetworkPrint.MerchantName = prefs.getString("shortName", "");//商户名称
        serialNetworkPrint.MerchantNo = "000";//商户号
        serialNetworkPrint.TerminalNo = prefs.getString("machine_no", "");//终端号//机具号
        serialNetworkPrint.OperateNo = prefs.getString("userId", "");//操作员号
        // 卡号
        serialNetworkPrint.CardNo = "000000000000000000"
                .replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*");
        serialNetworkPrint.OrdId = "100000";//流水号
        serialNetworkPrint.ExpDate = "1412";//有效期
        serialNetworkPrint.State = "消费(SALE)";//交易类型
        serialNetworkPrint.BatchNo = "1";//批次号
        serialNetworkPrint.VoucherNo = "1";//交易凭证号
        serialNetworkPrint.AuthNo = "#01";//授权码
        serialNetworkPrint.Amount = "           RMB " + Arith.round(90, 2, true);//金额
        serialNetworkPrint.Remarks = "无问题";//备注
        try {
            // Prints only when the service reports command type 0 for port 0; any other type, or a
            // false result from printMerchantCopy, marks the port as not open.
            if (printerConnection.mGpService.getPrinterCommandType(0) == 0) {
                if (!serialNetworkPrint.printMerchantCopy(90.0, serialNetworkPrint,
                        this, printerConnection.mGpService, 0)) {
                    printerConnection.mPortParam.setPortOpenState(false);
                }
            } else {
                printerConnection.mPortParam.setPortOpenState(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            printerConnection.mPortParam.setPortOpenState(false);
        }
    }

    /**
     * Called once from loadSettings; onDestroy removes the registration again.
     */
    public void registerStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(connectStatusAction);
        registerReceiver(statusReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // Acts only when data is present and carries a non-empty "GetIdentifier".
                if (data != null) {
                    this.bluetoothAddress = data.getStringExtra("GetIdentifier");
                    this.deviceName = data.getStringExtra("GetName");
                    if (bluetoothAddress.length() > 0) {
                        try {
                            // Port 0 is closed first so that the openPort below uses the new
                            // device; a failed close is only logged, and the open is still
                            // attempted.
                            printerConnection.mGpService.closePort(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        printerNameText.setText(deviceName + "(" + bluetoothAddress + ")");
                        // Stores the label as name(address), the same key that initViews reads
                        // back; commit writes it synchronously.
                        prefsEditor.putString("Printer", deviceName + "(" + bluetoothAddress + ")").commit();
                        printerConnection.mPortParam.setUsbDeviceName(deviceName);
                        printerConnection.mPortParam.setBluetoothAddr(bluetoothAddress);
                        printerConnection.mPortParam.setPortType(4);//蓝牙
                        try {
                            // Opens port 0 with the type, address and port number just put into
                            // mPortParam; errors are only logged.
                            printerConnection.mGpService.openPort(0, printerConnection.mPortParam.getPortType(), printerConnection.mPortParam.getBluetoothAddr(), printerConnection.mPortParam.getPortNumber());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_state:
                // Saved at once, so that loadSettings restores this state the next time the screen
                // opens.
                prefsEditor.putBoolean("print_check", isChecked).commit();
                if (isChecked) {
                    printerStateText.setText("是");
                } else {
                    printerStateText.setText("否");
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.rl_printTest://打印测试小票
                printTestReceipt();
                break;
            case R.id.rl_addPrinter://添加新打印机
                intent.setClass(this, ChooseBluActivity.class);
                intent.putExtra("DeviceState", true);
                intent.putExtra("Devicetype", "Gprinter");
                // Uses request code 2, so the result lands in case 2 of onActivityResult.
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_set);
        // prefs must be set before initViews, which reads "Printer", and before loadSettings.
        prefs = getSharedPreferences("userInfo", 0);
        prefsEditor = prefs.edit();
        //初始化控件
        initViews();
        //加载设置
        loadSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
        // printerConnection is assigned when the object is built, so unbindService runs on every
        // destroy.
        if (printerConnection != null) {
            unbindService(printerConnection);
        }
    }

}
