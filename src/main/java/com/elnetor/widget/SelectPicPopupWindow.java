/*
 * Builds a full-width popup panel from a layout that shows one goods item's name, number, unit
 * price, discount and image. The caller fills these through the public views after construction.
 * The constructor looks up every view, wires the buttons, and then configures the window. The four
 * action buttons report to the caller's listener. The cancel button, or a touch released above the
 * panel, closes the window.
 */
package com.elnetor.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

public class SelectPicPopupWindow extends PopupWindow {


	private Button btn_cancel;

	public 	TextView goodsName,goodsNumber,goods_UnitPrice,goods_Discount;
	public 	ImageView imageView1;

	View mMenuView;

	private TextView plus_but,minus_but,update_but,Delete_but;


	@SuppressLint("InflateParams")
	public SelectPicPopupWindow(Activity context,OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);


		plus_but=(TextView) mMenuView.findViewById(R.id.plus_but);
		minus_but=(TextView) mMenuView.findViewById(R.id.minus_but);
		update_but=(TextView) mMenuView.findViewById(R.id.update_but);
		Delete_but=(TextView) mMenuView.findViewById(R.id.Delete_but);

		btn_cancel = (Button) mMenuView.findViewById(R.id.Sign_out);

		goodsName=(TextView)mMenuView.findViewById(R.id.goodsName);

		goodsNumber=(TextView)mMenuView.findViewById(R.id.goodsNumber);

		goods_UnitPrice=(TextView)mMenuView.findViewById(R.id.goods_UnitPrice);

		goods_Discount=(TextView)mMenuView.findViewById(R.id.goods_Discount);

		imageView1=(ImageView)mMenuView.findViewById(R.id.imageView1);



		btn_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				dismiss();
			}
		});
		// All four action buttons share one listener, so the caller must tell them apart by view
		// id.
		minus_but.setOnClickListener(itemsOnClick);
		plus_but.setOnClickListener(itemsOnClick);
		update_but.setOnClickListener(itemsOnClick);
		Delete_but.setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the window take key and touch input ahead of the activity beneath it.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.Animations_GrowFromBottom);
		// Alpha 0xb0 is 176 of 255, so the area around the panel is about 69% opaque black.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// The content view spans the window, so touches on the dimmed area reach this listener
		// too.
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// getTop is the panel's offset inside mMenuView, and getY uses the same
				// coordinates. A release with y below that offset therefore landed above the
				// panel. Returning true consumes every touch on the root view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

}
