/*
 * Shows the goods name and amount, captures a handwritten signature in a MyView and uploads it as
 * a Base64 JPEG. bitmapList is handed to the MyView, and showLastSignature and the result handler
 * read its last element. uploadSignature posts imageBase64 with the order ID. A non-null reply is
 * posted as a Message to SignatureResultHandler, which on success opens ElectronicChoiceActivity
 * for a result. Whatever that screen returns is passed back to this screen's caller in
 * onActivityResult, which then closes this activity.
 */
package com.elnetor.ui.electronic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.sh.yunrich.huishua.R;
import com.elnetor.widget.ActivityWithAD;
import com.elnetor.widget.settlement_receivables.MyView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zt.org.json.JSONArray;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

/**
 * Function:电子签购单-签名创建类
 */
public class ElectronicSignatureActivity extends ActivityWithAD implements
        RequestCallback {

    SharedPreferences userPrefs;
    Context context;
    public String connectStatusAction = "action.connect.status";
    public int resultCode = 0;
    Intent intent;

    private Paint paint;
    MyView signatureView;
    private ScrollView scrollView;

    private TextView priceText;
    private TextView goodsNameText;
    EditText mailEdit;//邮件地址
    ImageView signatureImage;
    private ImageView receiptBgTop;
    private LinearLayout linearLayout;
    private Button continueButton;
    private Button submitButton;
    private Button submitButton2;
    ImageView qrImage;
    JSONArray goodsDetailArray;
    JSONObject goodsDetail;
    /**
     * uploadSignature sends this value as it stands; it starts out empty.
     */
    String imageBase64 = "";
    /**
     * Filled by SignatureResultHandler from the reply's "url" field.
     */
    String redirectUrl = "";

    private MaskFilter blurFilter;
    private MaskFilter embossFilter;
    /**
     * Set to "a" for type_number 2 and "c" for type_number 3; any other type keeps "a".
     */
    String typeCode = "a";
    String salesId;
    /**
     * Shared by reference with the MyView through setBitmapMap; readers take the last element as
     * the current signature.
     */
    List<Bitmap> bitmapList = new ArrayList<Bitmap>();
    /**
     * Becomes 0 when the "bankCardAmount" extra is missing or is not a number.
     */
    double bankCardAmount;

    /**
     * Must run after onCreate has looked up the three buttons.
     */
    private void bindListeners() {
        submitButton2.setOnClickListener(new SubmitSignatureListener(this));
        submitButton.setOnClickListener(new ClearSignatureListener(this));
        continueButton.setOnClickListener(new SendConfirmListener(this));
    }

    /********************************************
     * 将图片转成base64字符串
     *****************************************************/
    public String encodeBitmap(Bitmap bitmap) {
        // Returns null for a null bitmap or when writing fails. Otherwise it compresses at JPEG
        // quality 100 and encodes with NO_WRAP, so the string has no line breaks and fits in a
        // JSON field.
        String base64 = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                /***
                 * 压缩保存到baos
                 */
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // after close still returns every byte written.
                byte[] bitmapBytes = baos.toByteArray();
                base64 = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    /**
     * 上传图片
     */
    public void uploadSignature() {
        // The client is built with this activity as its callback, so onRquestFinsh and onFailure
        // can receive the reply.
        ApiClient client = new ApiClient(context, this);
        try {
            JSONObject prams = new JSONObject();
            // "operationType" defaults to true when the extra is absent, and
            // "serialNumberBankCard" carries the "ORDID" extra.
            prams.put("operationType", intent.getBooleanExtra("operationType", true));
            prams.put("imageBase64", this.imageBase64);
            prams.put("serialNumberBankCard", intent.getStringExtra("ORDID"));
            client.sendJson("/api/SettlementReceivables?type=updateSales", prams);
            client.setCallback(new SignatureCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void showLastSignature() {
        // An empty list leaves the image view unchanged.
        if (bitmapList.size() > 0) {
            signatureImage.setImageBitmap(bitmapList
                    .get(bitmapList.size() - 1));
        }
    }


    private Boolean sent = false;


    /**
     * Built with no Looper while the activity is created on the main thread, so its handleMessage
     * runs on the main thread even when onRquestFinsh does not.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new SignatureResultHandler(this);


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnData) {
        super.onActivityResult(requestCode, resultCode, returnData);
        // The returned data is forwarded with RESULT_OK whatever the request or result code. The
        // payment fields set by ElectronicChoiceActivity therefore reach this screen's caller, and
        // then this screen closes.
        setResult(RESULT_OK, returnData);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_signature);


        userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        context = this;
        intent = this.getIntent();

        //商品
        goodsNameText = (TextView) findViewById(R.id.goodsName);
        goodsNameText.setText(intent.getStringExtra("shortName"));


        //金额
        priceText = (TextView) findViewById(R.id.SUMPrice);
        priceText.setText("消费金额:" + intent.getStringExtra("totalaAmount"));



        Button backButton = (Button) findViewById(R.id.leftButton);
        backButton.setVisibility(View.GONE);

        // Opaque black, 8 px strokes with round joins and caps, anti-aliased, so the signature
        // lines stay smooth.
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        paint.setDither(true);
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8.0F);

        // MaskFilter是一种过滤效果，目前可以分为EmbossMaskFilter和BlurMaskFilter。
        embossFilter = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6,
                3.5f);
        // BlurMaskFilter是一种模糊滤镜，比如正常、内、阻、模糊
        blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

        signatureView = (MyView) findViewById(R.id.myView1);
        signatureView.setPaint(paint);
        signatureView.setBitmapMap(bitmapList);

        scrollView = (ScrollView) findViewById(R.id.scroll);
        signatureView.setScroll(scrollView);

        // The first four characters of "DATE" are dropped and "REF" is appended. For example,
        // "ABCDEFGH" with "R1" gives "EFGHR1". A DATE shorter than four characters throws here.
        String refString = intent.getStringExtra("DATE").substring(4)
                + intent.getStringExtra("REF");
        signatureView.setDateREF(refString);

        signatureImage = (ImageView) findViewById(R.id.Image);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout2);

        submitButton = (Button) findViewById(R.id.Submit);
        submitButton2 = (Button) findViewById(R.id.Submit2);
        continueButton = (Button) findViewById(R.id.ContinueBut);
        mailEdit = (EditText) findViewById(R.id.mail_Edit);
        mailEdit.setText(intent.getStringExtra("email"));

        receiptBgTop = (ImageView) findViewById(R.id.e_receipt_bg_top);

        qrImage = (ImageView) findViewById(R.id.qrImgImageView);
        salesId = intent.getStringExtra("salesId");
        try {
            bankCardAmount = Double.parseDouble(intent
                    .getStringExtra("bankCardAmount"));
        } catch (Exception e) {
            bankCardAmount = 0;
        }
        // Type 2 parses GoodsDetailed as a single object, and type 3 parses it as an array. For
        // any other type neither field is set.
        if (intent.getIntExtra("type_number", 0) == 2) {
            String jsonData = intent.getStringExtra("GoodsDetailed");
            goodsDetail = new JSONObject(jsonData);
            typeCode = "a";
        } else if (intent.getIntExtra("type_number", 0) == 3) {
            String jsonData = intent.getStringExtra("GoodsDetailed");
            goodsDetailArray = new JSONArray(jsonData);
            typeCode = "c";
        }
        bindListeners();
    }


    @Override
    public void onRquestFinsh(Object jsonObject) {
        // Null replies are dropped and nothing is shown.
        if (jsonObject != null) {
            Message RequestResponseMessage = new Message();
            RequestResponseMessage.obj = jsonObject;
            handler.sendMessage(RequestResponseMessage);
        }
    }

    @Override
    public void onFailure(Object msg) {
        runOnUiThread(new NoOpRunnable(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // The first back press, with a repeat count of 0, is consumed by returning true, so back
        // does not leave the signing screen. Repeat events go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            flag = false;
        }
        if (flag) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

}
