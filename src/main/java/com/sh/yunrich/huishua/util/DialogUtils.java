/*
 * Screen, dialog, Bluetooth and session helpers. showExitDialog and showCallDialog build an alert
 * from the text_alert layout and wire its buttons to the package's listener classes. The exit path
 * runs through ExitListener into logout, which stops a connected reader, sends the sign-out
 * request and wipes the userInfo preferences. It then either leaves to the home screen or returns
 * to LoginAct.
 */
package com.sh.yunrich.huishua.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import config.SiteConfig;
import com.sh.yunrich.huishua.devices.DeviceManager2;
import net.ApiClient;
import com.sh.yunrich.huishua.ui.LoginAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DialogUtils {

    private static Context appContext;

    /**
     * Returns the width in pixels of the default display, read through the WindowManager.
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * isExit picks the title and is handed to ExitListener, so confirming goes home when true and
     * back to login when false. Cancel uses NoOpListener and relies on the dialog closing itself
     * on a button press; touches outside the dialog do not close it.
     */
    public static void showExitDialog(Context context, boolean isExit) {
        appContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.text_alert, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_alerttitle);
        if (isExit) {
            tvTitle.setText(R.string.exit);
        } else {
            tvTitle.setText("退出当前登录");
        }
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_alertmsg);
        tvMsg.setText(R.string.affirmexit);
        builder.setView(view);
        // 取消按钮
        builder.setNegativeButton("取消", new NoOpListener());
        // 确定按钮
        builder.setPositiveButton("确定", new ExitListener(context, isExit));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Returns false when the device has no Bluetooth adapter, otherwise whether the enable request
     * was accepted.
     */
    public static boolean enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        } else {
            return adapter.enable();
        }
    }

    /**
     * Saves the bitmap as a quality-100 JPEG under SiteConfig.imageDir and returns compress's
     * result; an exception while writing is printed and leaves the result false.
     */
    public static boolean saveBitmap(Context context, Bitmap bitNew,
            String fileName) {
        File fileFolder = new File(SiteConfig.imageDir);
        File file = new File(SiteConfig.imageDir, fileName);
        if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
            fileFolder.mkdirs();
        } else if (file.exists()) { // 如果文件存在，则删除
            file.delete();
        }

        OutputStream stream;
        boolean flag = false;
        try {
            stream = new FileOutputStream(file);
            flag = bitNew.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * The number dialled is read from the message TextView, which holds R.string.about_phone, at
     * the moment the call button is pressed.
     */
    public static void showCallDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.text_alert, null);
        final TextView tvTitle = (TextView) view
                .findViewById(R.id.tv_alerttitle);
        tvTitle.setText("拨打热线电话");
        final TextView tvMsg = (TextView) view.findViewById(R.id.tv_alertmsg);
        tvMsg.setText(R.string.about_phone);

        builder.setView(view);
        // 确定按钮
        builder.setPositiveButton("拨打", new CallPhoneListener(tvMsg, context));
        builder.setNegativeButton("取消", new DismissListener());

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Mirrors enableBluetooth: returns false without an adapter, otherwise whether the disable
     * request was accepted.
     */
    public static boolean disableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        } else {
            return adapter.disable();
        }
    }

    /**
     * NEW_TASK plus CLEAR_TASK lets a non-Activity context start LoginAct and leaves no older
     * screen to go back to.
     */
    public static void toLogin(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    
    /**
     * Preferences are cleared before navigating, so the next screen starts logged out. flag true
     * leaves to the home screen, and false opens the login screen.
     */
    public static void logout(Context context, boolean flag) {
        DeviceManager2 manager = new DeviceManager2(context, new Handler());
        if (manager.isConnected()) {
            manager.checkStatus(321);
        }
        ApiClient.getRequest(context, "/api/Auth/signOut_", null);
        clearUserInfo(context);
        if (flag) {
            goHome(context);
        } else {
            toLogin(context);
        }
    }

    /**
     * Turns Bluetooth off, shows the launcher home screen and finishes the caller; context must be
     * an Activity, or the cast throws ClassCastException.
     */
    public static void goHome(Context context) {
        disableBluetooth();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Removes the session, reader and merchant keys from userInfo, including the three that
     * saveDeviceInfo writes; commit writes them synchronously.
     */
    public static void clearUserInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("HuiShua_posid");
        editor.remove("HuiShua_fillcode");
        editor.remove("HuiShua_posdevid");
        editor.remove("DeviceId");
        editor.remove("HuiShua_pseq");
        editor.remove("HuiShua_sessionId");
        editor.remove("DeviceVer");
        editor.remove("CUSTID");
        editor.remove("DeviceSN");
        editor.remove("HuiShua_printName");
        editor.remove("shortName");
        editor.remove("manufacturer");
        editor.remove("IsIngore");
        editor.remove("Merchant_Name");
        editor.remove("agentType");
        editor.remove("ConsumeJson");
        editor.commit();
    }
    
    
}
