/*
 * Runs a card-payment screen: a keypad edits an amount string, and a DeviceManager2 card reader is
 * driven by numeric request codes, with results coming back through a Handler that LocationHelper
 * shares. The shown methods each read fields that earlier steps fill, which fixes their order.
 * mAmount produces the 12-digit amount, setPinBlock stores the PIN and builds the order number,
 * getSENS needs that number, getSwipeMsg needs getSENS's string, and requestNet posts the JSON
 * together with macStr. checkMacMsg_ICwrite compares a MAC against macStr and, if they match,
 * either writes the IC data back or goes to the next step.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landicorp.android.mpos.reader.model.PBOCOnlineData;
import com.lidroid.xutils.DbUtils;
import com.sh.yunrich.huishua.HuiShuaApp;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.devices.DeviceManager2;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.CardMessage;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.HexUtils;
import com.sh.yunrich.huishua.util.LocationHelper;
import com.sh.yunrich.huishua.util.ParamBuilder;
import com.sh.yunrich.huishua.util.ToastUtils;
import net.ApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShuaka extends Fragment {
    private Button btn_shoukuan;
    private ImageView iv_clear;
    CardMessage mCardMessage;
    AlertdialogShow alertshow;
    MainFrameTask mainFrametask;
    private ImageView butdelete;
    HashMap<Integer, String> idAndValue;
    String amountText = "0.00";
    /**
     * Set by setPinBlock and read by getSVN to pick the PIN suffix.
     */
    private Boolean mIsHavePass = false;

    private DbUtils dbUtils;
    String cardNum;  //刷卡后卡号
    TextView tv_sumtext;
    String macStr;
    String mAmount;
    String mSenS;
    String jsonStr;
    private ArrayList<Device> list;
    /**
     * Order number built by getORDID from the date pattern yyyyMMdd, the POS id and the saved
     * pseq; getSwipeMsg sends it as ORDID and its last six characters as PSEQ.
     */
    private String batchNumber;

    String longitude = null;
    String latitude = null;
    SharedPreferences sp;

    private boolean isFirst = true;
    Boolean IsFirst = true;
    DeviceManager2 deviceSDKManager;
    Handler handler = new ShuakaMessageHandler(this);
    LocationHelper utils;
    /**
     * When true, cancelling stops the device instead of disconnecting, getSVN uses prefix "05"
     * instead of "02", and a matched MAC writes IC data to the reader.
     */
    boolean iCCardType;
    final void cancleJiaoYi() {
        if (iCCardType) {
            deviceSDKManager.stopDevice();
        } else {
            deviceSDKManager.disconnect();
        }
    }

    /**
     * A MAC that does not equal macStr shows "验签失败" and hides the progress dialog. On a match, the
     * IC field of whatever jsonStr currently holds is either sent to the reader with code 265 or,
     * when iCCardType is false, code 265 is posted straight to the handler. A JSONException is
     * only printed, so neither path runs.
     */
    final void checkMacMsg_ICwrite(String macString) {
        PBOCOnlineData pbocOnlineData = new PBOCOnlineData();
        if (macStr.equals(macString)) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                String ICString = object.optString("IC");
                if (iCCardType) {
                    pbocOnlineData.setAuthRespCode(HexUtils.toAsciiBytes("00"));
                    pbocOnlineData.setOnlineData(HexUtils.hexToBytes(ICString));
                    deviceSDKManager.sendTextDefault(265,ICString);
                } else {
                    handler.sendEmptyMessage(265);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "验签失败", Toast.LENGTH_LONG).show();
            disMissDialog();
        }
    }

    /**
     * For example, POS id "P1" and pseq "000123" give eight date digits followed by "P1000123".
     * The next number from CommonUtils.nextBatchNumber goes to the device with code 275.
     */
    private void getORDID(){
        Date date = new Date();   //拿到当前时间
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String yearAndMonth = format.format(date);
        batchNumber = yearAndMonth+getPosId();
        String pSeq = sp.getString("HuiShua_pseq", "");
        batchNumber += pSeq;
        deviceSDKManager.sendNumber(CommonUtils.nextBatchNumber(pSeq), 275);
    }

    private String getPosId() {
        // Returns an empty id when the fragment is detached, because sp reads need a live
        // activity.
        if (getActivity() == null) return "";
        return sp.getString("HuiShua_posid", "");
    }

    private void init(View v) {
        // sp is opened first because getPosId, getSwipeMsg and requestNet all read it.
        sp = getActivity().getSharedPreferences("userInfo", 0);
        alertshow = AlertdialogShow.newInstance(getString(R.string.alert),
                getString(R.string.alertinputPassWord), getString(R.string.Cancel), "SK");
        tv_sumtext = (TextView) v.findViewById(R.id.tv_sumtext);
        btn_shoukuan = (Button) v.findViewById(R.id.SwipingCardBut);
        iv_clear = (ImageView) v.findViewById(R.id.butClear);
        butdelete = (ImageView) v.findViewById(R.id.butdelete);

        // 添加数字按钮，保存键值与资源id的映射
        idAndValue = new HashMap<>();
        idAndValue.put(R.id.button1, "1");
        idAndValue.put(R.id.button2, "2");
        idAndValue.put(R.id.button3, "3");
        idAndValue.put(R.id.button4, "4");
        idAndValue.put(R.id.button5, "5");
        idAndValue.put(R.id.button6, "6");
        idAndValue.put(R.id.button7, "7");
        idAndValue.put(R.id.button8, "8");
        idAndValue.put(R.id.button9, "9");
        idAndValue.put(R.id.button10, ".");
        // The "00" key adds two digits in one press.
        idAndValue.put(R.id.button11, "00");
        idAndValue.put(R.id.button12, "0");
    }

    /**
     * Normalises amountText to two decimals, shows it, and returns cents left-padded to 12 digits.
     * "12.5" becomes "12.50", then "1250", then "000000001250"; "7" becomes "000000000700". An
     * amount that fails isValidAmount returns null and leaves amountText unchanged.
     */
    final String mAmount() {
        String result = null;
        if (CommonUtils.isValidAmount(amountText)) {
            int i = amountText.indexOf(".");
            if (i == -1)
                amountText += ".00";
            else if (i == (amountText.length() - 2))
                amountText += "0";
            else if (i == (amountText.length() - 1))
                amountText += "00";
            tv_sumtext.setText(amountText);
            mAmount = amountText.replace(".", "");
            mAmount = "000000000000".substring(0, 12 - mAmount.length()) + mAmount;
            result = mAmount;
        }
        return result;
    }

    private void setClickListener(View view) {
        // 数字点击事件
        for (Integer id : idAndValue.keySet()) {
            // Every mapped keypad id must be an ImageView in the layout, or this cast fails.
            ImageView button = (ImageView) view.findViewById(id);
            button.setOnClickListener(new KeypadClickListener(this));
        }
        iv_clear.setOnClickListener(new ClearClickListener(this));
        butdelete.setOnClickListener(new BackspaceClickListener(this));
        btn_shoukuan.setOnClickListener(new PayClickListener(this));
    }


    /**
     * The all-"f" block counts as no PIN, so getSVN then uses suffix "2". mCardMessage has to be
     * set before this call, and getORDID runs right after.
     */
    final void setPinBlock(String pin) {
        mCardMessage.setPinData(pin);
        this.mIsHavePass = !pin.equals("ffffffffffffffff");
        getORDID();
    }

    final void showTransDialog() {
        alertshow.show(getFragmentManager(), "dialog");
        // IsFirst is reset to true for each new transaction dialog before request 273 asks the
        // reader for a swipe, with the amount and prompt text.
        IsFirst = true;
        deviceSDKManager.sendRecord(273, mAmount, "请刷卡", 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_jiaoyi_shuaka, null);
        // init must run before setClickListener, which reads idAndValue and the views that init
        // looks up.
        init(view); // 初始化
        setClickListener(view);
        deviceSDKManager = new DeviceManager2(getActivity(), handler);
        utils = new LocationHelper(handler, getActivity());
        dbUtils = HuiShuaApp.getInstance().getDbUtils();
        mainFrametask = new MainFrameTask(getActivity());
        mainFrametask.setDialogCancel(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void getSwipeMsg() {
        Map<String, String> map = new HashMap<String, String>();
        String s = cardNum;
        map.put("PR", "1001");
        // The middle digits are masked with length minus 10 stars: a 16-digit card keeps its first
        // 6 and last 4 digits, with 6 stars between them.
        map.put("PAN", s.substring(0,6) + "**************".substring(0,s.length()-10) + s.substring(s.length() - 4));
        map.put("AMT", amountText);  //金额
        map.put("PSEQ", batchNumber.substring(batchNumber.length() - 6));
        map.put("CUSTID", sp.getString("CUSTID", ""));
        map.put("SVR", getSVN());
        map.put("ORDID", batchNumber);
        map.put("EXP", mCardMessage.getExpiry());
        map.put("ICSEQ", mCardMessage.getIcSeq());
        map.put("SENS", mSenS);
        map.put("POSID", getPosId());
        map.put("IC", mCardMessage.getIcData());
        map.put("LONGITUDE", longitude);
        map.put("LATITUDE", latitude);
        jsonStr =  ParamBuilder.toJson(map);
        // Code 262 sends the assembled JSON to the reader; jsonStr is kept because requestNet and
        // checkMacMsg_ICwrite read it later.
        deviceSDKManager.sendText(262,jsonStr);
    }

    /**
     * For example, iCCardType true with a PIN gives "051", and false without a PIN gives "022".
     */
    public String getSVN() {
        String str = "";
        if (iCCardType) {
            str = "05";
        } else {
            str = "02";
        }
        return mIsHavePass ? str + "1" : str + "2";
    }
    //生成加密串
    public void getSENS() {
        // Fields are joined with "|" as POS id, order number, amount and card number; getSwipeMsg
        // later sends this string as SENS.
        mSenS = getPosId() + "|" + batchNumber + "|" + amountText + "|" + cardNum;

        deviceSDKManager.sendFull(mSenS, mCardMessage.getTrack2(), mCardMessage.getTrack3(), mCardMessage.getExpiry(), mCardMessage.getPinBlock(), 264);
    }

    /**
     * yyMMdd and HHmmss of the current time are what getIC_RF_CardMsg passes to the reader.
     */
    public String getYearAndMouth() {
        Date date = new Date();   //拿到当前时间
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        String yearAndMonth = format.format(date);
        return yearAndMonth;
    }

    public String getHour() {
        Date date = new Date();   //拿到当前时间
        SimpleDateFormat format = new SimpleDateFormat("HHmmss");
        String yearAndMonth = format.format(date);
        return yearAndMonth;
    }

    public void requestNet() {
        // Stops when the fragment is not attached, because getActivity is needed for the toast and
        // the post.
        if (!isAdded()) return;
        JSONObject json = new JSONObject();
        StringEntity entity = null;
        try {
            json.put("jsonStr", jsonStr);
            json.put("macStr", macStr);
            json.put("M35MacCode", sp.getString("DeviceId", ""));
            // The device serial is sent twice, under "MACHINENO" and under "machine_no".
            json.put("MACHINENO", sp.getString("DeviceSN", ""));
            json.put("machine_no", sp.getString("DeviceSN", ""));
            entity = new StringEntity(json.toString(), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // entity stays null only if building the JSON or the entity threw above.
        if (entity == null) {
            ToastUtils.showToast(getActivity(), "参数错误");
            return;
        }
        String url = "/api/YZFTrans?type=Trans";
        ApiClient.postEntityQuiet(getActivity(), url, entity, new TransactionCallBack(this) );
    }

    //签名
    public void startSignAct() {
        // The signature screen gets the order number and the formatted amount string.
        Intent intent = new Intent();
        intent.setClass(getActivity(), SignAct.class);
        intent.putExtra("batchNumber", batchNumber);
        intent.putExtra("sign_money", amountText);
        startActivity(intent);
    }

    //隐藏进度条消息框
    public void disMissDialog() {
        mainFrametask.stopProgressDialog();
    }

    public void getPin() {
        // Code 263 asks for the PIN, using the card PAN and the 12-digit amount from mAmount.
        deviceSDKManager.sendTagged(mCardMessage.getPan(), mAmount, 263);
    }

    public void getIC_RF_CardMsg() {
        // The byte 0 mode, the amount and the current date and time go to the reader for a chip or
        // contactless read.
        deviceSDKManager.sendCommand((byte)0, mAmount,getYearAndMouth(), getHour());
    }

}
