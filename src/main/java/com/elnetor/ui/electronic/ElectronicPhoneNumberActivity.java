/*
 * Collects a phone number and asks the server to text the receipt link. onCreate seeds a
 * Calculation keypad with the stored "PhoneNum" and picks SMSTYPE from "type_number".
 * SmsRequestListener then fills smsParams and requestBody and calls sendSms. The reply comes back
 * through onRquestFinsh and is handled on the UI thread by SmsResultRunnable.
 */
package com.elnetor.ui.electronic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.util.Calculation;
import com.elnetor.widget.MyBack;

import zt.org.json.JSONException;
import zt.org.json.JSONObject;

/**
 * Function:电子签购单-输入手机号创建类
 */
public class ElectronicPhoneNumberActivity extends BaseActivity implements
        RequestCallback {

    public Calculation calculation;
    private Button submitButton;
    SharedPreferences userPrefs;
    Context context;
    Intent intent;
    /**
     * Both objects are filled by SmsRequestListener on each tap; smsParams is nested into
     * requestBody under "jsonStr".
     */
    JSONObject requestBody = new JSONObject();
    JSONObject smsParams = new JSONObject();

    /**
     * The ApiClient reports back to this activity, which is its RequestCallback.
     */
    final void sendSms() {
        try {
            ApiClient client = new ApiClient(context, this);
            client.sendJson("/api/SettlementReceivables?type=ShortMessage", requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void bindListeners() {
        submitButton.setOnClickListener(new SmsRequestListener(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_phone_number);

        userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        context = this;

        Button backButton = (Button) findViewById(R.id.leftButton);
        new MyBack().back(backButton, this);

        submitButton = (Button) findViewById(R.id.Submit);

        calculation = new Calculation(getWindow().getDecorView(),
                userPrefs.getString("PhoneNum", ""), this);
        // 9.9999999999E10 is 99,999,999,999, the largest 11-digit number, and is passed as the
        // keypad's limit.
        calculation.setMaxlength(9.9999999999E10);
        calculation.initEditText();

        intent = getIntent();
        bindListeners();

        // A "type_number" of 3 gives "REFSIGN"; 2, a missing extra or any other value gives
        // "ELECSIGN".
        if (intent.getIntExtra("type_number", 0) == 2) {
            smsParams.put("SMSTYPE", "ELECSIGN");
        } else if (intent.getIntExtra("type_number", 0) == 3) {
            smsParams.put("SMSTYPE", "REFSIGN");
        } else {
            smsParams.put("SMSTYPE", "ELECSIGN");
        }
    }


    @Override
    public void onRquestFinsh(Object jsonObject) {
        // The reply goes through runOnUiThread, so the toast, dialog and finish in
        // SmsResultRunnable run on the UI thread.
        runOnUiThread(new SmsResultRunnable(this, jsonObject));
    }


    @Override
    public void onFailure(Object msg) {
    }

}
