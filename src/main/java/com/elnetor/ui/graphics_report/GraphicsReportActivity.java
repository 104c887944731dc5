/*
 * Shows the menu of five sales reports as a list: each entry is a JSON object that holds only a
 * display name, GraphicsReportAdapter renders the entries, and ClickHandlerHolder handles taps on
 * them.
 */
package com.elnetor.ui.graphics_report;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.adapter.GraphicsReportAdapter;
import com.elnetor.widget.MyBack;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

public class GraphicsReportActivity extends BaseActivity {
	Context context;
	private JSONArray data;
	private GraphicsReportAdapter adapter;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graphics_report);
		context = this;

		Button backButton = (Button)findViewById(R.id.leftButton);
		new MyBack().back(backButton, this);
		
		listView = (ListView) findViewById(R.id.common_list);
		// The names follow the order of chart cases 0 to 4 in SalesReportActivity.loadChart, so a
		// reorder here has to be matched there.
		data = new JSONArray();
		JSONObject obj = new JSONObject("{\"name\":\"门店销售业绩\"}");		
		data.put(obj);     
		obj = new JSONObject("{\"name\":\"商品销售排行\"}");		
		data.put(obj);  
		obj = new JSONObject("{\"name\":\"类别销售排行\"}");		
		data.put(obj);  
		obj = new JSONObject("{\"name\":\"时段销售分析\"}");		
		data.put(obj); 
		obj = new JSONObject("{\"name\":\"收款方式分析\"}");		
		data.put(obj); 
		adapter = new GraphicsReportAdapter(context,data);
		listView.setAdapter(adapter);  
		listView.setOnItemClickListener(new ClickHandlerHolder(this));		
	}
}
