/*
 * Shows transaction history as a paged sticky-header list, requesting 16 records per page from
 * /api/SettlementReceivables?type=Returnlist. loadReturnList sends the current page, payment
 * filter and flags. onRquestFinsh hands each non-null response to ReturnGoodsHandler through
 * messageHandler, and onFailure posts RequestTimeoutToastRunnable. onRefresh reloads page one,
 * onLoad fetches the next page while currentPage is below totalPages, and filter entries change
 * paymentType and reload. Tapping a record opens ConsumptionListActivity, or a QR code for
 * unfinished instalments.
 */
package com.elnetor.ui.return_goods;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.network.ApiClient;
import app.network.LoadingDialog;
import app.network.RequestCallback;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.devices.DeviceManager2;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.adapter.ReturnGoodsAdapter;
import com.elnetor.util.Button_Utils;
import com.elnetor.util.DensityUtil;
import com.elnetor.util.EncodingHandler;
import com.elnetor.util.PopupHelper;
import com.elnetor.util.printer.PrinterData;
import com.elnetor.widget.AlertQrcode;
import com.elnetor.widget.MyBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.ac_2;
import se.emilsjolander.stickylistheaders.ad_2;
import se.emilsjolander.stickylistheaders.ae_2;

import slideview.LoadListener;
import slideview.RefreshListener;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * 交易查询界面
 */

public class ReturnGoodsActivity extends BaseActivity implements RequestCallback, AdapterView.OnItemClickListener,
        ac_2, ad_2, ae_2,
        LoadListener, RefreshListener {

    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    Context context;
    /**
     * Page bookkeeping: currentPage is 1-based and sent as table_page; onLoad asks for more only
     * while it is below totalPages, which starts at 1.
     */
    int totalPages = 1;
    int currentPage = 1;

    StickyListHeadersListView listView;
    ReturnGoodsAdapter adapter;
    private TextView titleText;
    private Button rightButton;
    PopupWindow popupWindow;
    protected LoadingDialog loadingDialog;
    // 二维码弹窗
    AlertQrcode qrcodeDialog;


    public String connectStatusAction = "action.connect.status";

    /**
     * Sent unchanged as isreturn in every list request.
     */
    public String returnFlag = ""; // 是否退货
    /**
     * Sent as paymenttype; filter listeners overwrite it, e.g. InstalmentFilterListener sets
     * "instalment".
     */
    String paymentType = ""; // 支付类型


    private DeviceManager2 deviceConnector;
    public PrinterData printerData;


    String extraText = "";
    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyMMdd");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    DeviceInfo deviceInfo = new DeviceInfo();


    /**
     * Emptied by the filter listeners before they reload page one.
     */
    JSONArray resultList = new JSONArray();
    private String deviceId;
    /**
     * Holds refund parameters only: showRefundConfirm adds id and sourcetype here, while
     * loadReturnList builds its own local object of the same name, so list requests never carry
     * these keys.
     */
    JSONObject requestParams = new JSONObject();
    String sourceTag = "";


    private Double bankCardAmount = 0.00;
    private String pendingText = "";
    private String secondaryText = "";
    private Boolean refreshEnabled = true;
    private String searchText = "";

    private String startDate = "";
    private String endDate = "";
    private String goodsCode = "";
    private String orderNo = "";
    private String serialNo = "";
    /**
     * The record a refund was last confirmed for, set in showRefundConfirm.
     */
    JSONObject selectedRecord;
    private String operatorId = "";
    private String notSignature = "";

    // 条目是否可点击进入详情
    Boolean itemClickEnabled = true;

    AlertDialog passwordDialog;
    EditText passwordInput;

    /**
     * Receives list responses from onRquestFinsh as message.obj and is also given to
     * DeviceManager2 in onCreate.
     */
    private Handler messageHandler = new ReturnGoodsHandler(this);

    /**
     * 切换页
     *
     * @param pageIndex 页码标识
     */
    private void switchPage(int pageIndex) {
        // 0 restarts at page one and 1 advances one page; any other value does nothing.
        switch (pageIndex) {
            case 0: // 重新载入
                currentPage = 1;
                loadReturnList();
                break;
            case 1: // 载入下一页
                currentPage = currentPage + 1;
                loadReturnList();
                break;
            default:
                break;
        }
    }

    /**
     * 请求交易流水列表
     */
    final void loadReturnList() {
        // A fresh local object each call, so the page and filter always reflect the current fields
        // rather than an earlier request.
        JSONObject requestParams = new JSONObject();
        String Bdata = "";
        String Edata = "";
        String table_search = "";

        // Date range and search text are always sent empty from here.
        requestParams.put("Bdata", Bdata);
        requestParams.put("Edata", Edata);
        requestParams.put("isreturn", returnFlag);
        requestParams.put("table_search", table_search);
        // Page size 16 matches listView.setPageSize(16) in onCreate and the result size the
        // instalment filter sets.
        requestParams.put("table_pageSize", 16).put("table_page", currentPage);
        requestParams.put("paymenttype", paymentType);
        // Reads notSignature from the launching intent on every request; a missing extra yields
        // null here.
        requestParams.put("notSignature", getIntent().getStringExtra("notSignature"));

        ApiClient client = new ApiClient(context, this);
        client.showProgress = false;
        client.sendJson("/api/SettlementReceivables?type=Returnlist", requestParams);
        client.setCallback(this);
    }


    public void setupViews() {
        // Created first because onDestroy dereferences printerData, so setupViews must run during
        // onCreate.
        printerData = new PrinterData(context, new JSONObject(), preferences, new ArrayList(), loadingDialog);
        // 载入交易流水
        loadReturnList();
        Calendar.getInstance();
        // Needs rightButton, which onCreate finds just before calling setupViews.
        rightButton.setOnClickListener(new PopupClickListener(this));
    }

    /**
     * 输入密码窗口
     *
     * @param chcd    操作代码
     * @param orderNo 操作流水号
     */
    public void showPasswordDialog(final String chcd, final String orderNo) {
        // 创建一个EditText，作为AlertDialog的View
        passwordInput = new EditText(context);
        // The text class with the password variation hides typed characters.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_TEXT);

        // Not cancelable, so the dialog closes only through one of its two buttons;
        // RevokeClickListener receives chcd and orderNo, the parameter that shadows the orderNo
        // field.
        passwordDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("请输入登陆密码")
                .setView(passwordInput)

                .setPositiveButton("确定",
                        new RevokeClickListener(this, chcd, orderNo))
                .setNegativeButton("取消", new DismissDialogListener(this)).show();
    }


    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void a(StickyListHeadersListView l, View header, int offset) {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void a(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
        // Keeps the header fully opaque.
        header.setAlpha(1);
    }

    @Override
    public void a(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    /**
     * 显示退货确认窗
     *
     * @param selectedRecord 详细数据
     */
    public void showRefundConfirm(JSONObject selectedRecord) {
        // Stores the record and puts id plus sourcetype "01" into the requestParams field for
        // RefundRequestListener, which receives this activity; a later confirm overwrites both
        // keys.
        this.selectedRecord = selectedRecord;
        bankCardAmount = selectedRecord.optDouble("bankCardAmount");
        requestParams.put("id", this.selectedRecord.optString("id"));
        requestParams.put("sourcetype", "01");
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您确定要将“" + selectedRecord.optString("serialNumber") + "”退款吗？")
                .setPositiveButton("确定", new RefundRequestListener(this))
                .setNegativeButton("关闭", new RefundCancelListener(this))
                .show();

    }

    @Override
    public void onLoad() {
        // With totalPages 3, for example, page 2 loads the next page, while on page 3 loading is
        // marked complete and no request is sent.
        if (totalPages > currentPage) {
            switchPage(1);
        } else {
            listView.onLoadComplete();
            listView.setResultSize(1);
        }
    }


    @Override
    public void onRefresh() {
        switchPage(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_return_goods);
        context = this;
        new MyBack().back((Button) findViewById(R.id.leftButton), this);
        // messageHandler is already built at field initialisation, so it can be passed here.
        this.deviceConnector = new DeviceManager2(context, messageHandler);

        preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        notSignature = getIntent().getStringExtra("notSignature");

        adapter = new ReturnGoodsAdapter(context, new JSONArray(), this);
        listView = (StickyListHeadersListView)findViewById(R.id.PinnedSectionListView);

        listView.setOnItemClickListener(this);
        listView.setOnHeaderClickListener(this);
        listView.setOnStickyHeaderChangedListener(this);
        listView.setOnStickyHeaderOffsetChangedListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        // Must agree with the table_pageSize sent in loadReturnList.
        listView.setPageSize(16);

        listView.setDrawingListUnderStickyHeader(true);
        listView.setAreHeadersSticky(true);
        listView.setAdapter(adapter);
        titleText = (TextView) findViewById(R.id.tv_check_title);
        // A missing or empty notSignature extra gives the transaction search title; any other
        // value switches to the message centre title and calls getleft_slip_switch.
        if (TextUtils.isEmpty(notSignature)) {
            titleText.setText("交易查询");
        } else {
            // 标题
            titleText.setText("消息中心");
            listView.getleft_slip_switch();
        }



        preferencesEditor = preferences.edit();
        rightButton = (Button) findViewById(R.id.rightBut);

        // The device id is the literal prefix android followed by the build model and serial.
        deviceId = "android" + android.os.Build.MODEL + android.os.Build.SERIAL;
        String[] spthS = context.getResources().getStringArray(R.array.spthS);

        // Runs last: it needs context, preferences, rightButton and the listener wiring above, and
        // it fires the first list request.
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is unbound only when PrinterData holds a connection.
        if (printerData.conn != null) {
            unbindService(printerData.conn);
        }
    }



    @Override
    public void onFailure(Object exception) {
        // runOnUiThread runs the timeout toast on the UI thread, whichever thread delivers the
        // failure.
        runOnUiThread(new RequestTimeoutToastRunnable(this));
    }


    /**
     * 条目单击事件监听器
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
        // 防暴力点击
        if (Button_Utils.isFastDoubleClick()) {
        } else {
            // Acts only when no row is swiped open (sectionCount 0) and the id maps to a record;
            // -1 and an id equal to the data length are skipped, e.g. with 16 records ids 0 to 15
            // open and 16 does not.
            if (adapter.sectionCount == 0 && id != -1 && id != adapter.getData().length()) {
                if (itemClickEnabled) {
                    JSONObject data = adapter.getData().optJSONObject((int) id);
                    // A missing isComplete defaults to "Y", so only an explicit "N" with a
                    // positive instalment amount shows the QR code; everything else opens the
                    // details.
                    if (data.optDouble("instalmentAmount", 0) > 0 && "N".equals(data.optString("isComplete", "Y"))) {
                        // 未完成的分期交易，弹出二维码
                        qrcodeDialog = new AlertQrcode(context, null, 1);
                        qrcodeDialog.titleName.setText("分期支付");
                        qrcodeDialog.title2.setText("付款金额：" + data.optDouble("instalmentAmount") + "元");
                        qrcodeDialog.title.setText("请客户进行二维码扫描完成支付！");
                        qrcodeDialog.leftButton.setOnClickListener(new DismissPopupListener(this));
                        qrcodeDialog.Sign_out.setOnClickListener(new DismissAndReloadListener(this));
                        View parentView = findViewById(R.id.rl_root);
                        // The popup takes the root layout's full height and is anchored at its
                        // bottom centre.
                        qrcodeDialog.setHeight(parentView.getHeight());
                        qrcodeDialog.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // 生成二维码
                        Bitmap qrCodeBitmap = EncodingHandler.createQRImage(data.optString("qrcode"), DensityUtil.dip2px(context,170), DensityUtil.dip2px(context,170), BitmapFactory.decodeResource(getResources(),
                            R.drawable.yrslogo));
                        // The bitmap is 170dp square converted to pixels, built from the record's
                        // qrcode field with the yrslogo drawable passed in.
                        qrcodeDialog.imageView1.setImageBitmap(qrCodeBitmap);
                    } else {
                        // 跳转到消费详情
                        Intent intent = new Intent();
                        // The whole record travels as JSON text under listdata, which
                        // ConsumptionListActivity parses back in onCreate.
                        intent.putExtra("listdata", adapter.getData().optJSONObject((int) id).toString());
                        intent.setClass(context, ConsumptionListActivity.class);
                        startActivity(intent);
                    }
                }
                // Re-enabled after every qualifying click, so after a click made while a row is
                // swiped (sectionCount 2), exactly one later click is absorbed.
                itemClickEnabled = true;
            } else if (adapter.sectionCount == 2) {
                // 侧滑中不能进入详情
                itemClickEnabled = false;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }




    @Override
    public void onRquestFinsh(Object resultJson) {
        // Null responses are dropped; anything else goes to messageHandler as message.obj, with
        // the default what of 0.
        if (resultJson == null) {
            return;
        }
        Message message = new Message();
        message.obj = resultJson;
        messageHandler.sendMessage(message);
    }

    public void showPopWindow(View v) {

        int height = (int) getResources().getDimension(R.dimen.d241);
        int width = (int) getResources().getDimension(R.dimen.d100);
        popupWindow = PopupHelper.newBasicPopupWindow(context, width, height);
        View popView = View.inflate(context, R.layout.pop_return_goods, null);

        TextView textView1 = (TextView) popView.findViewById(R.id.text_qb);
        // Six filter entries, each with its own listener that receives this activity; the
        // instalment entry uses InstalmentFilterListener.
        textView1.setOnClickListener(new FilterAllListener(this));
        TextView textView2 = (TextView) popView.findViewById(R.id.text_xj);
        textView2.setOnClickListener(new FilterCashListener(this));
        TextView textView3 = (TextView) popView.findViewById(R.id.text_yhk);
        textView3.setOnClickListener(new FilterBankcardListener(this));
        TextView textView4 = (TextView) popView.findViewById(R.id.text_wx);
        textView4.setOnClickListener(new FilterWeixinListener(this));
        TextView textView5 = (TextView) popView.findViewById(R.id.text_zfb);
        textView5.setOnClickListener(new FilterAlipayListener(this));
        TextView textView6 = (TextView) popView.findViewById(R.id.text_fq);
        textView6.setOnClickListener(new InstalmentFilterListener(this));
        popupWindow.setContentView(popView);
        popupWindow.setAnimationStyle(R.style.Animations_PopDownMenuRight);
        popupWindow.showAsDropDown(v);
    }


}
