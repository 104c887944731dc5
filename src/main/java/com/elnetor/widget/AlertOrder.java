/*
 * Builds a full-width popup from the alert_order layout with a drop-down animation, a fully
 * transparent window background and a translucent black panel. It exposes three of its layouts as
 * public fields for callers to fill. Closing the popup also notifies the dismiss_PW listener
 * stored through setDismiss_pw.
 */
package com.elnetor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

public  class AlertOrder extends PopupWindow {
    public  TextView title;
    public TextView titleName;
    public TextView title2;
    public ImageView imageView1;
    private  dismiss_PW dismiss_pw;/*窗口消失监听事件*/
    public LinearLayout pop_layout,linearLayout5, Layout1;
    private View mMenuView;
    public AlertOrder(Context context,
                                      View.OnClickListener itemsOnClick, int i) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_order, null);
        pop_layout = (LinearLayout)mMenuView.findViewById(R.id.pop_layout);
        linearLayout5 = (LinearLayout)mMenuView.findViewById(R.id.linearLayout5);
        Layout1 = (LinearLayout)mMenuView.findViewById(R.id.Layout1);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.Animations_PopDownMenuLeft);
        // 实例化透明和半透明的ColorDrawable
        ColorDrawable dw0 = new ColorDrawable(Color.argb(000,000 , 000, 000));
        // 0xB0000000 is black with alpha 0xB0, which is 176 of 255 or about 69% opaque; dw0 has
        // alpha 0, so only linearLayout5 darkens the screen.
        ColorDrawable dw = new ColorDrawable(0xB0000000);

        linearLayout5.setBackgroundDrawable(dw);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw0);
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window has closed and has no null check, so setDismiss_pw must be called
        // before any dismiss or this throws NullPointerException.
        dismiss_pw.dismiss();
    }
    public dismiss_PW getDismiss_pw() {
        return dismiss_pw;
    }

    public void setDismiss_pw(dismiss_PW dismiss_pw) {
        this.dismiss_pw = dismiss_pw;
    }

    /**
     * 关闭窗口监听
     */
    public interface dismiss_PW {
        /**
         * Called once per dismiss, after the popup window is gone.
         */
        void dismiss();
    }
}
