/*
 * Shows three detail rows for a product and opens ProductIntroduceActivity with the product name
 * it received plus a "ViewName" of Introduce, Condition or Question, depending on the row tapped.
 * The activity listens to its own rows and back icon, and productName is read in onCreate, so it
 * is set before any click arrives.
 */
package com.elnetor.ui.hf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.rl_pro_detail)
	private RelativeLayout proDetailLayout;
	@ViewInject(R.id.rl_apply_condition)
	private RelativeLayout applyConditionLayout;
	@ViewInject(R.id.rl_question)
	private RelativeLayout questionLayout;
	String productName;

	@Override
	public void onClick(View v) {
		// The intent is prepared up front with the product name for all three rows; the back
		// branch ignores it.
		Intent intent = new Intent();
		intent.setClass(ProductDetailActivity.this, ProductIntroduceActivity.class);
		intent.putExtra("ProductName", productName);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_pro_detail:
			intent.putExtra("ViewName", "Introduce");
			startActivity(intent);
			break;
		case R.id.rl_apply_condition:
			intent.putExtra("ViewName", "Condition");
			startActivity(intent);
			break;
		case R.id.rl_question:
			intent.putExtra("ViewName", "Question");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		ViewUtils.inject(this);
		titleView.setText("详情");
		proDetailLayout.setOnClickListener(this);
		applyConditionLayout.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Null when launched without the extra; it is passed on unchanged.
		productName = getIntent().getStringExtra("ProductName");
	}
}
