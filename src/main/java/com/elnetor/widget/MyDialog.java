/*
 * Builds custom alert dialogs from the text_alert2 layout for several fixed messages. Each
 * alert_text method first calls showAlertDialog, which creates a new dialog and rebinds the shared
 * fields Confirm, Sign_Out, title, msg and noticeDialog to its views, then fills those fields. The
 * fields therefore always point at the latest dialog. Only alert_text1 shows its own dialog; the
 * others leave showing to DialogShow.
 */
package com.elnetor.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

/**
 * 提示对话框
 */
public class MyDialog {
    public Context mContext;
    public Dialog noticeDialog;
    public Button Confirm;
    public Button Sign_Out;
    public TextView title;
    public TextView msg;

    public MyDialog(Context context){
        mContext = context;
    }
    /**
     * Shows whichever dialog showAlertDialog built last; calling it before any build throws
     * NullPointerException, because noticeDialog starts null.
     */
    public void DialogShow(){
        noticeDialog.show();
    }
    /**
     * Warns that going back resets the whole-order discount, hides Confirm and shows the dialog at
     * once.
     */
    public void alert_text1(){
        final Dialog noticeDialog = showAlertDialog();
        Confirm.setVisibility(View.GONE);
        title.setText("提示");
        msg.setText("您有进行整单打折，返回商品界面数据将会重置!");
        msg.setTextSize(20);
        //设置对话框不可消失
        noticeDialog.setCancelable(false);
        noticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
                }
                return false;
            }
        });
        //调用显示
        DialogShow();
        Sign_Out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });
        // A button holds only one click listener, so this one is what Sign_Out keeps; a tap
        // finishes the hosting activity, so mContext must be an Activity here.
        Sign_Out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });

    }

    /**
     * Titles the dialog as a successful transaction with a large 28sp message, but sets no message
     * text. msg keeps the layout's text until a caller sets it, and the dialog is not shown here.
     */
    public void alert_text2(){
        final Dialog noticeDialog = showAlertDialog();
        title.setText("交易成功");
        msg.setTextSize(28);
        //设置对话框不可消失
        noticeDialog.setCancelable(false);
        noticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
                }
                return false;
            }
        });
    }
    /**
     * Asks the user to confirm deleting an item. Sign_Out dismisses the dialog; Confirm gets no
     * listener here, so its action is left to the caller through the public field.
     */
    public void alert_text3(){
        final Dialog noticeDialog = showAlertDialog();
        title.setText("删除商品");
        msg.setText("您确定要删除吗？");
        msg.setTextSize(20);
        //设置对话框不可消失
        noticeDialog.setCancelable(false);
        noticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
                }
                return false;
            }
        });

        Sign_Out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });

    }
    /**
     * Reports that the printer is not connected and relabels Confirm as the entry button; neither
     * button is wired and the dialog is not shown here.
     */
    public void alert_text4(){
        final Dialog noticeDialog = showAlertDialog();
        title.setText("提示");
        msg.setText("您打印机没有连接请重新设置");
        Confirm.setText("进入");
        //设置对话框不可消失
        noticeDialog.setCancelable(false);
        noticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
                }
                return false;
            }
        });
    }
    /**
     * 处理弹出对话框
     */
    public Dialog showAlertDialog() {
        AlertDialog.Builder builder;
        Dialog alertDialog;
        builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View alert = inflater.inflate(R.layout.text_alert2, null);//获取自定义布局
        Confirm = alert.findViewById(R.id.Confirm);
        Sign_Out =  alert.findViewById(R.id.Sign_Out);
        title = (TextView) alert.findViewById(R.id.tv_alerttitle);
        msg = (TextView) alert.findViewById(R.id.tv_alertmsg);

        builder.setView(alert);
        noticeDialog = builder.create();
        noticeDialog.setCanceledOnTouchOutside(false);
        alertDialog = noticeDialog;
        return alertDialog;
    }
}
