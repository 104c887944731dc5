/*
 * Dialog fragment that shows the instant-cash limits passed in its arguments. The three amounts
 * are read as strings from the argument bundle under MINAMT, MAXAMT and AVLAMT. Each amount is
 * filled into its Chinese template and set on a text view, and the close button dismisses the
 * fragment.
 */
package com.sh.yunrich.huishua.ui.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

public class CashRuleDialog extends DialogFragment {

	
	String MINAMT;
	String MAXAMT;
	String AVLAMT;
	
	private String min_vla="即时取现最小金额：%s元";
	private String max_vla="即时取现最大金额：%s元";
	private String avl_vla="当前允许取现：%s元";
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
       // Arguments must be set before the dialog is shown; a missing key yields null, which
       // String.format renders as the text null.
       Bundle bundle=getArguments();
       MINAMT=bundle.getString("MINAMT");
       MAXAMT=bundle.getString("MAXAMT");
       AVLAMT=bundle.getString("AVLAMT");
       
       Dialog dialog=new Dialog(getActivity(), R.style.pwdDialog);
       View view=View.inflate(getActivity(), R.layout.dialog_cashrule, null);
       TextView tv_max=(TextView) view.findViewById(R.id.tv_max);
       TextView tv_min=(TextView) view.findViewById(R.id.tv_min);
       TextView tv_avl=(TextView) view.findViewById(R.id.tv_avl);
       Button btn_close=(Button) view.findViewById(R.id.btn_closed);
       dialog.setContentView(view);
       tv_max.setText(String.format(max_vla, MAXAMT));
       tv_min.setText(String.format(min_vla, MINAMT));
       tv_avl.setText(String.format(avl_vla, AVLAMT));
       
       btn_close.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
			
		}
	});
       
	return dialog;
}
}
