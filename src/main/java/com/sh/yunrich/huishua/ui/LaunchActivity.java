/*
 * Shows the splash screen, sets the server environment from the stored RUN_TAG, starts an update
 * check and schedules a message to its handler four seconds later. goToLogin opens LoginAct and
 * closes this screen, and onCheckFinished cancels the running checker. All preferences come from
 * the "userInfo" file.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.util.DialogUtils;

import config.SiteConfig;
import softupdate.VersionChecker;

/**
 * Launch Activity
 */
public class LaunchActivity extends FragmentActivity {
    private RelativeLayout splashLayout;
    VersionChecker versionChecker;
    Boolean isFirstLaunch = true;
    private Boolean isPaused = false;
    private SharedPreferences prefs;
    /**
     * Created with this activity, so messages posted here, including the delayed one from
     * onCreate, reach it.
     */
    Handler handler = new LaunchHandler(LaunchActivity.this);

    final void onCheckFinished() {
        versionChecker.cancel();
    }

    private void startUpdateCheck() {
        versionChecker = new VersionChecker(this);
        versionChecker.checkForUpdate(handler);
    }

    private void checkRunTag() {
        // Falls back to 1 when the key was never stored.
        int runTag = prefs.getInt("RUN_TAG", 1);
        new SiteConfig().setEnvironment(runTag);
    }

    final void goToLogin() {
        startActivity(new Intent(LaunchActivity.this, LoginAct.class));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launch);

        prefs = getSharedPreferences("userInfo", 0);

        splashLayout = (RelativeLayout) findViewById(R.id.Layout1);
        String agent = prefs.getString("agentType", "yzf");
        // With the default "yzf" the layout background is kept; only a stored "pingan" changes it.
        if (agent.equals("pingan")) {
            splashLayout.setBackgroundResource(R.color.registercolor2);
        }
        checkRunTag();

        startUpdateCheck();

        // Message 0 is delivered after 4000 ms unless onDestroy removes it first.
        handler.sendEmptyMessageDelayed(0, 4000);

        // 删除之前传递的数据
        DialogUtils.clearUserInfo(LaunchActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message so it cannot act on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
