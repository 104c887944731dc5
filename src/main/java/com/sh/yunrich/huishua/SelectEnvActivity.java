/*
 * Screen with three buttons that choose a run environment. onCreate binds the buttons, opens the
 * userInfo preferences and highlights the button that matches the stored RUN_TAG, which defaults
 * to 1. A click sets selectedEnv to 1, 2 or 3, applies it through SiteConfig.setEnvironment,
 * commits it as RUN_TAG and closes the screen.
 */
package com.sh.yunrich.huishua;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lidroid.xutils.util.LogUtils;

import config.SiteConfig;

public class SelectEnvActivity extends Activity implements View.OnClickListener{

    /**
     * Static and public. It is -1 until a button is clicked on this screen, and bindViews resets
     * it each time the screen is created.
     */
    static public int selectedEnv = -1;
    private SiteConfig envConfig;
    Drawable checkIcon;

    private Button btnExternal, btnTest, btnDebug;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     * bindListeners then relies on these buttons being non-null.
     */
    private void bindViews() {
        btnExternal = (Button) findViewById(R.id.btn_external);
        btnTest = (Button) findViewById(R.id.btn_test);
        btnDebug = (Button) findViewById(R.id.btn_debug);

        envConfig = new SiteConfig();
        selectedEnv = -1;
    }

    private void bindListeners() {
        btnExternal.setOnClickListener(this);
        btnTest.setOnClickListener(this);
        btnDebug.setOnClickListener(this);
    }

    /**
     * Uses prefsEditor, which onCreate creates after bindListeners. Clicks only arrive once
     * onCreate has finished, so the editor is set by then. commit writes synchronously, so RUN_TAG
     * is stored before finish.
     */
    private void saveEnvAndExit() {
        envConfig.setEnvironment(selectedEnv);
        prefsEditor.putInt("RUN_TAG", selectedEnv);
        prefsEditor.commit();

        // Logs the URL that SiteConfig holds after setEnvironment has run.
        LogUtils.i(SiteConfig.mtpUrl);

        finish();
    }

    @Override
    public void onClick(View v) {
        // External maps to 1, test to 2 and debug to 3. Clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.btn_external:
                selectedEnv = 1;
                saveEnvAndExit();
                break;

            case R.id.btn_test:
                selectedEnv = 2;
                saveEnvAndExit();
                break;

            case R.id.btn_debug:
                selectedEnv = 3;
                saveEnvAndExit();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_environment);

        bindViews();
        bindListeners();

        prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        checkIcon = getResources().getDrawable(R.drawable.ic_check_grey600_36dp);

        // Yellow (0xffffff00) marks the stored environment and white marks the others. A missing
        // RUN_TAG counts as 1, and any other stored value leaves the layout's colors unchanged.
        switch (prefs.getInt("RUN_TAG", 1)) {
            case 1:
                btnExternal.setBackgroundColor(0xffffff00);
                btnDebug.setBackgroundColor(0xffffffff);
                btnTest.setBackgroundColor(0xffffffff);
                break;

            case 2:
                btnExternal.setBackgroundColor(0xffffffff);
                btnTest.setBackgroundColor(0xffffff00);
                btnDebug.setBackgroundColor(0xffffffff);
                break;

            case 3:
                btnExternal.setBackgroundColor(0xffffffff);
                btnTest.setBackgroundColor(0xffffffff);
                btnDebug.setBackgroundColor(0xffffff00);
                break;

            default:
                break;
        }
    }
}
