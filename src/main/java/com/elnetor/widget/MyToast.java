/*
 * Shows toasts either as the platform's plain short toast or as a toast whose view is the app_msg
 * layout tinted by a message type. The custom variant keeps one Toast in a static field and reuses
 * it across calls, swapping in a newly inflated view each time.
 */
package com.elnetor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.yunrich.huishua.R;

/**
 * 提示框
 */
public class MyToast {
    /**
     * Created on the first custom call with that call's context and kept in this static field from
     * then on.
     */
    private static Toast toast = null;
    /**
     * 普通Toast
     * @param message 提示信息
     */
    public static void showToast(Context context, String message){
        Toast toast = Toast.makeText(context,message,Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * 自定义Toast
     * @param prompt     提示信息
     * @param type       提示种类 0(alert),1(confirm),2(info),3(custom)
     */
    public static void showToast(Context context,String prompt, int type){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View appMsg = inflater.inflate(R.layout.app_msg, null);

        //如果toast为null在new Toast 否则直接修改他的duration参数
        if(toast == null){
            toast = Toast.makeText(context, prompt, type);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
        }

        TextView message = (TextView) appMsg.findViewById(R.id.message);
        message.setText(prompt);

        // Types 0 to 3 pick the alert, confirm, info or custom colour; any other value keeps the
        // layout's own background.
        switch(type) {
            case 0:
                appMsg.setBackgroundResource(R.color.alert);
                break;
            case 1:
                appMsg.setBackgroundResource(R.color.confirm);
                break;
            case 2:
                appMsg.setBackgroundResource(R.color.info);
                break;
            case 3:
                appMsg.setBackgroundResource(R.color.custom);
                break;
        }

        toast.setView(appMsg);
        toast.show();
    }
}
