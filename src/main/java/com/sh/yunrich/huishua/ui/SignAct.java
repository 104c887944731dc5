/*
 * Screen that captures a handwritten signature for one transaction and uploads it. The submit
 * click takes the bitmap from MySignView, halves it, saves it as signName.jpg, reads that file
 * back into a JSON body with ORDID and CUSTID and posts it with SignUploadCallback. hasUploaded is
 * cleared when an upload starts and written to preferences on every onStop.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.ui.view.MySignView;
import com.sh.yunrich.huishua.util.DialogUtils;
import com.sh.yunrich.huishua.util.ImageUtils;
import com.sh.yunrich.huishua.util.ParamBuilder;

import config.SiteConfig;
import net.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

@ContentView(value = R.layout.trans_detail)
public class SignAct extends BaseActivity {

    @ViewInject(value = R.id.btn_submit)
    Button bt_submit;
    @ViewInject(value = R.id.mySignView)
    MySignView mySignView;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @ViewInject(value = R.id.tv_merName)
    private TextView tv_merName;

    @ViewInject(value = R.id.tv_money)
    private TextView tv_money;

    @ViewInject(value = R.id.iv_back)
    private ImageView ivback;

    @ViewInject(value = R.id.tv_title)
    private TextView titleview;


    Bitmap bitmap;
    Paint paint = new Paint();


    /**
     * Scales both sides by 0.5 with filtering, so an 800x400 signature becomes 400x200 and keeps a
     * quarter of the pixels.
     */
    private Bitmap zoomImage(Bitmap bgimage) {
        Matrix matrix = new Matrix();
        // 缩放图片动作

        matrix.postScale(0.5f, 0.5f);

        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, bgimage.getWidth(), bgimage.getHeight(), matrix, true);
        return bitmap;
    }

    // XORs the first 8 digits with the next 8 digits and returns the result as upper-case hex
    String bcdToHex(String bcdStr) {
        // Needs at least 16 characters, each a decimal digit, or charAt or parseInt throws. XOR of
        // two digits lies in 0..15, so each pair yields exactly one hex character: "12345678" with
        // "87654321" gives 9,5,5,1,1,5,5,9, so "95511559", and 9 with 6 gives 15, so "F".
        String sHex = "";

        for (int i = 0; i < 8; i++) {
            int bcd1 = Integer.parseInt("" + bcdStr.charAt(i));
            int bcd2 = Integer.parseInt("" + bcdStr.charAt(i + 8));
            int hex = bcd1 ^ bcd2;
            sHex += Integer.toHexString(hex);
        }

        return sHex.toUpperCase();

    }

    @OnClick(value = R.id.btn_clear)
    public void clear(View v) {
        mySignView.clear();
    }

    @OnClick(value = R.id.btn_submit)
    public void getBitmap(View v) {

        // A null bitmap from the view leads to the please-sign toast at the end of this method.
        bitmap = mySignView.getBitmap();

        if (bitmap != null) {
            Bitmap bit = zoomImage(bitmap);

            boolean sucess = DialogUtils.saveBitmap(SignAct.this, bit, "signName.jpg");
            LogUtils.i("保存结束");

            if (sucess) {
                //上传

                Map<String, String> mparams = new HashMap<String, String>();
                List<String> keyList = new ArrayList<String>();
                List<File> flist = new ArrayList<File>();


                // batchNumber was resolved in onCreate from the intent or from the saved
                // preference with an empty default, so it is never null here.
                mparams.put("ORDID", batchNumber);
                mparams.put("CUSTID", prefs.getString("CUSTID", ""));

                String path = SiteConfig.imageDir + "signName.jpg";

                File signFile = new File(path);

                if (signFile.exists()) {
                    flist.add(signFile);
                    keyList.add("ELECSIGN");
                }

                // The dialog is shown and the button disabled before posting, so a second tap
                // cannot send twice; the early exit below undoes both.
                progressTask.setDialogCancel(true);
                progressTask.startProgressDialog("正在发送签名.请稍后...");
                bt_submit.setEnabled(false);
                // Cleared before each send; onStop persists whatever value it holds at that
                // moment.
                hasUploaded = false;
                StringEntity entity = null;

                try {

                    JSONObject jsonObject = ParamBuilder.toWrappedJsonObject(mparams);

                    String images = ImageUtils.encodeFile(signFile);

                    jsonObject.put("ELECSIGN", images);

                    jsonObject.put("sources", 1);

                    // Any failure while building the JSON or the UTF-8 entity leaves entity null,
                    // which the check below turns into a toast.
                    entity = new StringEntity(jsonObject.toString(), "UTF-8");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (entity == null) {
                    progressTask.stopProgressDialog();
                    bt_submit.setEnabled(true);
                    Toast.makeText(this, "参数不正确!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String url = "/api/YZFTrans" + "?type=ElecSignSend";

                ApiClient.post(SignAct.this, url, entity, new SignUploadCallback(SignAct.this, bit));

            } else {
                Toast.makeText(SignAct.this, "签名保存失败，请重签！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(SignAct.this, "请您签名！", Toast.LENGTH_SHORT).show();
        }

    }


    private String batchNumber;//流水号
    boolean hasUploaded;//已经上传
    private String signMoney;
    MainFrameTask progressTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        progressTask = new MainFrameTask(SignAct.this);

        ivback.setVisibility(View.GONE);
        titleview.setText("电子签名");

        Intent intent = getIntent();
        batchNumber = intent.getStringExtra("batchNumber");
        signMoney = intent.getStringExtra("sign_money");


        prefs = getSharedPreferences("userInfo", 0);
        prefsEditor = prefs.edit();
        // A batchNumber from the intent is saved, so a later start of this screen without the
        // extra falls back to the same value.
        if (batchNumber != null) {
            prefsEditor.putString("batchNumber", batchNumber);
            prefsEditor.commit();
        } else {
            batchNumber = prefs.getString("batchNumber", "");
        }


        tv_merName.setText(prefs.getString("HuiShua_printName", ""));
        tv_money.setText(signMoney);

        // Registered on the view tree so SignGlobalLayoutListener runs on layout passes, after the
        // signature view has a size.
        mySignView.getViewTreeObserver().addOnGlobalLayoutListener(new SignGlobalLayoutListener(this));


    }

    Canvas canvas;


    @Override
    protected void onDestroy() {
        mySignView.recleBitmap();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home moves the task to the background and then still reaches the default handling below.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        }

        // Back returns false without calling super, so the default handling never runs and Back
        // does not close the signature screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 把已经上传标志保存
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Written on every stop, not only after success, so the stored flag matches the value held
        // here, including false while an upload is pending.
        prefsEditor.putBoolean("hasUpLoadSign", hasUploaded);
        prefsEditor.commit();

    }

}
