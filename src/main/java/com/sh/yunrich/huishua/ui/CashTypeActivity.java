/*
 * Withdrawal entry screen. It shows the bank card, balance and per-withdrawal limit taken from the
 * PerInfo and AuthInfo JSON extras, and sets its title, arrival time and fee text from CashType.
 * showAccountInfo fills balance, minAmount, maxAmount and availAmount, and validateAmount later
 * checks the typed amount against them before opening PwdDialog with the amount and cash type.
 * submitAfterDelay runs that validation, disables the send button and posts message 4097 to
 * timeoutHandler a second later. requestFee and queryPersonInfo post server queries whose replies
 * go to FeeQueryCallback and CashBalanceCallback.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.view.PwdDialog;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.DecimalDigitsFilter;
import com.sh.yunrich.huishua.util.ParamBuilder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import net.ApiClient;

public class CashTypeActivity extends BaseFragmentActivity implements View.OnClickListener{
    @ViewInject(R.id.tv_bankName)
    private TextView bankNameView;
    @ViewInject(R.id.tv_receiveTime)
    private TextView receiveTimeView;
    @ViewInject(R.id.tv_bankNum)
    private TextView bankNumView;
    @ViewInject(R.id.et_cashMoney)
    EditText amountEdit;
    @ViewInject(R.id.tv_cash_fee)
    TextView feeView;

    @ViewInject(R.id.tv_all_money)
    TextView allMoneyView;
    @ViewInject(R.id.tv_cash_info)
    private TextView infoView;
    @ViewInject(R.id.tv_cash_all)
    private  TextView allAmountView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.btn_send)
    Button sendButton;

    @ViewInject(R.id.iv_back)
    private ImageView backView;
    /**
     * The last person-info request; queryPersonInfo checks its state to avoid overlapping calls.
     */
    private HttpHandler httpHandler;
    /**
     * JSON text of the PerInfo extra; showAccountInfo reads ACCTAVL, BANKNAME and CARDNO from it.
     */
    String personInfo;
    /**
     * JSON text of the AuthInfo extra holding MINAMT, MAXAMT and AVLAMT, or "NoNeed" to skip the
     * limits.
     */
    private String authInfo;
    Map<String, String> bankParams=new HashMap<String, String>();
    /**
     * Text shown in the limit line: "0.00" at first, then the ACCTAVL text, "0", or a computed
     * limit.
     */
    String balanceText ="0.00";
    /**
     * The three limits stay 0.0 when authInfo is "NoNeed"; showAccountInfo may lower maxAmount to
     * availAmount.
     */
    Double minAmount = 0.0;
    Double maxAmount=0.0;
    Double availAmount =0.0;
    /**
     * Parsed from ACCTAVL; every cash type must stay within it in validateAmount.
     */
    Double balance = 0.0;
    String tempText="";
    String cashType="T1";
    private String limitFormat ="本次取现限额为%s元";
    JSONObject accountJson;

    /**
     * Receives message 4097 from submitAfterDelay.
     */
    Handler timeoutHandler = new CashTypeHandler(this);

    public void queryPersonInfo(){
        // Returns early while an earlier request is STARTED or LOADING, so at most one query is in
        // flight.
        if (httpHandler != null && (httpHandler.getState() == HttpHandler.State.STARTED || httpHandler.getState() == HttpHandler.State.LOADING)) {
            LogUtils.i("getPersonalData is processing");
            return;
        }
        Map<String,String> params = new HashMap<>();
        StringEntity entity=null;
        try {
            entity = new StringEntity(ParamBuilder.toJson(params), "UTF-8");
            httpHandler= ApiClient.postEntityQuiet(this, "/api/YZFQueryPersonMsg?type=QueryPersonMsg", entity,
                    new CashBalanceCallback(this));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void submitAfterDelay(){
        // Removing pending 4097 messages first keeps repeated taps down to one message, delivered
        // 1000 ms later.
        timeoutHandler.removeMessages(4097);
        Message amountMsg = Message.obtain();
        amountMsg.what=4097;
        timeoutHandler.sendMessageDelayed(amountMsg, 1000);
        // Validation and the password dialog run at once; only the message is delayed, and the
        // button is disabled right after.
        validateAmount();
        sendButton.setEnabled(false);
    }

    //显示银行卡信息、余额及本次取现限额
    final void showAccountInfo(){
        //银行卡和余额
        if (personInfo!=null){
            try {
                String availText,bankName,cardNum;
                accountJson =  new JSONObject(personInfo);
                availText=accountJson.optString("ACCTAVL");
                bankName=accountJson.optString("BANKNAME");
                cardNum=accountJson.optString("CARDNO");
                allMoneyView.setText(availText+"元");

                bankNameView.setText(bankName);
                // cardNum must have at least four characters; a shorter one makes substring throw,
                // which the JSONException catch does not cover.
                bankNumView.setText("(尾号"+cardNum.substring(cardNum.length()-4)+")");
                // An empty ACCTAVL counts as 0.
                balance = Double.parseDouble(TextUtils.isEmpty(availText)?"0":availText);
                balanceText =availText;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Limit rules run unless authInfo is "NoNeed"; any failure inside is printed and the line
        // shows balanceText as it stands.
        if (!"NoNeed".equals(authInfo)){
            try {
                bankParams = (Map<String, String>) JSON.parse(authInfo);
                minAmount = Double.parseDouble(TextUtils.isEmpty(bankParams.get("MINAMT"))?"0":bankParams.get("MINAMT"));
                maxAmount = Double.parseDouble(TextUtils.isEmpty(bankParams.get("MAXAMT"))?"0":bankParams.get("MAXAMT"));
                availAmount = Double.parseDouble(TextUtils.isEmpty(bankParams.get("AVLAMT"))?"0":bankParams.get("AVLAMT"));

                // No withdrawal can fit when the minimum exceeds the available amount or the
                // balance, so the limit shows "0".
                if (minAmount>availAmount){
                    balanceText ="0";
                    infoView.setText(String.format(limitFormat, balanceText));
                    return;
                }
                if (balance<minAmount){
                    balanceText ="0";
                    infoView.setText(String.format(limitFormat, balanceText));
                    return;
                }
                // The max is capped at availAmount and the limit becomes the smaller of balance
                // and max. Balance 5000, MAXAMT 2000, AVLAMT 1000 gives "1000.0"; balance 500 with
                // MINAMT 10 gives "500.0". When balance equals max or min, balanceText keeps the
                // ACCTAVL text.
                if (maxAmount > availAmount) {
                    maxAmount=availAmount;
                }
                if (balance > maxAmount){
                    balanceText = maxAmount+"";
                }else if (balance<maxAmount && balance >minAmount){
                    balanceText = balance+"";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        infoView.setText(String.format(limitFormat, balanceText));
    }

    private void fillAllAmount(){
        // Fills in the full balance, not the capped limit, as Double text such as "1234.5".
        amountEdit.setText(""+balance);
    }

    //校验取现金额，通过后弹出密码输入框
    private void validateAmount(){
        String amtString = amountEdit.getText().toString();
        Double availableBalance = balance;
        // Only these literal zero spellings are rejected here.
        if (TextUtils.isEmpty(amtString) || "0".equals(amtString)||"0.0".equals(amtString)||"0.00".equals(amtString)) {
            amountEdit.setError("请输入取现金额！");
        }else if (Double.parseDouble(amtString)> availableBalance){
            amountEdit.setError("账户余额不足！");
        } else {
            Double curAmt = Double.parseDouble(amtString);
            // Only T0 checks the authInfo limits, in the order min, max, then available; T1 goes
            // straight to the format check.
            if ("T0".equals(cashType)){
                if (curAmt < minAmount){
                    amountEdit.setError("金额低于最小取现限额");
                    return;
                }
                if (curAmt > maxAmount){
                    amountEdit.setError("金额大于最大取现限额");
                    return;
                }
                if (curAmt > availAmount){
                    amountEdit.setError("金额大于可取金额");
                    return;
                }
            }

            if (!CommonUtils.isValidAmount(amtString)) {
                amountEdit.setError("输入金额不合法！");
            } else {
                // A passing amount opens a non-cancelable PwdDialog carrying the formatted AMT and
                // the CASHTYPE.
                PwdDialog dialog = new PwdDialog();
                Bundle bundle = new Bundle();
                bundle.putString("AMT",CommonUtils.formatAmount(amtString));
                bundle.putString("CASHTYPE",cashType);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "PwdDialog");
                dialog.setCancelable(false);
            }
        }
    }

    /**
     * Asks the server for the fee on amountText, with the reply going to FeeQueryCallback.
     * RAPIDTYPE is always T0, whatever cashType holds.
     */
    final void requestFee(String amountText){
        Map<String,String> params = new HashMap<>();
        params.put("RAPIDTYPE","T0");//固定T0
        params.put("CASHAMT", CommonUtils.formatAmount(amountText));
        StringEntity entity=null;
        try {
            entity = new StringEntity(ParamBuilder.toJson(params), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ApiClient.postEntityQuiet(this, "/api/YZFCash?type=CashCalcFee", entity,
                new FeeQueryCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cash_all:
                fillAllAmount();
                break;
            case R.id.btn_send:
                submitAfterDelay();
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
        setContentView(R.layout.activity_cash_type);
        ViewUtils.inject(this);

        Intent intent = getIntent();
        personInfo = intent.getStringExtra("PerInfo");
        authInfo = intent.getStringExtra("AuthInfo");
        cashType=intent.getStringExtra("CashType");

        // Values other than T0 and T1 leave the title, arrival time and fee texts as the layout
        // has them.
        if ("T0".equals(cashType)){
            titleView.setText("快速取现");
            receiveTimeView.setText("两小时内");
            feeView.setText("0.00");
        }else if ("T1".equals(cashType)){
            titleView.setText("普通取现");
            receiveTimeView.setText("下一个工作日");
            feeView.setText("免手续费");
        }

        amountEdit.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
        amountEdit.addTextChangedListener(new FeeTextWatcher(this));

        // Runs after the extras are read because it parses personInfo and authInfo; the listeners
        // are set only once the limits are known.
        showAccountInfo();
        sendButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        allAmountView.setOnClickListener(this);
    }
}
