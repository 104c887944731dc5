/*
 * Shows the receipt-choice screen reached after a signature upload: it draws the intent's
 * "urlImage" as a 170 dp QR code and wires four buttons to listeners that print, preview, send by
 * SMS or leave. onCreate reads the "userInfo" preferences, the launching intent and the views
 * before it calls setupViews, which needs all of them to build the PrinterData helper. The
 * launching intent stays in a field and is reused by the preview and phone listeners. The payment
 * value decides whether leaving returns a result to the caller.
 */
package com.elnetor.ui.electronic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.network.LoadingDialog;

import com.sh.yunrich.huishua.R;
import com.elnetor.util.DensityUtil;
import com.elnetor.util.EncodingHandler;
import com.elnetor.util.printer.PrinterData;
import com.elnetor.widget.ActivityWithAD;

import java.util.ArrayList;
import java.util.List;

import zt.org.json.JSONObject;

public class ElectronicChoiceActivity extends ActivityWithAD {

    SharedPreferences userPrefs;
    Context context;

    private LoadingDialog printHelper;
    private Button signOutButton;
    private RelativeLayout printButton;
    private RelativeLayout previewButton;
    private RelativeLayout phoneButton;
    private ImageView qrImage;

    String payment;
    Intent intent;

    JSONObject goodsDetail;
    private String mode = "a";

    PrinterData printer;

    /**
     * Must run at the end of onCreate, because PrinterData and the listeners take intent,
     * userPrefs, printHelper and the buttons, which must already be set.
     */
    private void setupViews(){
        String jsonData = intent.getStringExtra("GoodsDetailed");
        // The "GoodsDetailed" extra is parsed as one JSON object, so a missing or malformed extra
        // fails here.
        goodsDetail = new JSONObject(jsonData);
        mode = "a";

        intent.getParcelableExtra("bitmap");
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // The list gets exactly one entry, the signature bitmap passed under "bitmap", which is
        // null if that extra is absent.
        bitmaps.add((Bitmap) intent.getParcelableExtra("bitmap"));
        printer = new PrinterData(context,intent,goodsDetail,userPrefs,bitmaps,printHelper);

        printButton.setOnClickListener(new PrintClickListener(this));
        previewButton.setOnClickListener(new PreviewClickListener(this));
        signOutButton.setOnClickListener(new FinishClickListener(this));
        phoneButton.setOnClickListener(new PhoneNumberClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_choice);

        userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        context = this;

        Button backButton = (Button) findViewById(R.id.leftButton);
        backButton.setVisibility(View.GONE);

        qrImage = (ImageView) findViewById(R.id.qrImgImageView);
        printButton = (RelativeLayout) findViewById(R.id.printBut_Relative);
        previewButton = (RelativeLayout) findViewById(R.id.PreviewBut_Relative);
        phoneButton = (RelativeLayout) findViewById(R.id.phone_Relative);
        signOutButton = (Button) findViewById(R.id.Sign_out);

        intent = getIntent();
        payment = intent.getStringExtra("payment");
        // A missing or empty "payment" extra becomes "YZF", so the later payment.equals calls here
        // and in FinishClickListener never see null.
        if (TextUtils.isEmpty(payment)) {
            payment = "YZF";
        }
        // Any other payment value relabels the exit button with the return-to-merchant text.
        if (!payment.equals("YZF")) {
            signOutButton.setText("回到商户");
        }

        // printHelper is created before setupViews, which hands it to PrinterData.
        printHelper = new LoadingDialog(context);

        Bitmap qrCodeBitmap;
        // If the running package name matches the one checked, the QR code gets no logo; otherwise
        // the launcher icon is passed in. dip2px turns 170 dp into pixels for the screen density,
        // giving a square image.
        if ("com.sh.yunrich.huifu".equals(getPackageName())) {
            qrCodeBitmap = EncodingHandler.createQRImage(intent.getStringExtra("urlImage"),
                    DensityUtil.dip2px(context, 170), DensityUtil.dip2px(context, 170), null);
        } else {
            qrCodeBitmap = EncodingHandler.createQRImage(intent.getStringExtra("urlImage"),
                    DensityUtil.dip2px(context, 170), DensityUtil.dip2px(context, 170),
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        }
        qrImage.setImageBitmap(qrCodeBitmap);
        setupViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The service is unbound only when PrinterData holds a connection.
        if (printer.conn != null) {
            unbindService(printer.conn);// 解除服务连接
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 此处做判断，是否将有关事件继续传递
        boolean flag = true;
        // On a back press, a non-"YZF" payment sets the same RESULT_OK data as
        // FinishClickListener: paymentOrderID, status 1 and ORDID. The activity is not finished
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) { // 是否触发按键为back键
            // 此处做判断，如何设置返回flag
            if (intent != null) {
                if (!payment.equals("YZF")) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("paymentOrderID",
                            intent.getStringExtra("paymentOrderID"));
                    intent1.putExtra("status", 1);
                    intent1.putExtra("ORDID", intent.getStringExtra("ORDID"));
                    this.setResult(RESULT_OK, intent1);
                }
                flag = false;
            }
        }

        // When flag is false, super is skipped and false is returned, so the default back handling
        // does not run for this press.
        if (flag)
            return super.onKeyDown(keyCode, event);
        else {
            return false;
        }
    }


}
