/*
 * Shows one order passed in as a JSON string and either prepares it for shipping or shows its
 * logistics trace, depending on the "orderStatus" extra. onCreate fills the order number, receiver
 * and address from that JSON, then setupStatusUi binds the carrier row and confirm button and sets
 * which views are visible. Shipped and completed orders also call loadLogisticsTrace. Requests go
 * through ApiClient, and each client is given its own callback object, so this activity's own
 * RequestCallback methods stay empty. Both requests send the same requestParams object as their
 * body.
 */
package com.elnetor.ui.order_management;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.adapter.OrderDeliveryAdapter;
import com.elnetor.widget.MyBack;

import zt.org.json.JSONArray;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

/**
 * 订单管理发货 主界面
 * @see BaseActivity
 * @see RequestCallback
 * @type function
 */
public class OrderDeliveryActivity extends BaseActivity  implements RequestCallback {

	/**
	 * Set to this in onCreate and handed to the adapter and to every ApiClient.
	 */
	Context context;

	private Intent intent;// 订单内容
	/**
	 * Used as the request body by both loadTruckInfo and loadLogisticsTrace; nothing in this class
	 * puts values into it.
	 */
	JSONObject requestParams=new JSONObject();// 发送数据

	/**
	 * Built from the "jsonItem" extra in onCreate; later read for orderNo, both on screen and as
	 * the trace query parameter.
	 */
	JSONObject orderJson;// json对象

	private ListView listView;// 在物流跟踪里的内容显示

	private LinearLayout linear1Layout, linear2Layout, linear3Layout;
	private LinearLayout line1Layout, line2Layout, line3Layout;// 发货物流选择

	private TextView logisticsTextView, orderButtonView;// 物流跟踪 ， 发货

	private RelativeLayout relative1Layout;// 操作按钮

	EditText outSidInput;// 物流单号
	TextView outStypeView;// 物流
	String pageIndex = "1";

	String searchText = "";

	private TextView orderNoView, receiverNameView, addressView;// 订单编号 ，联系人， 地址

	private Button operation1Button, operation2Button, operation3Button;// 操作按钮

	/**
	 *物流内容显示适配类
	 * @see OrderDeliveryAdapter
	 */
	OrderDeliveryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_delivery);
		context = this;
		intent = getIntent();
		listView = (ListView) findViewById(R.id.common_list);
		// The adapter starts with an empty array, so the trace list is blank until data is
		// supplied to it.
		adapter=new OrderDeliveryAdapter(context, new JSONArray());
		listView.setAdapter(adapter);

		new MyBack().back((Button) findViewById(R.id.leftButton),this);

		// The caller must put the order under "jsonItem" as a JSON string, or the parse on the
		// next line fails and onCreate stops.
		String json = intent.getStringExtra("jsonItem");
		orderJson = new JSONObject(json);

		orderNoView = (TextView) findViewById(R.id.orderNo);
		receiverNameView = (TextView) findViewById(R.id.receiverName);
		addressView = (TextView) findViewById(R.id.Address);

		logisticsTextView = (TextView) findViewById(R.id.wlgz_text);
		orderButtonView = (TextView) findViewById(R.id.OrderBut);

		linear1Layout = (LinearLayout) findViewById(R.id.Linear1);
		linear2Layout = (LinearLayout) findViewById(R.id.Linear2);
		linear3Layout = (LinearLayout) findViewById(R.id.Linear3);

		line1Layout = (LinearLayout) findViewById(R.id.line1);
		line2Layout = (LinearLayout) findViewById(R.id.line2);
		line3Layout = (LinearLayout) findViewById(R.id.line3);

		operation1Button = (Button) findViewById(R.id.Operation1);
		// Only operation3Button stays visible; setupStatusUi later labels it 确认 and gives it the
		// submit listener.
		operation1Button.setVisibility(Button.INVISIBLE);
		operation2Button = (Button) findViewById(R.id.Operation2);
		operation2Button.setVisibility(Button.INVISIBLE);
		operation3Button = (Button) findViewById(R.id.Operation3);

		outSidInput = (EditText) findViewById(R.id.out_sid);
		outStypeView = (TextView) findViewById(R.id.out_stype);
		// Shows 无 until a carrier is chosen through the linear3Layout row.
		outStypeView.setText("无");

		relative1Layout = (RelativeLayout) findViewById(R.id.Relative1);

		orderNoView.setText(orderJson.optString("orderNo"));
		receiverNameView.setText(orderJson.optString("receiverName"));

		// The parts are joined with no separator, and a missing key adds "". For example, "A",
		// "B", missing and "D" give "ABD".
		String address = orderJson.optString("receiverState", "")+ orderJson.optString("receiverCity", "")+ orderJson.optString("receiverDistrict", "")+ orderJson.optString("receiverAddress", "");
		addressView.setText(address);
			// 绑定状态功能
		setupStatusUi();

	}

	/**
	 * 绑定订单状态中的文字和按钮
	 */
	private void setupStatusUi() {
		// Listeners are bound before the switch, so they exist in every state; shipped and default
		// states only disable linear3Layout.
		linear3Layout.setOnClickListener(new DeliveryCompanyClickListener(this));
		operation3Button.setText("确认");
		operation3Button.setOnClickListener(new DeliverySubmitClickListener(this));
		// This is a switch on a String, so a missing "orderStatus" extra (null) throws
		// NullPointerException here.
		switch (intent.getStringExtra("orderStatus")) {
			// Pending shipment hides the trace heading and list but keeps the carrier and
			// tracking-number rows for entry.
			case "待发货":
				logisticsTextView.setVisibility(TextView.INVISIBLE);
				listView.setVisibility(ListView.INVISIBLE);
				orderButtonView.setText("发货");
				break;
			// Shipped orders request the trace and hide the action bar and all entry rows.
			case "已发货":
				loadLogisticsTrace();
				relative1Layout.setVisibility(RelativeLayout.GONE);
				orderButtonView.setText("物流跟踪");
				linear3Layout.setEnabled(false);
				linear1Layout.setVisibility(LinearLayout.GONE);
				linear2Layout.setVisibility(LinearLayout.GONE);
				line1Layout.setVisibility(LinearLayout.GONE);
				line2Layout.setVisibility(LinearLayout.GONE);
				line3Layout.setVisibility(LinearLayout.GONE);
				break;
			case "已完成":
				loadLogisticsTrace();
				relative1Layout.setVisibility(RelativeLayout.GONE);
				orderButtonView.setText("物流跟踪");
				linear3Layout.setEnabled(false);
				linear1Layout.setVisibility(LinearLayout.GONE);
				linear2Layout.setVisibility(LinearLayout.GONE);
				line1Layout.setVisibility(LinearLayout.GONE);
				line2Layout.setVisibility(LinearLayout.GONE);
				line3Layout.setVisibility(LinearLayout.GONE);
				break;
			// Any other status hides the same views as shipped but does not request a trace.
			default:
				relative1Layout.setVisibility(RelativeLayout.GONE);
				orderButtonView.setText("物流跟踪");
				linear3Layout.setEnabled(false);
				linear1Layout.setVisibility(LinearLayout.GONE);
				linear2Layout.setVisibility(LinearLayout.GONE);
				line1Layout.setVisibility(LinearLayout.GONE);
				line2Layout.setVisibility(LinearLayout.GONE);
				line3Layout.setVisibility(LinearLayout.GONE);
				line2Layout.setVisibility(LinearLayout.GONE);
				break;
		}
	}

	/**
	 * 获取物流公司数据
	 */
	public void loadTruckInfo(){
		// Only JSONException is caught here; any other exception from the client reaches the
		// caller.
		try{
			ApiClient client=new ApiClient(context, this);
			client.sendJson("/api/salesOrderHead/truck", requestParams);
			client.setCallback(new DeliveryRequestCallback(this));
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * 获取物流跟踪内容
	 */
	public void loadLogisticsTrace(){
		try {
			ApiClient client=new ApiClient(context, this);
			// The order number goes into the URL as the tid query parameter, while the body is the
			// shared, empty requestParams.
			client.sendJson("/api/salesOrderHead/logisticsTraceSearch?tid=" + orderJson.optString("orderNo"), requestParams);
			client.setCallback(new TraceRequestCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty: responses for this screen are handled by the callbacks set on each ApiClient.
	 */
	@Override
	public void onFailure(Object data) {
	}

	@Override
	public void onRquestFinsh(Object data) {
	}

}
