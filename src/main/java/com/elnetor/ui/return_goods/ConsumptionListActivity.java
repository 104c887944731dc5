/*
 * Shows one transaction's details from the JSON record in the "listdata" extra, which
 * ReturnGoodsActivity sends when a list item is opened. onCreate injects the views, parses the
 * record into saleRecord and fills the header texts. It then picks one payment channel to show and
 * lists the goods lines through ConsumptionListAdapter. saleRecord, preferences and context stay
 * package-visible because the slip and signature click listeners read them after onCreate returns.
 */
package com.elnetor.ui.return_goods;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.adapter.ConsumptionListAdapter;
import com.elnetor.util.Arith;

import zt.org.json.JSONObject;

@ContentView(R.layout.activity_consumption_list)
public class ConsumptionListActivity extends BaseActivity {
    @ViewInject(R.id.common_list)
    private ListView itemListView;
    private ConsumptionListAdapter itemAdapter;
    String listData;
    Context context;
    SharedPreferences preferences;
    JSONObject saleRecord;
    // 创建日期
    @ViewInject(R.id.createTime)
    private TextView createTimeText;
    // 机构名称
    @ViewInject(R.id.orgTName)
    private TextView orgNameText;
    // 交易类型
    @ViewInject(R.id.TransactionType)
    private TextView transactionTypeText;
    // 交易流水号
    @ViewInject(R.id.TradingNumber)
    private TextView tradingNumberText;
    // 支付类型
    @ViewInject(R.id.PaymentMethod)
    private TextView paymentMethodText;
    // 总金额
    @ViewInject(R.id.totalaAmount)
    private TextView totalAmountText;
    // 现金金额
    @ViewInject(R.id.TextXJJE)
    private TextView cashAmountText;
    // 折扣金额
    @ViewInject(R.id.TextZKJE)
    private TextView discountAmountText;
    // 签购单文字信息
    @ViewInject(R.id.qgd)
    private TextView qgdText;
    // 签购单信息栏
    @ViewInject(R.id.rl_sign)
    private RelativeLayout signLayout;

    /**
     * 事件监听器
     */
    private void setListeners() {
        qgdText.setOnClickListener(new ConsumptionWebListener(this));
        signLayout.setOnClickListener(new ConsumptionSignListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are injected here, so no annotated field may be touched before this call.
        ViewUtils.inject(this);

        listData = getIntent().getStringExtra("listdata");

        context = this;
        // 监听返回按钮
        findViewById(R.id.leftButton).setOnClickListener(new ConsumptionBackListener(this));


        // The same userInfo store ReturnGoodsActivity opens; it supplies the organisation name
        // here and the cashier and merchant values in ConsumptionSignListener.
        preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        saleRecord = new JSONObject(listData);

        createTimeText.setText(saleRecord.optString("createTime"));
        orgNameText.setText(preferences.getString("HuiShua_printName", ""));
        tradingNumberText.setText(saleRecord.optString("serialNumber"));

        // 应收金额
        cashAmountText.setText(Arith.round(Arith.add(saleRecord.optDouble("netSales"), saleRecord.optDouble("discountAmount")), 2, true));
        // 优惠金额
        discountAmountText.setText(Arith.round(saleRecord.optDouble("discountAmount"), 2, true));

        // Only an exact "Y" counts as a return; any other value, including a missing key, shows as
        // a sale.
        if (saleRecord.optString("isreturn").equals("Y")) {
            transactionTypeText.setText("退货"); // 交易类型
        } else {
            transactionTypeText.setText("消费"); // 交易类型
        }

        Double rmbAmount = saleRecord.optDouble("rmbAmount");
        Double bankCardAmount = saleRecord.optDouble("bankCardAmount");
        Double alpAmount = saleRecord.optDouble("alpAmount");
        Double wxpAmount = saleRecord.optDouble("wxpAmount");
        Double instalmentAmount = saleRecord.optDouble("instalmentAmount");
        // Channels are tried in a fixed order and the first amount above zero wins, so a record
        // with both cash and bank card shows as cash; if none is positive, the total and payment
        // type keep their layout text.
        if (rmbAmount > 0) {
            // Cash and instalment show netSales as the total, while the other channels show their
            // own channel amount.
            totalAmountText.setText("" + Arith.round(saleRecord.optDouble("netSales"), 2, true)); // 总金额
            paymentMethodText.setText("现金");
        } else if (bankCardAmount > 0) {
            totalAmountText.setText("" + Arith.round(bankCardAmount, 2, true)); // 总金额
            paymentMethodText.setText("银行卡");
            // Only bank card records expose the slip link; the signature row shows only while
            // "signature" is empty, so an unsigned card sale offers signing and a signed one hides
            // the row.
            qgdText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(saleRecord.optString("signature", ""))) { // 已签名
                signLayout.setVisibility(View.GONE);
            } else {
                signLayout.setVisibility(View.VISIBLE);
            }
        } else if (wxpAmount > 0) {
            totalAmountText.setText("" + Arith.round(wxpAmount, 2, true)); // 总金额
            paymentMethodText.setText("微信");
        } else if (alpAmount > 0) {
            totalAmountText.setText("" + Arith.round(alpAmount, 2, true)); // 总金额
            paymentMethodText.setText("支付宝");
        } else if (instalmentAmount > 0) {
            totalAmountText.setText("" + Arith.round(saleRecord.optDouble("netSales"), 2, true)); // 总金额
            paymentMethodText.setText("分期");
        }

        itemAdapter = new ConsumptionListAdapter(context, saleRecord.optJSONArray("salestoday_details"));
        itemListView.setAdapter(itemAdapter);
        // Listeners are attached last, after saleRecord and preferences are set, since both click
        // handlers read them.
        setListeners();
    }

}
