/*
 * Runs the login screen: it validates the phone number and password, posts them through ApiClient
 * with a handler that receives the reply, and provides helpers (goToMainUi, goToSecondLoad,
 * showResultDialog, queryPinganFlag, savePhoneNum) for other classes in this package. Views and
 * click methods are bound by xUtils from the annotations. The "userInfo" preferences hold the last
 * phone number and the RUN_TAG that colours the version label. While a request runs, the login
 * button is disabled and a progress dialog shows; resetLoginButton undoes both. Tapping the
 * version label twenty times opens the environment picker.
 */
package com.sh.yunrich.huishua.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.SelectEnvActivity;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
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

import softupdate.VersionChecker;

/**
 * 登录界面
 */
@ContentView(R.layout.activity_login)
public class LoginAct extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @ViewInject(R.id.et_userName)
    EditText userNameInput;
    @ViewInject(R.id.et_password)
    private EditText passwordInput;
    @ViewInject(R.id.tv_vercode)
    private TextView versionLabel;
    @ViewInject(R.id.btn_login)
    private Button loginButton;
    @ViewInject(R.id.btn_regist)
    private TextView registButton;
    @ViewInject(R.id.iv_close1)
    private ImageView clearUserButton;
    @ViewInject(R.id.iv_close2)
    private ImageView clearPasswordButton;

    private MainFrameTask progressTask;
    SharedPreferences prefs;
    boolean isLoading;
    SharedPreferences.Editor prefsEditor;
    public static Boolean sAgreed = false;
    String account;
    String password;
    /**
     * Taps on the version label since the last reset; selectEnvir resets it to 0 at 20.
     */
    int envTapCount;
    /**
     * Passed to ApiClient for the login reply and used for the delayed tap-count messages;
     * onDestroy clears its queue.
     */
    private Handler handler = new LoginHandler(this);

    /**
     * 查询是否可进行平安申请
     * */
    final void queryPinganFlag() {
        // The map stays empty, so the request carries no parameters.
        Map<String, String> statusNew = new HashMap<>();
        try {
            ApiClient.postEntityQuiet(this, "/api/YZFLoanPingan?type=QueryPinganApplyFlag",
                    new StringEntity(ParamBuilder.toJson(statusNew), "UTF-8"),
                    new PersonMsgCallBack(this));
        } catch (UnsupportedEncodingException e) {
            // Only building the entity can throw here; the button and progress dialog are
            // restored, since no callback will run.
            e.printStackTrace();
            resetLoginButton();
        }
    }

    /**
     * 矫正当前的清除按钮状态
     */
    final void updateClearButton(EditText editText, ImageView clearButton) {
        // The icon shows only when the field has focus and holds at least one character; an
        // unfocused or empty field hides it.
        if (!editText.hasFocus() || editText.getText().toString().length() <= 0) {
            clearButton.setVisibility(View.GONE);
        }
        else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示审核状态提示窗
     */
    final void showResultDialog(String status) {
        String posTitle;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater myInflater = LayoutInflater.from(this);
        View dialogView = myInflater.inflate(R.layout.dialog_finish, null);
        ImageView imgBut = (ImageView) dialogView.findViewById(R.id.iv_alert);
        TextView tv = (TextView) dialogView.findViewById(R.id.tv_alertmsg);
        TextView tvsup = (TextView) dialogView.findViewById(R.id.tv_supplement);
        builder.setView(dialogView);

        tv.setTextColor(getResources().getColor(R.color.text_blue));
        // "R" selects the failure layout with resubmit and cancel buttons; any other status shows
        // the in-review layout with the supplement note and a single confirm button.
        if (status.equals("R")) {
            imgBut.setBackgroundResource(R.drawable.ic_g_fail);
            tv.setText(R.string.check_fail);
            posTitle = "重新提交";
        }
        else {
            imgBut.setBackgroundResource(R.drawable.done_03);
            tv.setText(R.string.checking);
            tvsup.setVisibility(View.VISIBLE);
            posTitle = "确定";
        }

        builder.setPositiveButton(posTitle, new LoginDialogClickListener(this, status));
        if (status.equals("R")) {
            builder.setNegativeButton("取消", new DismissClickListener(this));
        }

        Dialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new BackKeyListener(this));
        alertDialog.show();
    }

    /**
     * turn to SecondLoadDataAct
     */
    final void goToSecondLoad() {
        Intent intent = new Intent(LoginAct.this, SecondLoadDataAct.class);
        startActivity(intent);
    }

    /**
     * 恢复登录按钮
     */
    final void resetLoginButton() {
        // Undoes the disabled state set in login; goToMainUi and the encoding-failure branch of
        // queryPinganFlag call it.
        progressTask.stopProgressDialog();
        loginButton.setEnabled(true);
        loginButton.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 保存手机号
     */
    final void savePhoneNum() {
        prefsEditor.putString("PhoneNum", userNameInput.getText().toString());
        // commit writes synchronously, and onCreate later prefills the field from this PhoneNum
        // value.
        prefsEditor.commit();
    }

    private void showVersion() {
        VersionChecker versionChecker = new VersionChecker(this);
        String currentName = versionChecker.getCurrentVersion();
        // For example, a current version "2.1" is shown as "V2.1".
        versionLabel.setText("V" + (currentName));

        // IsIngore is reset to false every time the login screen is created.
        prefs.edit().putBoolean("IsIngore", false).commit();
    }

    /**
     * turn to mainui
     */
    final void goToMainUi() {
        Intent intent = new Intent();
        intent.setClass(LoginAct.this, MainUiAct.class);
        startActivity(intent);

        resetLoginButton();
        finish();
    }

    /**
     * 忘记密码
     */
    @OnClick(R.id.tv_forgetPw)
    public void forgetPw(View v) {
        Intent intent = new Intent(LoginAct.this, ForgetAct.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_login)
    public void login(View v) {
        account = userNameInput.getText().toString();
        password = passwordInput.getText().toString();

        // Checks run in order and stop at the first failure: empty account, phone format
        // (validatePhone must return "OK"), empty password. Only when all pass is the request
        // sent.
        if (TextUtils.isEmpty(account)) {
            RequiredFieldHelper.markRequired(userNameInput, "用户名不能为空");
        }
        else if (!CommonUtils.validatePhone(userNameInput, 1).equals("OK")) {
            Toast.makeText(LoginAct.this, "手机号码不正确!", Toast.LENGTH_SHORT).show();
            userNameInput.setError("手机号码不正确!");
        }
        else if (TextUtils.isEmpty(password)) {
            passwordInput.setError("密码不能为空!");
        }
        else {
            // Stays disabled until resetLoginButton or onResume re-enables it, so repeated taps
            // cannot send duplicate requests.
            loginButton.setEnabled(false);
            progressTask.startProgressDialog("");

            JSONObject obj = new JSONObject();
            try {
                obj.put("account", account);
                obj.put("password", password);

                // The reply arrives on handler, not in this method.
                ApiClient.fetchServerDate(this, handler, obj);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each clear icon empties only its own field and hides itself at once.
        switch (v.getId()) {
            case R.id.iv_close1:
                userNameInput.setText("");
                clearUserButton.setVisibility(View.GONE);
                break;
            case R.id.iv_close2:
                passwordInput.setText("");
                clearPasswordButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the @ContentView layout, the @ViewInject fields and the @OnClick methods; every
        // view used below depends on this, so it must come first.
        ViewUtils.inject(this);
        prefs = getSharedPreferences("userInfo", 0);
        prefsEditor = prefs.edit();

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        String pkgName = getPackageName();
        // For this package name the register entry is hidden but keeps its space in the layout,
        // because INVISIBLE is used rather than GONE.
        if (pkgName.equals("com.sh.yunrich.huifu")) {
            registButton.setVisibility(View.INVISIBLE);
        }

        showVersion();

        progressTask = new MainFrameTask(this);
        progressTask.setDialogCancel(true);

        // 设置手机号码
        String lastPhone = prefs.getString("PhoneNum", "");
        // Prefills the number stored by savePhoneNum; the field is empty when none was saved.
        userNameInput.setText(lastPhone);

        envTapCount = 0;

        userNameInput.addTextChangedListener(new ClearButtonWatcher(this, userNameInput, clearUserButton));
        passwordInput.addTextChangedListener(new ClearButtonWatcher(this, passwordInput, clearPasswordButton));
        userNameInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        clearUserButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Drops pending tap-count messages and any queued replies once the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_userName:
            case R.id.et_password:
                // Both icons are recomputed on either field's focus change, since focus leaving
                // one field must hide its icon while the other may now show.
                updateClearButton(userNameInput, clearUserButton);
                updateClearButton(passwordInput, clearPasswordButton);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the button every time the screen returns to the foreground, even if a request
        // left it disabled.
        loginButton.setEnabled(true);
        loginButton.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // RUN_TAG 1, which is also the default, gives a blue label; 2 and 3 give red; any other
        // value leaves the layout styling.
        int runTag = prefs.getInt("RUN_TAG", 1);
        switch (runTag) {
            case 1:
                versionLabel.setTextColor(getResources().getColor(R.color.text_blue));
                versionLabel.setBackgroundResource(R.drawable.shap_blue_stroke);
                break;
            case 2:
            case 3:
                versionLabel.setTextColor(Color.RED);
                versionLabel.setBackgroundResource(R.drawable.shap_red_stroke);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * 注册
     */
    @OnClick(R.id.btn_regist)
    public void regist(View v) {
        Intent intent = new Intent();
        intent.setClass(LoginAct.this, ProtocolAct.class);
        startActivity(intent);
    }

    /**
     * 环境切换
     * 20次点击后跳出环境选择页面
     */
    @OnClick(R.id.tv_vercode)
    public void selectEnvir(View v) {
        // Each tap posts message 4098 with arg1 set to the count at that moment, delivered four
        // seconds later; for example, twenty taps post twenty such messages.
        envTapCount++;
        Message m = Message.obtain();
        m.what = 4098;
        m.arg1 = envTapCount;
        handler.sendMessageDelayed(m, 4 * 1000);

        // On exactly the twentieth tap the counter returns to 0 before the picker opens, so the
        // next round counts from 1.
        if (envTapCount == 20) {
            Intent intent = new Intent(LoginAct.this, SelectEnvActivity.class);
            envTapCount = 0;
            startActivity(intent);
        }
    }
}
