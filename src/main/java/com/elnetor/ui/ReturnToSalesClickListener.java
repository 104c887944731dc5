/*
 * Sign-out handler of the QR dialog. It opens SalesGoodsActivity with FLAG_ACTIVITY_CLEAR_TOP
 * (67108864), which removes activities above an existing instance, then finishes this activity.
 */
package com.elnetor.ui;

import android.content.Intent;
import android.view.View;

import com.elnetor.ui.sales_goods.SalesGoodsActivity;

class ReturnToSalesClickListener implements View.OnClickListener {
	final PaymentMessageHandler outer;
	
	ReturnToSalesClickListener(PaymentMessageHandler outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(outer.activity, SalesGoodsActivity.class);
		intent.setFlags(67108864);
		outer.activity.startActivity(intent);
		outer.activity.finish();
	}
}
