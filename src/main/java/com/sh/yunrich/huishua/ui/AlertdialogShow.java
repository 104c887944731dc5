/*
 * Message dialog with a title, a message and one button, all taken from the arguments that
 * newInstance packs. The button dismisses it. Touches outside are ignored, and the key listener
 * consumes every key, so the back key does not close it.
 */
package com.sh.yunrich.huishua.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

public class AlertdialogShow extends DialogFragment {

	/**
	 * These three strings are the keys for the arguments bundle; the getters read the values back
	 * with the same keys.
	 */
	private static String Dialog_Title = "title";
	private static String Dialog_Msg = "message";
	private static String Dialog_ButText = "buttonText";
	/**
	 * Static, so each newInstance call overwrites the value seen by every instance. It is not
	 * stored in the arguments, so it does not survive recreation.
	 */
	private static String dialogType ;//分不同的dialog弹出框
	
	/** 1.自定义的有参构造函数；2.获取传递过来的参数  */
	static AlertdialogShow newInstance(String title, String msg, String buttonText,String dialog_type) {
		AlertdialogShow alertdialogShow = new AlertdialogShow();
		//1. 自定义的有参构造函数，封装参数
		Bundle args = new Bundle();
		args.putString(Dialog_Title, title);
		args.putString(Dialog_Msg, msg);
		args.putString(Dialog_ButText, buttonText);
		alertdialogShow.setArguments(args);
		dialogType = dialog_type;
		return alertdialogShow;
	}
	
	public String getButText() {
		//2. 获取传递过来的参数
		return getArguments().getString(Dialog_ButText);
	}

	public String getMsg() {
		//2. 获取传递过来的参数
		return getArguments().getString(Dialog_Msg);
	}

	public String getTitle() {
		//2. 获取传递过来的参数
		return getArguments().getString(Dialog_Title);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View alert = inflater.inflate(R.layout.text_alert, null);

		TextView tv_title = (TextView) alert.findViewById(R.id.tv_alerttitle);
		TextView tv_msg = (TextView) alert.findViewById(R.id.tv_alertmsg);

		tv_title.setText(getTitle());
		tv_msg.setText(getMsg());

		builder.setView(alert);
		// This is the only button, and its label comes from the "buttonText" argument.
		builder.setNegativeButton(getButText(),new DismissClickListener3());

		Dialog dialog = builder.create();
		// Combined with the key listener below, the button is the only way the user can close the
		// dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new BackKeyListener2());
		return dialog;
	}

		class DismissClickListener3 implements DialogInterface.OnClickListener {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 AlertdialogShow.this.dismiss();
			 }
		}

		class BackKeyListener2 implements DialogInterface.OnKeyListener {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back calls CancleJiaoYi. The listener returns true for every key code, so all
				// key events are consumed and the dialog stays open.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					CancleJiaoYi();
				}
				return true;
			}
		}
			
		private void CancleJiaoYi(){
		}

}
