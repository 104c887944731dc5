/*
 * Shows the withdrawal screen, checks the amount a user types and hands a valid amount to a
 * password dialog. onCreateView injects the views, limits input to two decimals and starts the
 * person-info request. The fragment is passed to each network callback, and setUserInfo builds the
 * display from persionInfoMap and authMap. cash() checks the amount against the balance and, in T0
 * mode only, against the min, max and available limits before it opens PwdDialog. A result from
 * another screen can switch cashType, which triggers a fresh person-info query.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.view.CashRuleDialog;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.ui.view.PwdDialog;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.DecimalDigitsFilter;
import com.sh.yunrich.huishua.util.ParamBuilder;
import com.sh.yunrich.huishua.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import net.ApiClient;

import org.apache.http.entity.StringEntity;

/**
 * @描述: 取现界面
 */
public class FragmentCash extends Fragment {

    /**
     * These fields stay null until ViewUtils.inject runs in onCreateView.
     */
    @ViewInject(R.id.tv_myMoney)
    private TextView tv_myMoney;
    @ViewInject(R.id.tv_cardNo)
    private TextView tv_cardNo;
    @ViewInject(R.id.tv_xe)
    private TextView tv_xe;
    @ViewInject(R.id.tv_reach_time)
    private TextView tv_reach_time;
    @ViewInject(R.id.btn_send)
    Button btn_send;

    @ViewInject(R.id.tv_rule)
    private TextView tv_rule;
    @ViewInject(R.id.et_cashMoney)
    private EditText et_money;
    @ViewInject(R.id.tv_cash_All)
    private TextView tv_cash_All;
    @ViewInject(R.id.tv_cashType)
    private TextView tv_cashType;

    /**
     * Keys read here are ACCTAVL (balance), CARDNO and BANKNAME, and each missing or empty ACCTAVL
     * is read as "0".
     */
    Map<String, String> persionInfoMap;
    /**
     * Keys read here are MINAMT, MAXAMT and AVLAMT, with empty values treated as "0".
     */
    Map<String, String> authMap;
    MainFrameTask frameTask;
    /**
     * totalMoney is set by setUserInfo. The three limits are set only in its T0 branch, so they
     * stay null while the mode has only been T1.
     */
    Double totalMoney, minMoney, maxMoney, avlAmt;

    /**
     * Holds either "T1" or "T0". onActivityResult replaces it, and it goes to PwdDialog as
     * CASHTYPE.
     */
    String cashType = "T1";

    @ViewInject(R.id.tv_poundage)
    TextView tv_poundage;
    String cost = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.enchashment, null);
        frameTask = new MainFrameTask(getActivity());
        // Injection must come before the tv_rule and et_money calls below, or those fields would
        // still be null.
        ViewUtils.inject(this, view);

        tv_rule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // New maps are made on each view creation, so values from an earlier view are dropped.
        persionInfoMap = new HashMap<>();
        authMap = new HashMap<>();

        //设置输入框小数位数
        et_money.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
        et_money.addTextChangedListener(new CashTextWatcher(this));

        // Runs after the maps exist, so the callback has somewhere to store results.
        getUserInfo();
        return view;
    }


    @OnClick(R.id.btn_qx)
    public void quXian(View view) {
        // Any pending 4097 message is removed before a new one is posted one second later, so
        // rapid taps leave at most one pending.
        mHandler.removeMessages(4097);
        Message message = Message.obtain();
        message.what = 4097;
        mHandler.sendMessageDelayed(message, 1000L);
        cash();
        btn_send.setEnabled(false);
    }

    @OnClick(R.id.tv_cash_All)
    public void cashAll(View view) {
        // Copies the full balance as text. For example, totalMoney 123.5 becomes "123.5".
        et_money.setText("" + totalMoney);
    }


    Handler mHandler = new CashHandler(this);

    @OnClick(R.id.tv_rule)
    public void qxRule(View v) {
        CashRuleDialog ruleDialog = new CashRuleDialog();
        Bundle bundle = new Bundle();
        // A missing or empty limit goes to the dialog as "0".
        bundle.putString("MINAMT", TextUtils.isEmpty(authMap.get("MINAMT")) ? "0" : authMap.get("MINAMT"));
        bundle.putString("MAXAMT", TextUtils.isEmpty(authMap.get("MAXAMT")) ? "0" : authMap.get("MAXAMT"));
        bundle.putString("AVLAMT", TextUtils.isEmpty(authMap.get("AVLAMT")) ? "0" : authMap.get("AVLAMT"));
        ruleDialog.setArguments(bundle);
        ruleDialog.show(getFragmentManager(), "AMT");
    }

    private void cash() {
        String cashAmt = et_money.getText().toString();
        // A missing or empty ACCTAVL falls back to "0", as in setUserInfo.
        Double acctAvl = Double.parseDouble(TextUtils.isEmpty(persionInfoMap.get("ACCTAVL")) ? "0" : persionInfoMap.get("ACCTAVL"));//账面余额
        // Only the literal texts "0", "0.0" and "0.00" count as zero. The input filter keeps at
        // most two decimals.
        if (TextUtils.isEmpty(cashAmt) || "0".equals(cashAmt) || "0.0".equals(cashAmt) || "0.00".equals(cashAmt)) {
            et_money.setError("请输入取现金额！");
        } else {
            Double cashAmtD = Double.parseDouble(cashAmt);
            // Example: ACCTAVL "100.00" with input "150" fails here, before any T0 limit is
            // checked.
            if (cashAmtD > acctAvl) {
                et_money.setError("账户余额不足！");
            } else {

                // The min, max and available limits apply only to T0. They are null until
                // setUserInfo has run in T0 mode, so no withdrawal starts before then.
                if ("T0".equals(cashType)) {
                    if (minMoney == null || maxMoney == null || avlAmt == null) {
                        return;
                    }
                    if (cashAmtD < minMoney) {
                        et_money.setError("金额低于最小取现限额");
                        return;
                    } else if (cashAmtD > maxMoney) {
                        et_money.setError("金额大于最大取现限额");
                        return;
                    } else if (cashAmtD > avlAmt) {
                        et_money.setError("金额大于可取金额");
                        return;
                    }
                }


                // The format check runs only after the balance and limit checks have passed.
                if (!CommonUtils.isValidAmount(cashAmt)) {
                    et_money.setError("输入金额不合法！");
                } else {
                    PwdDialog pd = new PwdDialog();
                    Bundle bundle = new Bundle();
                    // The dialog gets the amount reformatted by CommonUtils.formatAmount, not the
                    // raw text.
                    bundle.putString("AMT", CommonUtils.formatAmount(cashAmt));
                    bundle.putString("CASHTYPE", cashType);
                    pd.setArguments(bundle);
                    pd.show(getActivity().getSupportFragmentManager(), "PwdDialog");
                    pd.setCancelable(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 602 is handled, and only for requestCode 601 with non-null data. The
        // input is cleared before cashType changes and the info is reloaded.
        switch (resultCode) {
            case 602:
                if (requestCode == 601 && data != null) {
                    et_money.setText("");
                    cashType = data.getStringExtra("CashType");
                    getUserInfo();
                }
                break;
        }
    }

    private void getUserInfo() {
        // The progress dialog starts before the activity check, and that branch stops it again.
        frameTask.startProgressDialog("正在查询，请稍后");
        frameTask.setDialogCancel(true);
        // The person-info query sends an empty parameter map.
        Map<String, String> param = new HashMap<>();
        if (getActivity() == null) {
            frameTask.stopProgressDialog();
            return;
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(ParamBuilder.toJson(param), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (entity == null) {
            ToastUtils.showToast(getActivity(), "参数错误");
            return;
        }
        ApiClient.postEntityQuiet(getActivity(), "/api/YZFQueryPersonMsg?type=QueryPersonMsg", entity, new CashPersonInfoCallback(this));
    }

    private void queryCashAuth() {
        frameTask.startProgressDialog("正在查询，请稍后");
        frameTask.setDialogCancel(true);
        Map<String, String> param = new HashMap<>();
        // The authorization query always asks for T0, whatever the current cashType is.
        param.put("CASHTYPE", "T0");

        StringEntity entity = null;
        if (getActivity() == null) {
            return;
        }
        try {
            entity = new StringEntity(ParamBuilder.toJson(param), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (entity == null) {
            ToastUtils.showToast(getActivity(), "参数错误");
            return;
        }
        // CashAuthCallback receives this fragment.
        ApiClient.postEntityQuiet(getActivity(), "/api/YZFCash?type=QueryCashAuth", entity, new CashAuthCallback(this));
    }

    @OnClick(R.id.tv_cashType)
    public void cashType(View view) {

        queryCashAuth();
    }


    @OnClick(R.id.btn_search)
    public void search(View view) {
        getUserInfo();
    }

    /**
     * 设置界面显示
     */
    final void setUserInfo() {
        // The balance is re-parsed on every display refresh, and a missing value shows as 0.0.
        totalMoney = Double.parseDouble(TextUtils.isEmpty(persionInfoMap.get("ACCTAVL")) ? "0" : persionInfoMap.get("ACCTAVL"));
        tv_myMoney.setText(totalMoney + "元");
        String cardNo = persionInfoMap.get("CARDNO");
        String bankName = persionInfoMap.get("BANKNAME");
        // A null bankName is left as it is, and any "(" suffix is cut off. Example:
        // "X银行(储蓄卡)" becomes "X银行".
        int n = bankName == null ? -1 : bankName.indexOf("(");
        if (n != -1) {
            bankName = bankName.substring(0, n);
        }
        if (cardNo != null) {
            // The last four characters of the card number are shown, so the number must be at
            // least four characters long.
            tv_cardNo.setText(bankName + "(尾号" +
                    persionInfoMap.get("CARDNO").substring(cardNo.length() - 4) + ")");
        }

        // The rule link is hidden by default and shown again only in the T0 branch.
        tv_rule.setVisibility(View.GONE);
        tv_xe.setText("本次取现的限额为" + totalMoney + "元");
        if ("T1".equals(cashType)) {
            tv_cashType.setText("普通取现");
            tv_poundage.setText("免手续费");
        }
        // Set for every mode, then overwritten in T0.
        tv_reach_time.setText("下个工作日");
        if ("T0".equals(cashType)) {
            tv_cashType.setText("即时取现");
            tv_poundage.setText("0.00");
            String reach_time = "两小时内到达";
            tv_reach_time.setText(reach_time);
            //下面这行代码打开查看限额规则文字链接
            tv_rule.setVisibility(View.VISIBLE);
            // The limits are refreshed here, and cash() reads these values for its T0 checks.
            minMoney = Double.parseDouble(TextUtils.isEmpty(authMap.get("MINAMT")) ? "0" : authMap.get("MINAMT"));
            maxMoney = Double.parseDouble(TextUtils.isEmpty(authMap.get("MAXAMT")) ? "0" : authMap.get("MAXAMT"));
            avlAmt = Double.parseDouble(TextUtils.isEmpty(authMap.get("AVLAMT")) ? "0" : authMap.get("AVLAMT"));

            // Example: min 100 and available 50 gives a limit of 0, and the early return also
            // skips the coloring below.
            if(minMoney > avlAmt){
                tv_xe.setText("本次取现的限额为 0 元");
                return;
            }

            // Example: balance 80 with min 100 gives 0.
            if(totalMoney < minMoney){
                tv_xe.setText("本次取现的限额为 0 元");
                return;
            }

            // The max is capped by the available amount. Example: max 5000, available 3000 makes
            // the max 3000.
            if(maxMoney > avlAmt){
                maxMoney = avlAmt;
            }

            // Continuing the example: balance 4000 shows 3000, and balance 2000 is handled by the
            // next check and shows 2000. On an exact tie with min or max, the balance text from
            // above is kept.
            if(totalMoney > maxMoney){
                tv_xe.setText("本次取现的限额为" + maxMoney + "元");
            }

            if(totalMoney < maxMoney && totalMoney > minMoney){
                tv_xe.setText("本次取现的限额为" + totalMoney + "元");
            }
        }


        //部分文字颜色设置开始
        String str = tv_xe.getText().toString();
        // Coloring assumes the 8-character prefix and a one-character "元" suffix. Example:
        // "本次取现的限额为100.0元" has length 14, which gives spans 0–8, 8–13 and 13–14.
        int len = str.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.registercolor));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.buttontextcolor));
        ForegroundColorSpan colorSpanEnd = new ForegroundColorSpan(getResources().getColor(R.color.buttontextcolor));
        spannableString.setSpan(colorSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, 8, len - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpanEnd, len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_xe.setText(spannableString);
        //部分文字颜色设置
    }

    /**
     * Asks for the T0 fee for the formatted amount, and CashFeeCallback receives this fragment.
     */
    final void queryCashCost(String cashAmt) {
        Map<String, String> param = new HashMap<>();
        param.put("RAPIDTYPE", "T0");
        param.put("CASHAMT", CommonUtils.formatAmount(cashAmt));

        StringEntity entity = null;
        try {
            entity = new StringEntity(ParamBuilder.toJson(param), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ApiClient.postEntityQuiet(getActivity(), "/api/YZFCash?type=CashCalcFee", entity, new CashFeeCallback(this));
    }

}
