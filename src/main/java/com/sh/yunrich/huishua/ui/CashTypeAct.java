/*
 * Lets the user choose between normal (T1) and instant (T0) withdrawal and returns the choice to
 * the caller. onCreate reads CashType and AUTHFLAG from the launching intent, then checks the
 * matching box, colours the two labels and shows that option's description. With flag "F" or "I",
 * the instant row is disabled and an authorization hint is shown. Both the back key and the back
 * icon call putResult, so the caller gets CashType back with result code 602.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.R;

@ContentView(R.layout.activity_cashtype)
public class CashTypeAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_nor)
    private RelativeLayout normal;
    @ViewInject(R.id.rl_now)
    private RelativeLayout instant;
    @ViewInject(R.id.cb_normor)
    private CheckBox norCbox;
    @ViewInject(R.id.cb_now)
    private CheckBox nowCbox;
    @ViewInject(R.id.iv_back)
    private ImageView backBtn;
    @ViewInject(R.id.tv_cash_type)
    private TextView norCashName;
    @ViewInject(R.id.tv_money_label)
    private TextView nowCashName;
    @ViewInject(R.id.tv_now_auth)
    private TextView instantAuthTv;
    @ViewInject(R.id.tv_notice)
    private TextView notice;

    @ViewInject(R.id.tv_title)
    private TextView title;
    /**
     * The launching intent, reused as the result data in putResult.
     */
    Intent intent;
    /**
     * From the AUTHFLAG extra: "F" and "I" disable the instant row, "S" enables it, and other
     * values leave the layout as it is.
     */
    private String authFlag;
    /**
     * The T1 default is replaced in onCreate by the CashType extra.
     */
    private String cashType="T1";

    /**
     * Both descriptions start with a four-character label and a colon, the five characters that
     * showNotice colours apart from the rest.
     */
    private String instantDesc="即时取现：您的初始即时取现额度为10000元/日，会根据信用记录浮动上调。手续费：即时取现金额的0.2%，2元/笔起。" +
            "到账时间：2小时内（因不同银行处理时间不同，部分银行入账可能出现延迟）。";
    private String normalDesc="普通取现：免手续费，到账时间为下个工作日的3时-4时;如果夜间10时以后进行普通取现操作，则到账时间为第二个工作日的3时-4时（因不同银行处理时间不同，部分银行入账可能出现延迟）。";

    /**
     * Used by the back icon; the result is set before finishing so the caller sees the current
     * choice.
     */
    private void closeWithResult(){
        putResult();
        finish();
    }

    /**
     * Colours characters 0–4 with registercolor and the rest with buttontextcolor; str must be at
     * least five characters long, or setSpan throws.
     */
    private void showNotice(String str){
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        //定义前景色
        ForegroundColorSpan oneSpan = new ForegroundColorSpan(getResources().getColor(R.color.registercolor));
        ForegroundColorSpan twoSpan = new ForegroundColorSpan(getResources().getColor(R.color.buttontextcolor));
        style.setSpan(oneSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(twoSpan, 5, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        notice.setText(style);
    }

    /**
     * onBackPressed and closeWithResult both call this before the activity finishes.
     */
    private void putResult(){
        intent.putExtra("CashType", cashType);
        setResult(602, intent);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity.
        putResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_nor:
                nowCbox.setChecked(false);
                norCbox.setChecked(true);

                // The normal label is highlighted only for flag "S"; otherwise it keeps its
                // current colour, which is gainsboro after onCreate for flags "F" and "I".
                if ("S".equals(authFlag)){
                    norCashName.setTextColor(getResources().getColor(R.color.buttontextcolor));
                }
                nowCashName.setTextColor(getResources().getColor(R.color.registercolor));
                cashType="T1";
                showNotice(normalDesc);
                break;
            // The row is disabled in onCreate for flags "F" and "I", so taps there don't reach
            // this case.
            case R.id.rl_now:
                nowCbox.setChecked(true);
                norCbox.setChecked(false);
                nowCashName.setTextColor(getResources().getColor(R.color.buttontextcolor));
                norCashName.setTextColor(getResources().getColor(R.color.registercolor));

                cashType="T0";

                showNotice(instantDesc);
                break;
            case R.id.iv_back:
                closeWithResult();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText("取现方式");
        intent = getIntent();
        // Any value other than "T0", including a missing extra, takes the normal branch below.
        cashType = intent.getStringExtra("CashType");

        authFlag = intent.getStringExtra("AUTHFLAG");
        if("T0".equals(cashType)){
            nowCbox.setChecked(true);
            norCbox.setChecked(false);
            nowCashName.setTextColor(getResources().getColor(R.color.buttontextcolor));
            norCashName.setTextColor(getResources().getColor(R.color.registercolor));
            showNotice(instantDesc);
        } else{
            norCashName.setTextColor(getResources().getColor(R.color.buttontextcolor));
            nowCashName.setTextColor(getResources().getColor(R.color.registercolor));
            nowCbox.setChecked(false);
            norCbox.setChecked(true);

            showNotice(normalDesc);
        }

        // Runs after the selection styling, so for these flags the normal label ends up gainsboro
        // even when normal is selected.
        if ("F".equals(authFlag)||"I".equals(authFlag)){
            nowCbox.setVisibility(View.GONE);
            instant.setEnabled(false);
            instantAuthTv.setVisibility(View.VISIBLE);
            norCashName.setTextColor(getResources().getColor(R.color.gainsboro));
        }
        else if ("S".equals(authFlag)){
            instant.setEnabled(true);
            instantAuthTv.setVisibility(View.GONE);
            nowCbox.setVisibility(View.VISIBLE);
        }
        normal.setOnClickListener(this);
        instant.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        LogUtils.i("onDestroy");
        super.onDestroy();
    }
}
