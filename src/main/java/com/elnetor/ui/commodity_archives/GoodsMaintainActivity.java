/*
 * Edits one goods record, either new or an existing row handed over as a JSON string. onCreate
 * fills the form and goodsData from the incoming data, and the listener classes bound at the end
 * read and change this activity's package-private fields. Pickers returning result code 1 set the
 * supplier, category or brand id; a picture returned under request code 12 is cropped to a 500 px
 * square, saved as goods.jpg under imageDir and shown. The save request's reply reaches
 * onRquestFinsh and goes on to GoodsMaintainResultHandler, while the code and upload requests
 * install their own callbacks. onDestroy deletes the temporary goods.jpg.
 */
package com.elnetor.ui.commodity_archives;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.widget.MyBack;
import com.elnetor.widget.MyToast;

import config.SiteConfig;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import zt.org.json.JSONArray;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

/**
 * 商品档案信息
 *
 */

public class GoodsMaintainActivity extends BaseActivity implements RequestCallback {

	/**
	 * Sent as goods_create_from by saveGoods; onCreate seeds it with codes, id, state and prices
	 * in update mode, or a default spec in add mode.
	 */
	JSONObject goodsData = new JSONObject();
	/**
	 * Sent as fileLists alongside goodsData in saveGoods.
	 */
	JSONArray fileList = new JSONArray();
	/**
	 * Supplier, category and brand ids, empty until taken from the edited record or set by a
	 * picker.
	 */
	String supplierId = "";
	String categoryId = "";
	String brandId = "";
	private ImageView cameraImage;
	/**
	 * Directory of the temporary goods.jpg that is cropped, uploaded and deleted when the activity
	 * is destroyed.
	 */
	String imageDir = SiteConfig.appRootDir +"/GoodsImg/";
	DisplayImageOptions displayOptions;
	EditText goodsNameEdit;
	JSONObject goodsInfo;
	TextView confirmButton;
	Bitmap photo;
	/**
	 * Becomes true after the first picture is processed; until then a new picture relabels the
	 * confirm button.
	 */
	Boolean imageChanged = false;
	CheckBox priceCheckBox;
	LinearLayout detailLayout;
	EditText priceEdit;
	Intent intent;
	private Button categoryButton;
	private TextView titleView;
	
	Context context;
	private Handler handler = new GoodsMaintainResultHandler(this);

	private void bindListeners() {
		confirmButton.setOnClickListener(new GoodsMaintainSubmitListener(this));
		
		this.cameraImage.setOnClickListener(new GoodsMaintainCameraListener(this));
		priceCheckBox.setOnCheckedChangeListener(new GoodsMaintainCheckedListener(this));
		categoryButton.setOnClickListener(new GoodsMaintainClassClickListener(this));
	}

	private void downloadImage(File dir) {
		new Thread(new GoodsMaintainAssetCopier(this, dir)).start();
		
	}

	/**
	 * Asks the server for a generated goods code and installs GoodsMaintainCodeCallback on the
	 * client for that reply.
	 */
	final void requestGoodsCode() {
		ApiClient apiClient = new ApiClient(context, this);
		RequestParams requestParams = new RequestParams();
		apiClient.sendGet("/api/ZYGeneratingcode?type=goodsCode", requestParams); // 生成商品编码
		apiClient.setCallback(new GoodsMaintainCodeCallback(this));
	}

	/**
	 * Sends goodsData and fileList together in a single PUT body; a JSONException is only logged.
	 */
	final void saveGoods() {
		ApiClient apiClient;
		apiClient = new ApiClient(context, this);
		try {
			apiClient.sendPut(
					"/api/ZYGoods?type=edit",
					new JSONObject().put("fileLists", fileList).put(
							"goods_create_from", goodsData));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads imageDir/goods.jpg as a multipart file named goods.jpg and installs
	 * GoodsMaintainUploadCallback for the reply; if the file can't be found for the parameters a
	 * toast is shown and the upload call still runs.
	 */
	final void uploadImage() {
		ApiClient apiClient = new ApiClient(context, this);
		try {
		RequestParams requestParams = new RequestParams();
		File file = new File(imageDir + "goods.jpg");
		try {

			requestParams.put("path", file);
			requestParams.put("filename", "goods.jpg");
		} catch (FileNotFoundException e1) {

			MyToast.showToast(context, "上传无参数，SD是否存在。。。",
					1);
		}
		apiClient.uploadFile(ApiClient.getBaseUrl() + "ZYFiles/uploadFile",
				requestParams, file);
		apiClient.setCallback(new GoodsMaintainUploadCallback(this));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Scales the bitmap so its short side equals IMAGE_SIZE, keeping the aspect ratio, then cuts
	 * the centred IMAGE_SIZE square. Example: 1200x800 with 500 gives scaleLongSide 1200 * 500 /
	 * 800 = 750, a 750x500 scale, offsets 125 and 0, and a 500x500 result. A null source or
	 * non-positive size returns null, an image with either side at or under IMAGE_SIZE comes back
	 * unchanged and may not be square, and a failure while scaling or cropping returns null.
	 */
	public Bitmap scaleAndCrop(Bitmap source, int IMAGE_SIZE) {
		if (source == null || IMAGE_SIZE <= 0) {
			return null; 
		}
		int width = source.getWidth();
		int height = source.getHeight();
		if (width <= IMAGE_SIZE || height <= IMAGE_SIZE) {
			return source; 
		}

		int longSide = Math.max(width, height), shortSide = Math.min(width,
				height);
		int scaleLongSide = longSide * IMAGE_SIZE / shortSide;
		int scaleWidth = width > height ? scaleLongSide : IMAGE_SIZE;
		int scaleHeight = (width > height) ? IMAGE_SIZE : scaleLongSide;
		Bitmap dest = null;
		try {
			dest = Bitmap.createScaledBitmap(source, scaleWidth, scaleHeight,
					true);
		} catch (Exception e) {
			return null;
		}
		try {
			int offsetX = (scaleWidth - IMAGE_SIZE) / 2;
			int offsetY = (scaleHeight - IMAGE_SIZE) / 2;
			Bitmap cropped = Bitmap
					.createBitmap(dest, offsetX, offsetY, IMAGE_SIZE, IMAGE_SIZE);
			dest.recycle();
			return cropped;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG to imageDir/goods.jpg, creating the directory first,
	 * and always recycles the bitmap in finally, so callers must not draw it afterwards.
	 */
	public void saveBitmap(Bitmap bm) {
		File file = new File(imageDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(imageDir + "goods.jpg"));
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		} finally {
			bm.recycle();
		}
	}

	/**
	 * Handles two kinds of return: result code 1 carries a picked supplier, category or brand as
	 * JSON under dataListItem, and otherwise request code 12 reloads goods.jpg, crops it to 500
	 * px, saves it over itself and displays it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {// 返回供应商、类别、品牌
			super.onActivityResult(requestCode, resultCode, data);
			try {
				JSONObject obj = new JSONObject(data.getStringExtra("dataListItem"));
				// The first non-empty code field decides the kind, checked in this order; only a
				// category also updates the button text. Example: {id 7, categoryNo C01,
				// categoryName Drinks} sets categoryId to 7 and labels the button Drinks.
				if (obj.optString("suppliercode").length() > 0) {
					supplierId = obj.optString("id");
				} else if (obj.optString("categoryNo").length() > 0) {
					categoryId = obj.optString("id");
					categoryButton.setText(obj.optString("categoryName"));
				} else if (obj.optString("brandNo").length() > 0) {
					brandId = obj.optString("id");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == 12) {
			// Only the first picture relabels the button, since imageChanged becomes true below.
			if (!imageChanged) {
				confirmButton.setText("上传");
			}
			try {
				photo = scaleAndCrop(
						ImageLoader.getInstance().loadImageSync(
								"file://"
										+ imageDir
										+ "goods.jpg"),
						500);
				// saveBitmap overwrites goods.jpg with the cropped square and recycles it, so the
				// display below reads the file rather than the bitmap.
				this.saveBitmap(photo);
				if (photo != null) {
					ImageLoader.getInstance().displayImage(
							"file://"
									+ imageDir
									+ "goods.jpg",
							cameraImage, displayOptions,
							new GoodsArchivesImageListener(this));
				}
				photo.recycle();
				System.gc();
				imageChanged = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsmaintain);
		context = this;
		// A missing Intent is replaced with an empty one, so intent is non-null from here on.
		intent=this.getIntent();
		if(intent==null){
			intent=new Intent();
		}
		MyBack back=new MyBack();
		back.back((Button) findViewById(R.id.leftButton), this);
		String dataList = getIntent().getStringExtra("dataListItem");
		priceCheckBox = (CheckBox)findViewById(R.id.CheckBox);
		detailLayout = (LinearLayout)findViewById(R.id.linearLayout1);
        cameraImage = ((ImageView) findViewById(R.id.camera_img_zt));
        confirmButton = ((TextView) findViewById(R.id.tv_queding));
		File goodsCoverParent = new File(imageDir + "/DisplayImageOptions");
		File goodsCover = new File(goodsCoverParent,
				"Universal Image Loader @#&=+-_.,!()~'%20.png");
		if (!goodsCover.exists()) {
			this.downloadImage(goodsCover);
		}
		// With caching off, each display of the reused goods.jpg path reads the current file
		// instead of an earlier copy.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent)
				.showImageOnFail(R.color.transparent).cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		try {
			this.goodsNameEdit = ((EditText) findViewById(R.id.goodsName));
			this.categoryButton = ((Button) this.findViewById(R.id.category));
			titleView = ((TextView) findViewById(R.id.biaoti));
			this.priceEdit = ((EditText) findViewById(R.id.salesPrice));
			// databoolUpdate fills the form from dataListItem, databoolAdd retitles the screen and
			// sets the default spec, and any other value leaves the form empty.
			String dataInfo=intent.getStringExtra("databool");
			
			if(dataInfo.equals("databoolUpdate")){
				goodsInfo = new JSONObject(dataList);
				goodsNameEdit.setText((goodsInfo.optString("goodsName")));
				this.categoryButton.setText(goodsInfo
						.optString("categoryName"));
				this.priceEdit.setText(goodsInfo.optString("salesPrice"));
				
				// oprice Y checks the box and hides the detail area and its divider line; any
				// other value shows them.
				if(goodsInfo.optString("oprice").equals("Y")){
					priceCheckBox.setChecked(true);
					detailLayout.setVisibility(View.GONE);
					findViewById(R.id.layout_line_id).setVisibility(View.GONE);
				}else{
					priceCheckBox.setChecked(false);
					detailLayout.setVisibility(View.VISIBLE);
					findViewById(R.id.layout_line_id).setVisibility(View.VISIBLE);
				}
				
				// files_path is appended to the API base URL to form the image address.
				ImageLoader.getInstance().displayImage(
						ApiClient.getBaseUrl()+
						goodsInfo.optString("files_path"), cameraImage,
						displayOptions, new GoodsMaintainImageListener(this));

				//放入表头参数
				goodsData.put("goodsNo", goodsInfo.optString("goodsNo"));//商品编码
				goodsData.put("goodsCode", goodsInfo.optString("goodsCode"));// 系统编码
				goodsData.put("id", goodsInfo.optString("id"));
				goodsData.put("goods", goodsInfo.optString("id"));
				goodsData.put("state", goodsInfo.optString("state_id"));
				goodsData.put("latestPrice", goodsInfo.optString("latestPrice"));//进价
				goodsData.put("salesPrice", goodsInfo.optString("salesPrice"));//零售
				goodsData.put("memberPrice", goodsInfo.optString("memberPrice"));//会员
				goodsData.put("wholesalePrice", goodsInfo.optString("wholesalePrice"));//批发

				// Seeding the ids lets an untouched picker keep the stored supplier, category and
				// brand.
				supplierId = goodsInfo.optString("supplierid");
				categoryId = goodsInfo.optString("categoryId");
				brandId = goodsInfo.optString("brandId");
				goodsData.put("goodsSpec", goodsInfo.optString("goodsSpec"));//规格
				
			}else if(dataInfo.equals("databoolAdd")){
				titleView.setText("商品增加");
				goodsData.put("goodsSpec", "无");//规格
			}
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		// Listeners are bound last, after every view they use has been looked up.
		bindListeners();
	}

	
	/**
	 * Releases the last photo and deletes the temporary goods.jpg so the next visit starts without
	 * a leftover picture.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        if(photo!=null){
        	photo.recycle();
        }
        
		try {
			File file = new File(imageDir + "goods.jpg");
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each non-null reply is posted as a Message to GoodsMaintainResultHandler; null replies are
	 * dropped.
	 */
	@Override
	public void onRquestFinsh(Object json) {
		if (json != null) {
			Message message = new Message();
			message.obj = json;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onFailure(Object json) {
		
	}
	
}
