/*
 * Confirms a price typed for a goods item that takes an open price, stores it on the current item
 * and adds the item at the given list position. It reads the price from the shared Calculation set
 * up by SalesGoodsItemClickListener.
 */
package com.elnetor.ui.sales_goods;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elnetor.widget.MyToast;

class PriceConfirmClickListener implements View.OnClickListener {
	final SalesGoodsItemClickListener parent;
	final int position;
	final AlertDialog dialog;

	PriceConfirmClickListener(SalesGoodsItemClickListener parent, int position, AlertDialog dialog) {
		this.parent = parent;
		this.position = position;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		// Does nothing when no item is current.
		if (parent.fragment.jsonobj_item != null) {
			double price = 0;
			try {
				// Any text that fails to parse, including empty text, leaves price at 0; "12.5"
				// gives 12.5.
				price = Double.parseDouble(parent.fragment.calculation.getSpslText().getText().toString());
			} catch (Exception e) {
			}
			// Only a positive price is accepted; zero or less shows a toast and keeps the dialog
			// open.
			if (price > 0) {
				parent.fragment.jsonobj_item.put("salesPrice", price);
				// salesPrice is set before ItemClick so the item is added with the typed price.
				parent.fragment.ItemClick(position);
				dialog.dismiss();
			} else {
				MyToast.showToast(parent.fragment.context, "请输入大于0销售金额", Toast.LENGTH_LONG);
			}
		}
	}

}
