/*
 * Builds a full-width payment popup that grows from the bottom over a translucent black
 * background, with its content chosen by i. Mode 0 shows two buttons that forward taps to
 * itemsOnClick. Mode 1 shows an image, texts and buttons, exposed as public fields for the caller
 * to fill and wire. Only the views of the chosen layout are looked up, so the other mode's fields
 * stay null.
 */
package com.elnetor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

/**
 * 微信 支付宝二维码弹窗
 */
public  class AlertQrcode extends PopupWindow {
    public  TextView title;
    public  TextView titleName;
    public  TextView title2;
    public  Button leftButton;
    public   ImageView imageView1;
    public Button Sign_out;
    public LinearLayout pop_layout;
    private View mMenuView;
    private Button ButALP;
    private Button ButWXP;

    public AlertQrcode(Context context,
                                      View.OnClickListener itemsOnClick, int i) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any i other than 0 or 1 leaves mMenuView null, and the pop_layout lookup below then
        // throws NullPointerException.
        switch (i) {
            case 0:
                mMenuView = inflater.inflate(R.layout.alert_qrcode, null);
                ButALP = (Button) mMenuView.findViewById(R.id.ButALP);
                ButWXP = (Button) mMenuView.findViewById(R.id.ButWXP);
                // Only mode 0 sets the height; mode 1 keeps the PopupWindow default.
                this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                // 添加按钮监听
                ButALP.setOnClickListener(itemsOnClick);
                ButWXP.setOnClickListener(itemsOnClick);
                break;
            case 1:
                mMenuView = inflater.inflate(R.layout.alert_qrcode2, null);
                imageView1 =  mMenuView.findViewById(R.id.imageView1);
                title = mMenuView.findViewById(R.id.title);
                leftButton = mMenuView.findViewById(R.id.leftButton);
                titleName = mMenuView.findViewById(R.id.titleName);
                title2 = mMenuView.findViewById(R.id.title2);
                Sign_out = mMenuView.findViewById(R.id.Sign_out);
                break;
        }

        // Both layouts need a pop_layout view for this field to be non-null.
        pop_layout = (LinearLayout)mMenuView.findViewById(R.id.pop_layout);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Animations_GrowFromBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
