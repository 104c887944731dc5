/*
 * Submit-button handler: when validateForm passes, it disables the button, serialises applyParams
 * to JSON with ParamBuilder and posts it as a UTF-8 body to the loan-apply endpoint, with
 * LoanApplyCallBack re-enabling the button.
 */
package com.elnetor.ui.hf;

import android.view.View;

import com.sh.yunrich.huishua.util.ParamBuilder;

import net.ApiClient;

import org.apache.http.entity.StringEntity;

class LoanSubmitListener implements View.OnClickListener {
	final LoanApplyActivity activity;

	LoanSubmitListener(LoanApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean formValidated = activity.validateForm();
		if (formValidated) {
			activity.submitButton.setEnabled(false);
			try {
				String string = ParamBuilder.toJson(activity.applyParams);
				StringEntity entity = new StringEntity(string, "UTF-8");
				ApiClient.postEntityQuiet(activity, "/api/YZFhuifuLoanApply?type=loanApply", entity, new LoanApplyCallBack(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
