/*
 * Lists two loan products and routes taps: each product's text opens ProductDetailActivity and
 * each product's button opens LoanApplyActivity, both passing the product's code as the
 * "ProductName" extra, while the back icon finishes. The activity is the single click listener for
 * all five views, registered in onCreate after injection, and onClick dispatches on the view id.
 */
package com.elnetor.ui.hf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;

public class LoanProductActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.btn_hebyh)
	private Button hebyhButton;
	@ViewInject(R.id.btn_hfjr)
	private Button hfjrButton;
	@ViewInject(R.id.tv_hebyh)
	private TextView hebyhText;
	@ViewInject(R.id.tv_hfjr)
	private TextView hfjrText;

	@Override
	public void onClick(View v) {
		// One Intent is built per click; the back and default branches leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.tv_hebyh:
			intent.setClass(LoanProductActivity.this, ProductDetailActivity.class);
			// This code becomes productId in LoanApplyActivity and picks the asset pages in
			// ProductIntroduceActivity.
			intent.putExtra("ProductName", "HHBDD");
			startActivity(intent);
			break;
		case R.id.btn_hebyh:
			intent.setClass(LoanProductActivity.this, LoanApplyActivity.class);
			intent.putExtra("ProductName", "HHBDD");
			startActivity(intent);
			break;
		case R.id.tv_hfjr:
			intent.setClass(LoanProductActivity.this, ProductDetailActivity.class);
			intent.putExtra("ProductName", "HFJR");
			startActivity(intent);
			break;
		case R.id.btn_hfjr:
			intent.setClass(LoanProductActivity.this, LoanApplyActivity.class);
			intent.putExtra("ProductName", "HFJR");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_product);
		// Must run after setContentView so the listener registrations below find injected views.
		ViewUtils.inject(this);
		titleView.setText("贷款产品");
		hebyhButton.setOnClickListener(this);
		hfjrButton.setOnClickListener(this);
		hebyhText.setOnClickListener(this);
		hfjrText.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
}
