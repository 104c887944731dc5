/*
 * Shows one order's details from the "jsonItem" extra: receiver, phone, buyer message, joined
 * address, the item rows from SalesOrderDtl, and a total line. bindOrder first calls
 * setupStatusButtons, which relabels the three action buttons, hides some of them and attaches
 * listeners based on orderStatus. closeOrder posts closeParams to the close endpoint with its own
 * callback object. When a child screen returns 11, this screen returns 1002 and finishes so the
 * list can reload.
 */
package com.elnetor.ui.order_management;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.adapter.OrderInquiryDetailedAdapter;
import com.elnetor.widget.MyBack;

import zt.org.json.JSONArray;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

/**
 * 订单管理查询详情 主界面
 * @see BaseActivity
 * @see RequestCallback
 * @see View.OnClickListener
 * @type function
 */
public class OrderInquiryDetailedActivity extends BaseActivity implements RequestCallback,View.OnClickListener{

	Context context;
	private ListView listView; // listview显示
	private OrderInquiryDetailedAdapter adapter; // listview适配

	Intent intent; // 获取订单内容
	JSONObject orderJson; // json

	private RelativeLayout relative1Layout; // layout

	private TextView payStatusView, orderNoView,summaryView; // 支付状态，订单编号，合计
	private Button operation1Button, operation2Button, operation3Button; // button按钮

	private TextView receiverNameView,buyerMessageView, addressView; // 联系人，买家留言，地址
	TextView phoneView; // 电话
	private ImageView openPhoneView; // 电话按钮

	private JSONArray orderItems=new JSONArray(); // 数组
	/**
	 * Filled with tid and is_no_express in setupStatusButtons for pending-shipment orders;
	 * closeOrder sends it as the request body.
	 */
	JSONObject closeParams=new JSONObject(); // json 关闭订单内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_inquiry_detailed);

		context = this;
		new MyBack().back((Button)findViewById(R.id.leftButton), this);

		listView = (ListView) findViewById(R.id.common_list);

		// Created without data; bindOrder gives it the SalesOrderDtl array before attaching it to
		// the list.
		adapter = new OrderInquiryDetailedAdapter(context);

		relative1Layout = (RelativeLayout) findViewById(R.id.Relative1);// 操作按钮布局

		intent=getIntent();

		// 控件提取
		orderNoView = (TextView) findViewById(R.id.orderNo);
		summaryView = (TextView) findViewById(R.id.text1);

		operation1Button = (Button) findViewById(R.id.Operation1);
		operation2Button = (Button) findViewById(R.id.Operation2);
		operation3Button = (Button) findViewById(R.id.Operation3);

		receiverNameView = (TextView) findViewById(R.id.receiverName);
		addressView = (TextView) findViewById(R.id.Address);
		phoneView=(TextView)findViewById(R.id.receiverPhone);
		openPhoneView = (ImageView) findViewById(R.id.openPhone);
		buyerMessageView = (TextView) findViewById(R.id.buyerMessage);
		payStatusView = (TextView) findViewById(R.id.payStatus_Text);
		// 控件提取结束

		// 接受上个界面传输的字段并转换
		String json =intent.getStringExtra("jsonItem");
		// The caller must supply "jsonItem" as a JSON string; every view below is filled from this
		// object.
		orderJson = new JSONObject(json);

		// 绑定订单
		bindOrder();
	}

	/**
	 * 订单状态按钮绑定
	 * @param OrderBut
	 */
	private void setupStatusButtons(String OrderBut) {
		switch (OrderBut) {
			// Pending payment: only the third button stays, relabelled to close the order.
			case "待付款":
				operation3Button.setText("关闭订单");
				operation3Button.setOnClickListener(new CloseOrderClickListener(this));
				operation1Button.setVisibility(Button.INVISIBLE);
				operation2Button.setVisibility(Button.INVISIBLE);
				break;
			// Pending shipment stores the order number as tid before the confirm listener can run.
			case "待发货":
				operation3Button.setText("确认发货");
				closeParams.put("tid", orderJson.optString("orderNo"));
				closeParams.put("is_no_express", "");
				operation3Button.setOnClickListener(new DetailDeliverClickListener(this,OrderBut));
				operation1Button.setVisibility(Button.INVISIBLE);
				operation2Button.setText("打印");
				break;
			case "已发货":
				operation3Button.setText("查看物流");
				operation3Button.setOnClickListener(new DetailShipClickListener(this, OrderBut));
				operation1Button.setVisibility(Button.INVISIBLE);
				operation2Button.setVisibility(Button.INVISIBLE);
				break;
			// Completed orders keep the print button and give it a listener; the other states do
			// not attach one.
			case "已完成":
				operation3Button.setText("查看物流");
				operation3Button.setOnClickListener(new DetailDispatchClickListener(this, OrderBut));
				operation2Button.setText("打印");
				operation2Button.setOnClickListener(new DetailNoOpClickListener(this));
				operation1Button.setVisibility(Button.INVISIBLE);
				break;
			// Abnormal orders, like unknown states, hide every button and the whole action bar.
			case  "异常":
				operation1Button.setVisibility(Button.INVISIBLE);
				operation2Button.setVisibility(Button.INVISIBLE);
				operation3Button.setVisibility(Button.INVISIBLE);
				relative1Layout.setVisibility(RelativeLayout.GONE);
				break;
			default:
				operation1Button.setVisibility(Button.INVISIBLE);
				operation2Button.setVisibility(Button.INVISIBLE);
				operation3Button.setVisibility(Button.INVISIBLE);
				relative1Layout.setVisibility(RelativeLayout.GONE);
				break;
		}
	}

	/**
	 * 订单绑定
	 */
	public void bindOrder() {
		// The buttons are set up first, so closeParams is filled before any button can be clicked.
		setupStatusButtons(orderJson.optString("orderStatus"));
		payStatusView.setText(orderJson.optString("orderStatus"));
		orderNoView.setText(orderJson.optString("orderNo"));
		receiverNameView.setText(orderJson.optString("receiverName"));
		buyerMessageView.setText(orderJson.optString("buyerMessage"));
		phoneView.setText(orderJson.optString("receiverMobile"));
		adapter.setData(orderJson.optJSONArray("SalesOrderDtl"));
		listView.setAdapter(adapter);

		String address = orderJson.optString("receiverState", "")+ orderJson.optString("receiverCity", "")+ orderJson.optString("receiverDistrict", "")+ orderJson.optString("receiverAddress", "");
		addressView.setText(address);
		// The count is the number of SalesOrderDtl rows and the freight text is fixed. For
		// example, 3 rows and saleAmt "59.00" give 共3件商品 合计59.00元（含0元运费）.
		summaryView.setText("共" +orderJson.optJSONArray("SalesOrderDtl").length()+
				"件商品 合计"+ orderJson.optString("saleAmt") + "元（含0元运费）");
		openPhoneView.setOnClickListener(new OpenPhoneClickListener(this));
	}

	public void closeOrder() {
		try {
			ApiClient client=new ApiClient(context,this);
			client.sendJson("/api/salesOrderHead/close", closeParams);
			// The response to the close request goes to DetailRequestCallback, not to this
			// activity's onRquestFinsh.
			client.setCallback(new DetailRequestCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result code 11 (the order was delivered) closes this detail screen too, and the list reloads (1002).
		if(resultCode==11){
			setResult(1002);
			this.finish();
		}
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onFailure(Object data) {
		}

	@Override
	public void onRquestFinsh(Object data) {
		// Whatever the response, it is handed to NoOpRunnable on the UI thread.
		runOnUiThread(new NoOpRunnable(this));
	}
}
