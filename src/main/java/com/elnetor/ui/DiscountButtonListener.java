/*
 * Opens the whole-order discount dialog from the payment screen. A click does nothing when
 * Button_Utils.isFastDoubleClick() returns true. It is refused with a toast when any of yhk_js,
 * czk_js or lj_js is above zero. If netSales still equals receivableTotal, it inflates the dialog,
 * stores its inputs and buttons on the activity, creates a new discountCalculation and wires the
 * mode, close and confirm listeners. Otherwise it asks whether to cancel the existing discount,
 * which DiscountOkListener carries out.
 */
package com.elnetor.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.elnetor.util.Arith;
import com.elnetor.util.Button_Utils;
import com.elnetor.util.Calculation;
import com.elnetor.widget.MyToast;

final class DiscountButtonListener implements android.view.View.OnClickListener {
	final PaymentInformationActivity activity;

	DiscountButtonListener(PaymentInformationActivity paymentActivity) {
		this.activity = paymentActivity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
	if (!Button_Utils.isFastDoubleClick()) {
			if ((this.activity.calculation.yhk_js <= 0.0D)
					&& (this.activity.calculation.czk_js <= 0.0D)
					&& (this.activity.calculation.lj_js <= 0.0D)) {
				// Exact double equality works as a flag here because DiscountOkListener copies
				// receivableTotal into netSales, so after that reset the two values match exactly.
				if (this.activity.netSales == this.activity.receivableTotal) {
					LayoutInflater inflater = this.activity.getLayoutInflater();
					Dialog dialog = new Dialog(this.activity, R.style.FullScreenDialog);
					View dialogView = inflater.inflate(R.layout.alert_paydiscount, null);
					dialog.setContentView(dialogView);
					dialog.show();
					// These views are stored on the activity because the mode listeners and
					// DiscountConfirmListener read them later through parent.activity. Each
					// opening of the dialog replaces them with the new dialog's views.
					this.activity.discountRateInput = ((EditText) dialogView.findViewById(R.id.tvDisountRate));
					this.activity.discountAmountInput = ((EditText) dialogView.findViewById(R.id.tvDisountAmt));
					EditText specifyPriceInput = (EditText) dialogView.findViewById(R.id.SpecifyPrice);
					this.activity.secondaryButton = ((Button) dialogView.findViewById(R.id.btnBackSpace1));
					this.activity.tertiaryButton = ((Button) dialogView.findViewById(R.id.btnBackSpace2));
					RadioGroup payModeGroup = (RadioGroup) dialogView.findViewById(R.id.rg_pay);
					RadioButton rateButton = (RadioButton) dialogView.findViewById(R.id.But1);
					RadioButton amountButton = (RadioButton) dialogView.findViewById(R.id.But2);
					RadioButton specifyPriceButton = (RadioButton) dialogView.findViewById(R.id.But3);
					LinearLayout rateLayout = (LinearLayout) dialogView.findViewById(R.id.Btn_Rlayout1);
					LinearLayout amountLayout = (LinearLayout) dialogView.findViewById(R.id.Btn_Rlayout2);
					LinearLayout specifyPriceLayout = (LinearLayout) dialogView.findViewById(R.id.Btn_Rlayout3);
					TextView salesAmountView = (TextView) dialogView.findViewById(R.id.xsje);
					TextView sumPriceView = (TextView) dialogView.findViewById(R.id.SUMPrice);
					salesAmountView.setText(Arith.round(this.activity.receivableTotal, 2, Boolean.valueOf(true)));
					sumPriceView.setText(Arith.round(this.activity.receivableTotal, 2, Boolean.valueOf(true)));
					// A new Calculation bound to this dialog's view replaces any earlier one, so
					// the mode listeners wired below act on this dialog's fields.
					this.activity.discountCalculation=new Calculation(dialogView,"",this.activity);
				
					// The rate field is the first input target, the same target
					// RateModeClickListener sets when its tab is chosen.
					this.activity.discountCalculation.setPrint2(this.activity.discountCalculation.getTvDisountRate());
					this.activity.discountCalculation.initTextView();
					this.activity.closeButton = ((Button)dialogView.findViewById(R.id.leftButton));
				    this.activity.sureButton = ((Button)dialogView.findViewById(R.id.buttonSure));
				    this.activity.closeButton.setOnClickListener(new DiscountDialogCloseListener(this, dialog));
				    // All three mode listeners get the same three layouts and radio group plus
				    // their own button, so each can show its own layout and hide the other two.
				    rateButton.setOnClickListener(new RateModeClickListener(this, specifyPriceLayout, amountLayout, rateLayout, payModeGroup, rateButton));
				    amountButton.setOnClickListener(new AmountModeClickListener(this, specifyPriceLayout, amountLayout, rateLayout, payModeGroup, amountButton));
				    specifyPriceButton.setOnClickListener(new SpecifyPriceModeClickListener(this, specifyPriceLayout, amountLayout, rateLayout, payModeGroup, specifyPriceButton));
				    this.activity.sureButton.setOnClickListener(new DiscountConfirmListener(this, specifyPriceInput, dialog));
				} else {
			        new AlertDialog.Builder(this.activity.context).
			        setTitle("确定").
			        setMessage("亲！当前交易已作“整单折让”，是否要取消此项优惠？").
			        setPositiveButton("确定",new DiscountOkListener(this)).
			        setNegativeButton("取消",new DiscountCancelListener(this)).
			        create().show();
				}
			} else
				MyToast.showToast(this.activity.context, "已有部分付款，不允许再整单折扣!", 0);
		}

	}

}
