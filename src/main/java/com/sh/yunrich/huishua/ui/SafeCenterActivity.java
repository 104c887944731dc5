/*
 * Account-security screen with two rows, one for the login password and one for the transaction
 * password. Each row opens the same password dialog fragment, and a "Type" argument of "L" or "T"
 * tells the dialog which password to change. onCreate reads agentType from the userInfo
 * preferences to decide whether the transaction-password row is shown. The activity itself handles
 * clicks for both rows and the back icon.
 */
package com.sh.yunrich.huishua.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

public class SafeCenterActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout loginPwdLayout, transPwdLayout;
    private TextView titleView;
    private ImageView backIcon;
    private String agentType;
    private SharedPreferences userPrefs;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_loginPwd: {
                // Both rows build the dialog the same way and differ only in the Type argument.
                // They also share the fragment tag AlertPWD.
                AlertPassWordDialog alertPwd = new AlertPassWordDialog();
                Bundle data = new Bundle();
                data.putString("Type", "L");
                alertPwd.setArguments(data);
                alertPwd.show(getSupportFragmentManager(), "AlertPWD");
                break;
            }
            case R.id.rl_transPwd:
                AlertPassWordDialog alertPwd = new AlertPassWordDialog();
                Bundle data = new Bundle();
                data.putString("Type", "T");
                alertPwd.setArguments(data);
                alertPwd.show(getSupportFragmentManager(), "AlertPWD");
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_center);
        userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        // A missing agentType counts as "yzf", which shows the transaction-password row.
        agentType = userPrefs.getString("agentType", "yzf");

        loginPwdLayout = (RelativeLayout) findViewById(R.id.rl_loginPwd);
        transPwdLayout = (RelativeLayout) findViewById(R.id.rl_transPwd);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        // Only "pingan" hides the row. A value that matches no case leaves the visibility set in
        // the layout.
        switch (agentType) {
            case "yzf":
                transPwdLayout.setVisibility(View.VISIBLE);
                break;
            case "market":
                transPwdLayout.setVisibility(View.VISIBLE);
                break;
            case "pingan":
                transPwdLayout.setVisibility(View.GONE);
                break;
        }

        titleView.setText("账户安全");
        loginPwdLayout.setOnClickListener(this);
        transPwdLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }
}
