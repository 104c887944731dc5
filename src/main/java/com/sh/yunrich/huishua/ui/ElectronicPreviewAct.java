/*
 * Shows an electronic sales slip built from the purchase response stored as "ConsumeJson" in the
 * "userInfo" preferences. onCreate reads that response through parseConsumeJson, and only when it
 * succeeds calls showReceipt, which builds name/value rows as a JSON string, renders each row into
 * linearLayout2, adds a dotted divider, optionally a signature footer, and loads signName.jpg into
 * the image view. The receipt and footer JSON strings are shared between onCreate, showReceipt and
 * onStop: loaded from preferences, overwritten while rendering, then written back when the screen
 * stops. The back key leaves through returnToQuickReceipt, which removes the signature file before
 * opening the quick receipt screen.
 */
package com.sh.yunrich.huishua.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.util.BitmapUtilsHolder;
import com.elnetor.util.DensityUtil;

import config.SiteConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

@SuppressLint("NewApi")
public class ElectronicPreviewAct extends BaseActivity {
	private ImageView backImage;
	private Button completeButton;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private LinearLayout receiptLayout;
	private BitmapUtils bitmapUtils;
	/**
	 * Both start as the values stored by an earlier onStop; if showReceipt does not run, those
	 * stored values (or null) are what onStop writes back.
	 */
	private String receiptJson, signJson;
	private ImageView signImage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electronicpreview);
		this.context = this;
		prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		receiptJson = prefs.getString("jsonArray2Str", null);
		signJson = prefs.getString("jsonArray3Str", null);

		signImage = (ImageView) findViewById(R.id.Image);
		// 实例化一个BitmapUtils并返回
		bitmapUtils = BitmapUtilsHolder.getInstance(this);

		completeButton = (Button) findViewById(R.id.btn_complete);
		backImage = (ImageView) findViewById(R.id.iv_back);

		completeButton.setOnClickListener(new ElectronicPreviewClickListener(
				this));

		backImage
				.setOnClickListener(new ElectronicPreviewSecondClickListener(
						this));

		receiptLayout = (LinearLayout) findViewById(R.id.linearLayout2);

		// showReceipt dereferences consumeJson, so it may only run after parseConsumeJson has
		// returned true. An extra "From" equal to "Detail" selects type 1 (no signature footer);
		// anything else selects type 0.
		if (parseConsumeJson()) {
			Intent intent = getIntent();
			int from = 0;
			if (!intent.getStringExtra("From").isEmpty()
					&& intent.getStringExtra("From").equals("Detail")) {
				from = 1;
			}
			showReceipt(from);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercepts the back press so leaving always goes through returnToQuickReceipt instead of
		// the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			returnToQuickReceipt();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// commit writes synchronously, so the strings are on disk before the next screen reads
		// them.
		prefsEditor.putString("jsonArray2Str", receiptJson);
		prefsEditor.putString("jsonArray3Str", signJson);
		prefsEditor.commit();
	}

	// 返回快捷刷卡页
	final void returnToQuickReceipt() {
		// Deleting the signature image here means a later preview cannot show a signature left
		// over from this transaction.
		File file = new File(SiteConfig.imageDir + "signName.jpg");
		if (file.exists()) {
			file.delete();
		}
		Intent intent = new Intent();
		intent.putExtra("From", "DT");
		intent.setClass(this, QuickReceiptAct.class);
		startActivity(intent);
		this.finish();
	}

	// 解析消费返回信息
	private JSONObject consumeJson;

	/**
	 * Returns true only when a stored string exists, parses as a JSON object and the RESP check
	 * takes the else branch. An empty or absent string, or a parse error, yields false, and no
	 * receipt is drawn.
	 */
	private Boolean parseConsumeJson() {
		String consumerJsonStr = prefs.getString("ConsumeJson", "");
		if (!consumerJsonStr.isEmpty()) {
			try {
				consumeJson = new JSONObject(consumerJsonStr);
				String bkRESP = consumeJson.optString("RESP");
				if (bkRESP == null || bkRESP == "000") {
				} else {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private Context context;

	/**
	 * 显示电子签购单
	 * 
	 * @param receiptType
	 *            电子签购单种类 0-上送回执单，1-详情进入回执单
	 */
	@SuppressWarnings("deprecation")
	public void showReceipt(int receiptType) {
		// params fills the row with weight 1. params2 to params6 use zero width with weights 0.2,
		// 0.4, 0.6, 0.8 and 0.3, so two views in one row split the width by weight: params5 with
		// params2 gives 80/20, params3 with params4 gives 40/60. Every set adds a 10dp margin on
		// each side.
		LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		params.setMargins(DensityUtil.dip2px(context, 10), 0,
				DensityUtil.dip2px(context, 10), 0);

		LayoutParams params2 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);
		params2.setMargins(DensityUtil.dip2px(context, 10), 0,
				DensityUtil.dip2px(context, 10), 0);

		LayoutParams params3 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f);
		params3.setMargins(DensityUtil.dip2px(context, 10), 0,
				DensityUtil.dip2px(context, 10), 0);

		LayoutParams params4 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0.6f);
		params4.setMargins(DensityUtil.dip2px(context, 10), 0,
				DensityUtil.dip2px(context, 10), 0);

		LayoutParams params5 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f);
		params5.setMargins(DensityUtil.dip2px(context, 10), 0,
				DensityUtil.dip2px(context, 10), 0);

		LayoutParams params6 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f);
		params6.setMargins(DensityUtil.dip2px(context, 10), 0,
				DensityUtil.dip2px(context, 10), 0);

		String tempString = "";
		// EXP is swapped around its first two characters: "2512" becomes "12/25". A value shorter
		// than two characters makes substring throw.
		if (!consumeJson.optString("EXP").isEmpty()) {
			tempString = consumeJson.optString("EXP").substring(2) + "/"
					+ consumeJson.optString("EXP").substring(0, 2);
		}

		String tempString2 = "";
		// DATE is split 4/2/2 into slash-separated parts, and TIME 2/2/rest into colon-separated
		// parts, for example "093015" becomes "09:30:15". Shorter values make substring throw.
		if (!consumeJson.optString("DATE").isEmpty()) {
			tempString2 = consumeJson.optString("DATE").substring(0, 4) + "/"
					+ consumeJson.optString("DATE").substring(4, 6) + "/"
					+ consumeJson.optString("DATE").substring(6);
		}

		String tempString3 = "";
		if (!consumeJson.optString("TIME").isEmpty()) {
			tempString3 = consumeJson.optString("TIME").substring(0, 2) + ":"
					+ consumeJson.optString("TIME").substring(2, 4) + ":"
					+ consumeJson.optString("TIME").substring(4);
		}

		// Joins the date and time with three spaces, so both appear as the single value of the
		// date/time row.
		tempString2 = tempString2 + "   " + tempString3;
		// Row indices used by the layout below: 0 and 8 are label-only headers, 1 (merchant name),
		// 9 (SALE) and 16 (amount) are emphasized values, and 15 is the amount label. The voucher
		// number is the last six characters of ORDID, or all of it when shorter. Values are
		// spliced in unescaped, so a quote inside a field makes JSONArray parsing fail.
		receiptJson = "[{\"name\":\"商户名称（MERCHANT NAME）:\",\"value\":\"\"},{\"name\":\"\",\"value\":\""
				+ prefs.getString("HuiShua_printName", "")
				+ "\"},{\"name\":\"商户编码（BKMERID）:\",\"value\":\""
				+ consumeJson.optString("BKMERID")
				+ "\"},{\"name\":\"终端号（TER）:\",\"value\":\""
				+ consumeJson.optString("BKTERMID")
				+ "\"},{\"name\":\"操作员号（OPERATOR NO）:\",\"value\":\"01\"},"
				+ "{\"name\":\"卡号（CARD NO）:\",\"value\":\""
				+ consumeJson.optString("PAN")
				+ "\"},{\"name\":\"订单号（ORDID）:\",\"value\":\""
				+ consumeJson.optString("ORDID")
				+ "\"},{\"name\":\"有效期（EXP DATE）:\",\"value\":\""
				+ tempString
				+ "\"},{\"name\":\"交易类别（TRANS TYPE）:\",\"value\":\"\"},{\"name\":\"\",\"value\":\"消费（SALE）\"},"
				+ "{\"name\":\"批次号（BATCH NO）:\",\"value\":\"000001\"},"
				+ "{\"name\":\"授权号（AUTHORIZATION NO）:\",\"value\":\""
				+ consumeJson.optString("AUTH")
				+ "\"},{\"name\":\"凭证号（VOUCHER NO）:\",\"value\":\""
				+ consumeJson.optString("ORDID").substring(
						Math.max(0, consumeJson.optString("ORDID").length() - 6))
				+ "\"},{\"name\":\"参考号（REFER NO）:\",\"value\":\""
				+ consumeJson.optString("REF")
				+ "\"},"
				+ "{\"name\":\"日期/时间（DATE/TIME）:\",\"value\":\""
				+ tempString2
				+ "\"},{\"name\":\"交易金额（AMOUNT）:\",\"value\":\"\"},"
				+ "{\"name\":\" \",\"value\":\"RMB："
				+ consumeJson.optString("AMT") + "\"}]";
		if (receiptJson != null) {
			// Each array element becomes one row of TextViews sized from R.dimen.s10, and the row
			// index alone decides the layout.
			JSONArray jsonArray = new JSONArray(receiptJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				LinearLayout nameValueLayout = new LinearLayout(context);
				nameValueLayout.setOrientation(LinearLayout.HORIZONTAL);

				TextView nameTextView = new TextView(context);
				nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.s10));
				nameTextView.setTextColor(Color.BLACK);
				nameTextView.setText(jsonObject.optString("name"));

				TextView valueTextView = new TextView(context);
				valueTextView.setGravity(Gravity.RIGHT);
				valueTextView.setText(jsonObject.optString("value"));
				valueTextView.setTextColor(Color.BLACK);

				valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.s10));
				// For the merchant name, SALE and amount rows, the row turns vertical so the bold
				// s16 value sits on its own line under the label.
				if (i == 16 || i == 1 || i == 9) {
					nameValueLayout.setOrientation(LinearLayout.VERTICAL);
					valueTextView.getPaint().setFakeBoldText(true);
					valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimension(R.dimen.s16));
				}
				// Header rows show only their label across the full width.
				if (i == 0 || i == 8) {
					nameValueLayout.addView(nameTextView, params);
					if (i != 0 && i != 8)
						nameValueLayout.addView(valueTextView, params6);
				} else if (i == 6) {
					nameValueLayout.addView(nameTextView, params3);
					nameValueLayout.addView(valueTextView, params4);
				} else if (i == 4 || i == 11 || i == 12) {
					nameValueLayout.addView(nameTextView, params5);
					nameValueLayout.addView(valueTextView, params2);
				} else if (i == 14) {
					nameValueLayout.addView(nameTextView, params5);
					nameValueLayout.addView(valueTextView, params5);
				} else {
					nameValueLayout.addView(nameTextView, params);
					// The amount label row shows only its label; the amount itself follows in the
					// next, emphasized row.
					if (i != 15)
						nameValueLayout.addView(valueTextView, params);
				}
				receiptLayout.addView(nameValueLayout);
			}
		}

		// 虚线
		LinearLayout middleLayout = new LinearLayout(context);

		TextView tempTextView = new TextView(context);
		tempTextView.setGravity(Gravity.CENTER);
		// A software layer is used so the dotted-line drawable is drawn with its dash pattern
		// under hardware acceleration.
		tempTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		tempTextView.setBackgroundResource(R.drawable.dotted_line);
		middleLayout.addView(tempTextView, params);

		receiptLayout.addView(middleLayout);
		if (receiptType == 0) {
			signImage.setVisibility(View.VISIBLE);
			// The footer holds three label-only rows; no value views are added to the layout.
			signJson = "[{\"name\":\"备注（REFERENCE）:\",\"value\":\"\"},{\"name\":\"本人确认以上交易，同意将其记入本卡账户。\",\"value\":\"\"},"
					+ "{\"name\":\"持卡人签名 CARDHOLDER SIGNATURE:\",\"value\":\"\"}]";
			if (signJson != null) {
				JSONArray jsonArray = new JSONArray(signJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					LinearLayout nameValueLayout = new LinearLayout(context);
					nameValueLayout.setOrientation(LinearLayout.HORIZONTAL);

					TextView nameTextView = new TextView(context);
					nameTextView.setTextColor(Color.BLACK);
					nameTextView.setText(jsonObject.optString("name"));
					// With three rows, length minus two is 1, so the second and third rows
					// (confirmation text and signature label) are drawn at 12sp.
					if (jsonArray.length() - 2 <= i)
						nameTextView.setTextSize(12);

					TextView valueTextView = new TextView(context);
					valueTextView.setGravity(Gravity.RIGHT);
					valueTextView.setText(jsonObject.optString("value"));
					valueTextView.setTextColor(Color.BLACK);
					nameValueLayout.addView(nameTextView, params);
					receiptLayout.addView(nameValueLayout);
				}
			}
		} else {
			// Receipts opened from the detail screen hide the signature image and add no footer
			// rows.
			signImage.setVisibility(View.GONE);
		}
		// 显示签名图片
		File file = new File(SiteConfig.imageDir + "signName.jpg");
		// The image is loaded whenever the file exists, even for type 1 where the view is hidden.
		if (file.exists()) {
			String uri = Uri.fromFile(file).toString();
			ImageLoader.getInstance().displayImage(uri, signImage);
		}
	}
}
