/*
 * Registration form for a phone number, an SMS code, passwords and a connected device. regist
 * checks the fields in order and, when all pass, sends the phone number, manufacturer and device
 * name to the device through a DeviceManager2 whose messages go to currentHandler. getRegistData
 * builds the signed registration request around the secret data it is given and posts it. sendSms
 * requests an SMS code and starts a 60-second countdown on the send button, driven by
 * currentHandler. The device is chosen in another activity, after which its name and manufacturer
 * are read back from the userInfo preferences.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.yunrich.huishua.HuiShuaApp;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.devices.DeviceManager2;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.ParamBuilder;
import com.sh.yunrich.huishua.util.RequiredFieldHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import net.ApiClient;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRegist extends Fragment {


    @ViewInject(R.id.et_phoneNum)
    private EditText et_phoneNum;
    @ViewInject(R.id.et_confirmNum)
    private EditText et_confirmNum;
    @ViewInject(R.id.et_loginPassword)
    private EditText et_loginPassword;
    @ViewInject(R.id.et_confirm_loginPassword)
    private EditText et_confirm_loginPassword;
    @ViewInject(R.id.et_jyPw)
    private EditText et_jyPw;
    @ViewInject(R.id.et_confirm_jyPw)
    private EditText et_confirm_jyPw;
    @ViewInject(R.id.tv_devices_name)
    private TextView tv_devices_name;

    @ViewInject(R.id.btn_sendsms)
    Button btn_sendsms;

    private SharedPreferences sp;
    private String producter;
    /**
     * Seconds left on the SMS countdown; sendSms resets it to 60 and updateLeftTime lowers it once
     * per tick.
     */
    int leftTime = 60;
    SharedPreferences.Editor editor;

    private DbUtils dbu;


    private DeviceManager2 deviceManager;


    /**
     * Receives messages from the DeviceManager2 built in regist, and also runs the countdown task
     * that sendSms and updateLeftTime post.
     */
    private Handler currentHandler = new RegistHandler(this);
    private Runnable mUpdateTimeTimer = new RegistLeftTimeTask(this);

    Handler mainHandler;

    /**
     * The login password is signed with type 0, while the device JSON carries the device id,
     * machine number, manufacturer, model (M35 by default), account and the unsigned login
     * password. Both parts go through ParamBuilder.buildDeviceRequest, and RegistCallback gets the
     * phone number and that JSON along with the response.
     */
    final void getRegistData(final String secretData) {
        String phoneNum = et_phoneNum.getText().toString();
        final String loginPassword = et_loginPassword.getText().toString();
        et_confirm_loginPassword.getText().toString();
        String devicesName = tv_devices_name.getText().toString();
        String confirmNum = et_confirmNum.getText().toString();

        Map<String, String> map = new HashMap<String, String>();
        map.put("USRMP", phoneNum);
        map.put("AUTHCODE", confirmNum);
        map.put("LOGINPWD", CommonUtils.signByType(loginPassword, 0));
        // The transaction password is read from et_jyPw (the login password when it is left empty)
        // and signed with sign type 1; et_confirm_jyPw is not read here.
        String transPassword = et_jyPw.getText().toString();
        map.put("TRANSPWD", CommonUtils.signByType(TextUtils.isEmpty(transPassword) ? loginPassword : transPassword, 1));
        map.put("FACTORY", producter);
        map.put("MACHINENO", devicesName);
        map.put("SECRETDATA", secretData);

        // If a put throws, the fields after it are skipped and the request still goes out with the
        // object built so far.
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("M35MacCode", sp.getString("DeviceId", ""));
            dataJson.put("MACHINENO", devicesName);
            dataJson.put("FACTORY", producter);
            dataJson.put("MACHINENAME", sp.getString("device_model", "M35"));
            dataJson.put("account", phoneNum);
            dataJson.put("password", loginPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(ParamBuilder.buildDeviceRequest(map, dataJson), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only an encoding failure leaves entity null; the user gets a toast and nothing is sent.
        if (entity == null) {
            Toast.makeText(getActivity(), "参数不正确!", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.postEntity(getActivity(), "/yzfregist/create?type=Regist", entity, new RegistCallback(this, phoneNum, dataJson));
    }

    /**
     * On an encoding failure nothing is sent and only a stack trace is printed, while sendSms
     * still starts its countdown.
     */
    private void sendMessage(Map<String, String> map) {
        StringEntity sms_Entity;
        try {
            sms_Entity = new StringEntity(ParamBuilder.buildRequest(map, true), "UTF-8");
            ApiClient.postEntity(getActivity(), "/yzfregist/create?type=AuthCode", sms_Entity, new SendSmsCallback(this));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //短信倒计时，刷新按钮上的剩余时间
    final void updateLeftTime() {
        // The post-decrement shows the current value before lowering it: from 60 the button reads
        // 60秒 down to 1秒 over 60 ticks one second apart, and the tick after 1秒 finds 0, restores
        // the button and stops reposting.
        if (leftTime > 0) {
            btn_sendsms.setText((leftTime--) + "秒");
            btn_sendsms.setBackgroundResource(R.drawable.small_btn_blue_disable);
        } else {
            btn_sendsms.setText("发送短信");
            btn_sendsms.setEnabled(true);
            btn_sendsms.setBackgroundResource(R.drawable.btn_small_blue);
            currentHandler.removeCallbacks(mUpdateTimeTimer);
            return;
        }
        currentHandler.postDelayed(mUpdateTimeTimer, 1000);//准备刷新界面
    }

    @OnClick(R.id.scandevices_bt)
    public void connectDevice(View v) {
        // Request code 545; onActivityResult checks neither it nor the result code.
        startActivityForResult(new Intent(getActivity(), ChooseFactoryAct.class), 545);
    }

    /**
     * 选择设备返回后，已连接则刷新设备名
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Connection is checked with a fresh DeviceManager2 on a new Handler, and only when
        // connected are the device name and manufacturer reloaded from preferences.
        DeviceManager2 man = new DeviceManager2(getActivity(), new Handler());
        if (man.isConnected()) {
            setDeviceName();
        } else {
            Toast.makeText(getActivity(), "请先连接设备！", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regist, null);
        ViewUtils.inject(this, view);
        dbu = HuiShuaApp.getInstance().getDbUtils();
        if (getActivity() != null) {
            // sp, editor and producter are set only when an activity is attached; setDeviceName
            // and getRegistData read sp, and producter defaults to XDL.
            sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            editor = sp.edit();
            producter = sp.getString("manufacturer", "XDL");
        }
        return view;
    }

    //注册主方法
    public boolean regist(final Handler mainHandler) {

        this.mainHandler = mainHandler;
        String phoneNum = et_phoneNum.getText().toString();
        String result = CommonUtils.validatePhone(et_phoneNum, 1);
        String loginPassword = et_loginPassword.getText().toString();
        String confirmPassword = et_confirm_loginPassword.getText().toString();
        String devicesName = tv_devices_name.getText().toString();
        String confirmNum = et_confirmNum.getText().toString();

        //实例化devicemanager 主要调用连接状态和字节流发送方法
        deviceManager = new DeviceManager2(getActivity(), currentHandler);

        if (!(result.equals("OK"))) {
            et_phoneNum.setText("");
            RequiredFieldHelper.markRequired(et_phoneNum, "手机号码不正确!");
            return false;
        }
        if (TextUtils.isEmpty(confirmNum)) {
            RequiredFieldHelper.markRequired(et_confirmNum, "验证码不能为空!");
            return false;
        }
        if (TextUtils.isEmpty(loginPassword)) {
            RequiredFieldHelper.markRequired(et_loginPassword, "密码不能为空!");
            return false;
        }
        if (loginPassword.length() < 6) {
            RequiredFieldHelper.markRequired(et_loginPassword, "密码必须6位以上");
            Toast.makeText(getActivity(), "密码必须6位以上!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!(loginPassword.equals(confirmPassword))) {
            et_confirm_loginPassword.setText("");
            RequiredFieldHelper.markRequired(et_confirm_loginPassword, "两次密码不一致");
            return false;
        }
        if (TextUtils.isEmpty(devicesName)) {
            RequiredFieldHelper.markRequired(tv_devices_name, "请先连接上手刷设备");
            return false;
        } else {
            //先发SN寻求验证
            String sn = phoneNum + producter + devicesName;
            deviceManager.sendByte(sn, (byte) 0x07);
        }
        return true;
    }

    //发送短信验证码
    @OnClick(R.id.btn_sendsms)
    public void sendSms(View v) {
        // The countdown value resets to 60 on every tap, even when the number is rejected; a
        // rejected number is cleared and marked with validatePhone's own message.
        leftTime = 60;
        String phoneNum = et_phoneNum.getText().toString();
        String result = CommonUtils.validatePhone(et_phoneNum, 1);

        if (!(result.equals("OK"))) {
            et_phoneNum.setText("");
            RequiredFieldHelper.markRequired(et_phoneNum, result);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("USRMP", phoneNum);
            map.put("SMSTYPE", "REG");
            sendMessage(map);
            // Removing first keeps a repeated tap from running two countdowns at once.
            currentHandler.removeCallbacks(mUpdateTimeTimer);//移除
            currentHandler.post(mUpdateTimeTimer);//执行
            btn_sendsms.setEnabled(false);//发送按钮失效
        }
    }


    /**
     * Shows the DeviceSN preference as the device name (empty when unset) and refreshes producter,
     * so regist and getRegistData use the manufacturer of the chosen device.
     */
    public void setDeviceName() {
        String SN = sp.getString("DeviceSN", "");
        tv_devices_name.setText(SN);//更新到界面上
        producter = sp.getString("manufacturer", "XDL");
    }


    /**
     * Hides the root view while the fragment is not menu-visible and shows it again when it is;
     * getView is null before onCreateView, so the check covers early calls.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

}
