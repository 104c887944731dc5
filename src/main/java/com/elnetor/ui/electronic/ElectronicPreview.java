/*
 * Builds an on-screen preview of a sale receipt from the extras of the launching Intent and the
 * "userInfo" preferences, with an optional bitmap shown above it. onCreate reads the bitmap and
 * card amount, then renderReceipt picks one of two builders by package name. Each builder appends
 * horizontal rows of TextViews to receiptContainer in a fixed order: goods lines, a dotted
 * divider, the amount and cashier block, and another divider. It then adds a card slip when
 * cardAmount is above zero, or a short merchant block for cash. Rows are written as JSON arrays of
 * name/value pairs and styled by array index, so inserting or removing an entry changes which rows
 * get large text or different widths.
 */
package com.elnetor.ui.electronic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.util.Arith;
import com.elnetor.util.DensityUtil;
import com.elnetor.widget.MyBack;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

public class ElectronicPreview extends BaseActivity {
	/**
	 * Taken from the "bitmap" extra and shown in imageView above the receipt rows; it is null when
	 * the extra is absent.
	 */
	private Bitmap bitmap;
	ImageView imageView;
	/**
	 * Goods keyed by arbitrary keys, each value an object with goodsName, salesPrice and
	 * salesVolume; renderReceipt and buildStandardReceipt assign it, while buildChineseReceipt
	 * parses its own local copy.
	 */
	JSONObject goodsDetailed;
	private LinearLayout receiptContainer;
	/**
	 * Parsed from the "bankCardAmount" extra; only a value above zero selects the card-slip
	 * section, so a missing or non-numeric extra falls through to the cash layout.
	 */
	private double cardAmount;
	/**
	 * Set to "a" in each card branch and "b" in each cash branch; it starts as "a" before any
	 * builder runs.
	 */
	private String receiptMode = "a";
	Intent intent;
	private Context context;
	/**
	 * Read for "userId" and "shortName", each defaulting to an empty string when not stored.
	 */
	private SharedPreferences prefs;
	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electronic_preview);
		context = this;
		intent = getIntent();

		bitmap = (Bitmap) intent.getParcelableExtra("bitmap");

		// Mode 0 is Context.MODE_PRIVATE.
		prefs = getSharedPreferences("userInfo", 0);

		Button button = (Button) findViewById(R.id.leftButton);
		new MyBack().back(button, this);

		imageView = (ImageView) findViewById(R.id.Image);
		titleView = (TextView) findViewById(R.id.title);
		receiptContainer = (LinearLayout) findViewById(R.id.linearLayout2);
		// Shown before the receipt rows are built; a null bitmap leaves the image view without
		// content.
		imageView.setImageBitmap(bitmap);

		// 刷卡金额，无法解析时按 0 处理（现金支付）
		try {
			// Double.parseDouble throws for both a null extra and non-numeric text, and both cases
			// land in the catch; for example "12.50" gives 12.5 and the card layout, while "abc"
			// gives 0.0 and the cash layout.
			cardAmount = Double.parseDouble(intent.getStringExtra("bankCardAmount"));
		} catch (Exception e) {
			cardAmount = 0.0;
		}

		titleView.setText("消费清单");

		// Must come after intent, prefs, context, receiptContainer and cardAmount are set, because
		// both builders read all of them.
		renderReceipt();
	}

	// 根据包名选择小票样式
	private void renderReceipt() {
		String goodsDetailedStr = intent.getStringExtra("GoodsDetailed");
		// The field is filled here before either builder runs; buildStandardReceipt parses the
		// same extra again into it, and buildChineseReceipt uses a local instead.
		goodsDetailed = new JSONObject(goodsDetailedStr);

		// An exact match on this package name selects the Chinese-only layout, which adds merchant
		// code, acquirer, issuer and reference rows and the IC data block; every other package
		// gets the bilingual layout.
		if ("com.sh.yunrich.huifu".equals(getPackageName())) {
			buildChineseReceipt();
		} else {
			buildStandardReceipt();
		}
	}

	// 中文小票（含签购单）
	public void buildChineseReceipt() {
		String goodsDetailedStr = intent.getStringExtra("GoodsDetailed");
		// A local that shadows the field, so the field keeps whatever renderReceipt parsed.
		JSONObject goodsDetailed = new JSONObject(goodsDetailedStr);

		// LayoutParams 定义
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// Every row child uses MATCH_PARENT width with a weight and 10-unit side margins from
		// DensityUtil.dip2px; in a horizontal LinearLayout, MATCH_PARENT children share the
		// negative leftover space by weight, so a smaller weight ends up wider.
		param1.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
		// Weight 0.7 against 1 for the other goods columns; with four MATCH_PARENT children the
		// leftover is -3W, so ignoring margins the name gets W - 3W*0.7/3.7 ≈ 0.43W and each other
		// column ≈ 0.19W.
		LinearLayout.LayoutParams paramName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.7);
		paramName.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
		// Weight 0.4 beside a 1-weight value gives the label about 71% and the value about 29% of
		// the row, ignoring margins, because the smaller weight absorbs less of the negative
		// leftover.
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.4);
		param2.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.5);
		param3.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
		// Weight 0.8 beside a 1-weight value splits the row about 56% to 44% in favour of the
		// label.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.8);
		param.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
		// WRAP_CONTENT with weight 0 sizes the view to its text; only the slip heading's empty
		// value uses it, so the centred heading takes nearly the whole row.
		LinearLayout.LayoutParams paramold = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		paramold.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);

		// 商品详情部分（遍历 goodsDetailed）
		for (String key : goodsDetailed.keySet()) {
			JSONObject jsonObject = goodsDetailed.optJSONObject(key);
			// One row per goods entry, in the order keySet yields, with columns name, unit price,
			// quantity and line total.
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			TextView textName = new TextView(context);
			textName.setTextColor(Color.BLACK);
			textName.setText(jsonObject.optString("goodsName"));
			TextView textPrice = new TextView(context);
			textPrice.setTextColor(Color.BLACK);
			textPrice.setText(jsonObject.optString("salesPrice"));
			TextView textCount = new TextView(context);
			textCount.setTextColor(Color.BLACK);
			textCount.setText(jsonObject.optString("salesVolume"));
			textCount.setGravity(Gravity.CENTER);
			TextView textTotal = new TextView(context);
			textTotal.setTextColor(Color.BLACK);
			// The line total is price times quantity through Arith.mul, then Arith.round to 2
			// places; for example price 3.5 and volume 3 give 10.5 before rounding.
			textTotal.setText(Arith.round(Arith.mul(jsonObject.optDouble("salesPrice"), jsonObject.optDouble("salesVolume")), 2, true));
			textTotal.setGravity(Gravity.CENTER);

			// The order of addView calls sets the column order, which must match the price,
			// quantity and total order used elsewhere on the receipt.
			layout.addView(textName, paramName);
			layout.addView(textPrice, param1);
			layout.addView(textCount, param1);
			layout.addView(textTotal, param1);
			receiptContainer.addView(layout);
		}

		// 分割线
		LinearLayout divider = new LinearLayout(context);
		divider.setOrientation(LinearLayout.HORIZONTAL);
		TextView dividerText = new TextView(context);
		dividerText.setGravity(Gravity.CENTER);
		dividerText.setBackgroundResource(R.drawable.dotted_line);
		divider.addView(dividerText, param1);
		receiptContainer.addView(divider);

		// 金额及收款信息部分
		JSONArray jsonArray = new JSONArray("[{\"name\":\"折扣金额:\",\"value\":\"" + intent.getStringExtra("zkje") +
				"\"},{\"name\":\"实付金额:\",\"value\":\"" + intent.getStringExtra("totalaAmount") +
				"\"},{\"name\":\"收款员号:\",\"value\":\"" + prefs.getString("userId", "") +
				"\"},{\"name\":\"收款机号:\",\"value\":\"" + intent.getStringExtra("DeviceId") +
				"\"},{\"name\":\"日期/时间:\",\"value\":\"" + intent.getStringExtra("date") +
				"\"},{\"name\":\"地址：" + intent.getStringExtra("address") +
				"\",\"value\":\"\"},{\"name\":\"电话：" + intent.getStringExtra("tell") +
				"\",\"value\":\"\"}]");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.optJSONObject(i);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			TextView textName = new TextView(context);
			textName.setTextColor(Color.BLACK);
			textName.setText(object.optString("name"));
			// With 7 entries this shrinks rows 5 and 6 (address and phone) to 12sp.
			if (jsonArray.length() - 2 <= i) {
				textName.setTextSize(12f);
			}
			TextView textValue = new TextView(context);
			textValue.setGravity(Gravity.RIGHT);
			textValue.setText(object.optString("value"));
			textValue.setTextColor(Color.BLACK);

			// Rows 0, 1 and 5 (discount, amount paid, address) give the label the wider 0.4 share;
			// row 4 (date/time) uses the 0.8 split so the longer date value keeps room.
			if (i == 0 || i == 1 || i == 5) {
				layout.addView(textName, param2);
				layout.addView(textValue, param1);
			} else if (i == 4) {
				layout.addView(textName, param);
				layout.addView(textValue, param1);
			} else {
				layout.addView(textName, param1);
				layout.addView(textValue, param1);
			}
			receiptContainer.addView(layout);
		}

		// 再次分割线
		LinearLayout divider2 = new LinearLayout(context);
		TextView dividerText2 = new TextView(context);
		dividerText2.setGravity(Gravity.CENTER);
		dividerText2.setBackgroundResource(R.drawable.dotted_line);
		divider2.addView(dividerText2, param1);
		receiptContainer.addView(divider2);

		// 支付部分（刷卡或现金）
		if (cardAmount > 0.d) {
			// Card section: the signed slip rows, another divider, then the remarks and signature
			// rows.
			receiptMode = "a";
			// 刷卡支付
			String EXP = intent.getStringExtra("EXP");
			// Moves the first two characters after a slash, for example "2512" becomes "12/25";
			// this needs an EXP extra of at least two characters, or substring throws.
			EXP = EXP.substring(2, EXP.length()) + "/" + EXP.substring(0, 2);
			// Twenty entries, where index 0 is the heading, 2 is the merchant short name, 5 is the
			// order, 9 is the card number, 12 is the transaction type, 13 is the date and 19 is
			// the amount; the index checks below depend on this exact order, and the doubled
			// backslashes become JSON \b escapes that parse to backspace characters before the
			// heading text.
			JSONArray ARPCjsonArray = new JSONArray("[{\"name\":\"\\b\\b\\b\\b签购单\",\"value\":\"\"}," +
					"{\"name\":\"商户名称:\",\"value\":\"\"}," +
					"{\"name\":\"\",\"value\":\"" + prefs.getString("shortName", "") +
					"\"},{\"name\":\"商户编码:\",\"value\":\"" + intent.getStringExtra("bkmerid") +
					"\"},{\"name\":\"终端号:\",\"value\":\"" + intent.getStringExtra("deviceSN") +
					"\"},{\"name\":\"订单号:\",\"value\":\"" + intent.getStringExtra("ORDID") +
					"\"},{\"name\":\"操作员号:\",\"value\":\"" + prefs.getString("userId", "") +
					"\"},{\"name\":\"收单行:\",\"value\":\"" + intent.getStringExtra("ShouDanHang_Str") +
					"\"},{\"name\":\"发卡行:\",\"value\":\"" + intent.getStringExtra("FaKaHang_Str") +
					"\"},{\"name\":\"卡号:\",\"value\":\"" + intent.getStringExtra("BankCardNo") +
					"\"},{\"name\":\"有效期:\",\"value\":\"" + EXP +
					"\"},{\"name\":\"交易类别:\",\"value\":\"\"},{\"name\":\"\",\"value\":\"" + intent.getStringExtra("transType") +
					"\"},{\"name\":\"日期/时间:\",\"value\":\"" + intent.getStringExtra("date") +
					"\"},{\"name\":\"批次号:\",\"value\":\"" + intent.getStringExtra("BatchNo") +
					"\"},{\"name\":\"授权号:\",\"value\":\"" + intent.getStringExtra("AUTH") +
					"\"},{\"name\":\"凭证号:\",\"value\":\"" + intent.getStringExtra("VoucherNo") +
					"\"},{\"name\":\"参考号:\",\"value\":\"" + intent.getStringExtra("REF") +
					"\"},{\"name\":\"交易金额:\",\"value\":\"\"},{\"name\":\" \",\"value\":\"RMB：" +
					intent.getStringExtra("bankCardAmount") + "\"}]");
			for (int i = 0; i < ARPCjsonArray.length(); i++) {
				JSONObject jsonObject = ARPCjsonArray.optJSONObject(i);
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				TextView textName = new TextView(context);
				textName.setTextColor(Color.BLACK);
				textName.setText(jsonObject.optString("name"));
				TextView textValue = new TextView(context);
				textValue.setGravity(Gravity.RIGHT);
				textValue.setText(jsonObject.optString("value"));
				textValue.setTextColor(Color.BLACK);
				// Every value in the slip is bold, unlike the bilingual slip where only three
				// values are.
				textValue.getPaint().setFakeBoldText(true);
				// Indices 19, 2 and 12 are the amount, merchant short name and transaction type.
				if (i == 19 || i == 2 || i == 12) {  // 大字体
					textValue.setTextSize(18);
				}
				// Rows 1, 4 and 10 (merchant label, terminal, expiry) widen the label; rows 9 and
				// 5 (card number, order) put the 0.7 weight on the value so the long number gets
				// most of the row; row 13 (date) uses the 0.8 split.
				if (i == 1 || i == 4 || i == 10) {  // 特定布局
					layout.addView(textName, param2);
					layout.addView(textValue, param1);
				} else if (i == 9 || i == 5) {
					layout.addView(textName, param1);
					layout.addView(textValue, paramName);
				} else if (i == 13) {
					layout.addView(textName, param);
					layout.addView(textValue, param1);
				} else if (i == 0) {
					layout.addView(textName, param1);
					layout.addView(textValue, paramold);
					// The heading row is restyled after being added: grey, 24sp and centred,
					// beside a wrap-sized empty value.
					textName.setTextColor(getResources().getColor(R.color.Gray1));
					textName.setTextSize(24f);
					textName.setGravity(Gravity.CENTER);
				} else {
					layout.addView(textName, param1);
					layout.addView(textValue, param1);
				}
				receiptContainer.addView(layout);
			}
			// 再次分割线
			LinearLayout divider3 = new LinearLayout(context);
			TextView dividerText3 = new TextView(context);
			dividerText3.setGravity(Gravity.CENTER);
			dividerText3.setBackgroundResource(R.drawable.dotted_line);
			divider3.addView(dividerText3, param1);
			receiptContainer.addView(divider3);

			// IC 参数（条件性）
			String transType = intent.getStringExtra("transType");
			String combinedValue = "";
			// The IC block is built only when transType contains "IC"; otherwise combinedValue
			// stays empty and its row shows nothing.
			if (!TextUtils.isEmpty(transType)) {
				if (transType.indexOf("IC") >= 0) {
					// The doubled backslashes put JSON escapes into the text, so after parsing, \n
					// becomes a newline and \b a backspace, and one TextView shows several lines
					// of chip data.
					combinedValue = "ARQC:" +
							intent.getStringExtra("ARQC_Str") +
							"\\nTC:" +
							intent.getStringExtra("TC_Str") +
							"\\nAID:" +
							intent.getStringExtra("AID_Str") +
							"\\b\\b\\b\\b\\b\\bTSI:" +
							intent.getStringExtra("TSI_Str") +
							"\\nTVR:" +
							intent.getStringExtra("TVR_Str") +
							"\\b\\b\\b\\b\\b\\bATC:" +
							intent.getStringExtra("ATC_Str") +
							"\\nAPP LABEL NAME:" +
							intent.getStringExtra("APP_LABEL_NAME_Str") +
							"\\nPREFERRED NAME:" +
							intent.getStringExtra("PREFERRED_NAME_Str");
				}
			}
			// Four rows: the remarks label, the IC text, the confirmation and the signature; with
			// length 4, rows 2 and 3 drop to 12sp.
			jsonArray = new JSONArray("[{\"name\":\"备注（REFERENCE）:\",\"value\":\"" + "\"}," +
					"{\"name\":\"" + combinedValue + "\",\"value\":\"" + "\"}," +
					"{\"name\":\"本人确认以上交易，同意将其记入本卡账户。" + "\",\"value\":\"" + "\"}," +
					"{\"name\":\"持卡人签名 CARDHOLDER SIGNATURE:" + "\",\"value\":\"" + "\"}]");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				TextView textName = new TextView(context);
				textName.setTextColor(Color.BLACK);
				textName.setText(object.optString("name"));
				if (jsonArray.length() - 2 <= i) {
					textName.setTextSize(12f);
				}
				TextView textValue = new TextView(context);
				textValue.setGravity(Gravity.RIGHT);
				textValue.setText(object.optString("value"));
				textValue.setTextColor(Color.BLACK);
				// Only the name view is attached, so each row's text fills the row and the built
				// value view is not shown.
				layout.addView(textName, param1);
				receiptContainer.addView(layout);
			}
		} else {
			// 现金支付
			receiptMode = "b";
			// Four rows: a label, the merchant short name, fixed address text and fixed phone
			// text; rows 2 and 3 are shown at 12sp.
			jsonArray = new JSONArray("[{\"name\":\"商户名称（MERCHANT NAME）\",\"value\":\"" + "\"},{\"name\":\"\",\"value\":\"" + prefs.getString("shortName", "") + "\"},{\"name\":\"地址：示例市示例路1号\",\"value\":\"" + "\"},{\"name\":\"电话：0000-00000000\",\"value\":\"" + "\"}]");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				TextView textName = new TextView(context);
				textName.setTextColor(Color.BLACK);
				textName.setText(object.optString("name"));
				if (jsonArray.length() - 2 <= i) {
					textName.setTextSize(12f);
				}
				TextView textValue = new TextView(context);
				textValue.setGravity(Gravity.RIGHT);
				textValue.setText(object.optString("value"));
				textValue.setTextColor(Color.BLACK);
				layout.addView(textName, param1);
				// Only row 1 attaches its value, the short name, in bold at 18sp; the other rows
				// show their name alone.
				if (i == 1) {
					textValue.setTextSize(18);
					textValue.getPaint().setFakeBoldText(true);
					layout.addView(textValue, param1);
				}
				receiptContainer.addView(layout);
			}
		}
	}

	// 中英文小票
	public void buildStandardReceipt() {
		String goodsDetailedStr = intent.getStringExtra("GoodsDetailed");
		// Unlike the Chinese builder, this writes the parsed goods back into the field.
		goodsDetailed = new JSONObject(goodsDetailedStr);

		// LayoutParams 定义
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		param1.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
		LinearLayout.LayoutParams paramName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.7);
		paramName.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.4);
		param2.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.5);
		param3.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.8);
		param.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);

		// 商品详情部分
		for (String key : goodsDetailed.keySet()) {
			JSONObject jsonObject = goodsDetailed.optJSONObject(key);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);

			TextView textName = new TextView(context);
			textName.setTextColor(Color.BLACK);
			textName.setText(jsonObject.optString("goodsName"));

			TextView textPrice = new TextView(context);
			textPrice.setTextColor(Color.BLACK);
			textPrice.setText(jsonObject.optString("salesPrice"));

			TextView textCount = new TextView(context);
			textCount.setTextColor(Color.BLACK);
			textCount.setText(jsonObject.optString("salesVolume"));
			textCount.setGravity(Gravity.CENTER);

			TextView textTotal = new TextView(context);
			textTotal.setTextColor(Color.BLACK);
			textTotal.setText(Arith.round(Arith.mul(jsonObject.optDouble("salesPrice"), jsonObject.optDouble("salesVolume")), 2, true));
			textTotal.setGravity(Gravity.CENTER);

			layout.addView(textName, paramName);
			layout.addView(textPrice, param1);
			layout.addView(textCount, param1);
			layout.addView(textTotal, param1);
			receiptContainer.addView(layout);
		}

		// 分割线
		LinearLayout divider = new LinearLayout(context);
		divider.setOrientation(LinearLayout.HORIZONTAL);
		TextView dividerText = new TextView(context);
		dividerText.setGravity(Gravity.CENTER);
		dividerText.setBackgroundResource(R.drawable.dotted_line);
		divider.addView(dividerText, param1);
		receiptContainer.addView(divider);

		// 金额及收款信息部分
		JSONArray jsonArray = new JSONArray("[{\"name\":\"折扣金额（DISCOUNT AMOUNT）:\",\"value\":\"" + intent.getStringExtra("zkje") +
				"\"},{\"name\":\"实付金额（TOTALA AMOUNT）:\",\"value\":\"" + intent.getStringExtra("totalaAmount") +
				"\"},{\"name\":\"收款员号（RECEIVER）:\",\"value\":\"" + prefs.getString("userId", "") +
				"\"},{\"name\":\"收款机号（POS CODE）:\",\"value\":\"" + intent.getStringExtra("DeviceId") +
				"\"},{\"name\":\"日期/时间（DATE/TIME）:\",\"value\":\"" + intent.getStringExtra("date") +
				"\"},{\"name\":\"地址：" + intent.getStringExtra("address") +
				"\",\"value\":\"\"},{\"name\":\"电话：" + intent.getStringExtra("tell") +
				"\",\"value\":\"\"}]");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.optJSONObject(i);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			TextView textName = new TextView(context);
			textName.setTextColor(Color.BLACK);
			textName.setText(object.optString("name"));
			// Rows 5 and 6 (address and phone) drop to 12sp.
			if (jsonArray.length() - 2 <= i) {
				textName.setTextSize(12f);
			}
			TextView textValue = new TextView(context);
			textValue.setGravity(Gravity.RIGHT);
			textValue.setText(object.optString("value"));
			textValue.setTextColor(Color.BLACK);

			// Rows 0, 1 and 5 widen the label and row 4 (date/time) uses the 0.8 split, as in the
			// Chinese layout.
			if (i == 0 || i == 1 || i == 5) {
				layout.addView(textName, param2);
				layout.addView(textValue, param1);
			} else if (i == 4) {
				layout.addView(textName, param);
				layout.addView(textValue, param1);
			} else {
				layout.addView(textName, param1);
				layout.addView(textValue, param1);
			}
			receiptContainer.addView(layout);
		}

		// 再次分割线
		LinearLayout divider2 = new LinearLayout(context);
		TextView dividerText2 = new TextView(context);
		dividerText2.setGravity(Gravity.CENTER);
		dividerText2.setBackgroundResource(R.drawable.dotted_line);
		divider2.addView(dividerText2, param1);
		receiptContainer.addView(divider2);

		// 支付部分（刷卡或现金）
		if (cardAmount > 0.d) {
			// Bilingual card slip: no heading, merchant code, acquirer, issuer, reference or IC
			// rows, and a fixed sale type.
			receiptMode = "a";
			// 刷卡支付
			String EXP = intent.getStringExtra("EXP");
			// Same two-character rotation as above, for example "2512" becomes "12/25", with the
			// same length requirement.
			EXP = EXP.substring(2, EXP.length()) + "/" + EXP.substring(0, 2);
			// Fifteen entries, where 1 is the short name, 4 is the card number, 5 is the order, 8
			// is the fixed sale type, 12 is the date and 14 is the amount; the transaction type
			// text is fixed rather than taken from the transType extra.
			JSONArray ARPCjsonArray = new JSONArray("[{\"name\":\"商户名称（MERCHANT NAME）:\",\"value\":\"" +
					"\"},{\"name\":\"\",\"value\":\"" + prefs.getString("shortName", "") +
					"\"},{\"name\":\"终端号（TER）:\",\"value\":\"" + intent.getStringExtra("deviceSN") +
					"\"},{\"name\":\"操作员号（OPERATOR NO）:\",\"value\":\"" + prefs.getString("userId", "") +
					"\"},{\"name\":\"卡号（CARD NO）:\",\"value\":\"" + intent.getStringExtra("BankCardNo") +
					"\"},{\"name\":\"订单号（ORDID）:\",\"value\":\"" + intent.getStringExtra("ORDID") +
					"\"},{\"name\":\"有效期（EXP DATE）:\",\"value\":\"" + EXP +
					"\"},{\"name\":\"交易类别（TRANS TYPE）:\",\"value\":\"\"},{\"name\":\"\",\"value\":\"消费（SALE）\"},{\"name\":\"批次号（BATCH NO）:\",\"value\":\"" + intent.getStringExtra("BatchNo") +
					"\"},{\"name\":\"凭证号（VOUCHER NO）:\",\"value\":\"" + intent.getStringExtra("VoucherNo") +
					"\"},{\"name\":\"授权码（AUTH NO）:\",\"value\":\"" + intent.getStringExtra("AUTH") +
					"\"},{\"name\":\"日期/时间（DATE/TIME）:\",\"value\":\"" + intent.getStringExtra("date") +
					"\"},{\"name\":\"交易金额（AMOUNT）:\",\"value\":\"\"},{\"name\":\" \",\"value\":\"RMB：" +
					intent.getStringExtra("bankCardAmount") + "\"}]");
			for (int i = 0; i < ARPCjsonArray.length(); i++) {
				JSONObject jsonObject = ARPCjsonArray.optJSONObject(i);
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				TextView textName = new TextView(context);
				textName.setTextColor(Color.BLACK);
				textName.setText(jsonObject.optString("name"));
				TextView textValue = new TextView(context);
				textValue.setGravity(Gravity.RIGHT);
				textValue.setText(jsonObject.optString("value"));
				textValue.setTextColor(Color.BLACK);
				// Only the amount (14), the merchant short name (1) and the sale type (8) are bold
				// and 18sp.
				if (i == 14 || i == 1 || i == 8) {
					textValue.getPaint().setFakeBoldText(true);
					textValue.setTextSize(18);
				}
				// Rows 0, 3 and 7 (merchant, operator and type labels) widen the label; row 5
				// (order) gives the value the 0.7 weight; row 12 (date) uses the 0.8 split.
				if (i == 0 || i == 3 || i == 7) {
					layout.addView(textName, param2);
					layout.addView(textValue, param1);
				} else if (i == 5) {
					layout.addView(textName, param1);
					layout.addView(textValue, paramName);
				} else if (i == 12) {
					layout.addView(textName, param);
					layout.addView(textValue, param1);
				} else {
					layout.addView(textName, param1);
					layout.addView(textValue, param1);
				}
				receiptContainer.addView(layout);
			}
			// 再次分割线
			LinearLayout divider3 = new LinearLayout(context);
			TextView dividerText3 = new TextView(context);
			dividerText3.setGravity(Gravity.CENTER);
			dividerText3.setBackgroundResource(R.drawable.dotted_line);
			divider3.addView(dividerText3, param1);
			receiptContainer.addView(divider3);

			// Three rows without an IC block; with length 3, rows 1 and 2 (the confirmation and
			// signature) drop to 12sp.
			jsonArray = new JSONArray("[{\"name\":\"备注（REFERENCE）:\",\"value\":\"" +
					"\"},{\"name\":\"本人确认以上交易，同意将其记入本卡账户。" + "\",\"value\":\"" +
					"\"},{\"name\":\"持卡人签名 CARDHOLDER SIGNATURE:" + "\",\"value\":\"" +
					"\"}]");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				TextView textName = new TextView(context);
				textName.setTextColor(Color.BLACK);
				textName.setText(object.optString("name"));
				if (jsonArray.length() - 2 <= i) {
					textName.setTextSize(12f);
				}
				TextView textValue = new TextView(context);
				textValue.setGravity(Gravity.RIGHT);
				textValue.setText(object.optString("value"));
				textValue.setTextColor(Color.BLACK);
				// Only the name view is attached, the same as in the Chinese remarks rows.
				layout.addView(textName, param1);
				receiptContainer.addView(layout);
			}
		} else {
			// 现金支付
			receiptMode = "b";
			// The same four-row merchant block as the Chinese cash layout, with the fixed address
			// and phone text.
			jsonArray = new JSONArray("[{\"name\":\"商户名称（MERCHANT NAME）\",\"value\":\"" + "\"},{\"name\":\"\",\"value\":\"" + prefs.getString("shortName", "") + "\"},{\"name\":\"地址：示例市示例路1号\",\"value\":\"" + "\"},{\"name\":\"电话：0000-00000000\",\"value\":\"" + "\"}]");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				TextView textName = new TextView(context);
				textName.setTextColor(Color.BLACK);
				textName.setText(object.optString("name"));
				if (jsonArray.length() - 2 <= i) {
					textName.setTextSize(12f);
				}
				TextView textValue = new TextView(context);
				textValue.setGravity(Gravity.RIGHT);
				textValue.setText(object.optString("value"));
				textValue.setTextColor(Color.BLACK);
				layout.addView(textName, param1);
				// Only the short-name row shows a value, in bold at 18sp.
				if (i == 1) {
					textValue.setTextSize(18);
					textValue.getPaint().setFakeBoldText(true);
					layout.addView(textValue, param1);
				}
				receiptContainer.addView(layout);
			}
		}
	}
}
