/*
 * Collects the first step of a merchant sign-up form: shop name, ID number, account name, bank
 * card number, province and city, plus camera photos stored as 784.jpg to 787.jpg. onCreateView
 * injects the views, opens the "SHKT1" disk cache and binds the retake labels. onActivityCreated
 * then refills fields and photo thumbnails from that cache. useCameraForPic writes the typed
 * values into the cache before it hands off to the camera. saveInfo checks the fields in a fixed
 * order and fills the caller's maps. The province and city picker reads the YunRichCity2 table
 * through dbUtils, and onTrimMemory can close that database and empty the lists the picker
 * refills.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.yunrich.huishua.HuiShuaApp;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.bean.City;
import com.sh.yunrich.huishua.ui.view.ImageDialog;
import com.sh.yunrich.huishua.util.CardNumberWatcher;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.DiskCache;
import com.sh.yunrich.huishua.util.ProvinceComparator;
import com.sh.yunrich.huishua.util.RequiredFieldHelper;
import com.sh.yunrich.huishua.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import config.SiteConfig;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * ComponentCallbacks2 adds the onTrimMemory callback, which this fragment uses to release the
 * picker lists and the database.
 */
public class FragmentSHKTPart1 extends Fragment implements ComponentCallbacks2 {
    @ViewInject(R.id.et_userName)
    private EditText et_userName;
    @ViewInject(R.id.et_account_name)
    private EditText et_account_name;
    @ViewInject(R.id.et_idCard)
    private EditText et_idCard;
    @ViewInject(R.id.et_account_num)
    private EditText et_account_num;
    @ViewInject(R.id.iv_id_z)
    private ImageView iv_id_z;
    @ViewInject(R.id.iv_id_f)
    private ImageView iv_id_f;
    @ViewInject(R.id.iv_photo)
    private ImageView iv_photo;
    @ViewInject(R.id.iv_bank)
    private ImageView iv_bankCard;
    @ViewInject(R.id.tv_birthprovince_name)
    TextView tv_province_name;
    @ViewInject(R.id.tv_birtharea_name)
    TextView tv_area_name;
    @ViewInject(R.id.tv_text_id)
    private TextView tv_text_id;
    @ViewInject(R.id.tv_text_id_f)
    private TextView tv_text_id_f;
    @ViewInject(R.id.tv_text_photo)
    private TextView tv_text_photo;
    @ViewInject(R.id.tv_text_bank)
    private TextView tv_text_bank;

    /**
     * Distinct PROVNAME values, sorted with ProvinceComparator; rebuilt on every picker open and
     * indexed by the province wheel's position.
     */
    private List<String> allProvice;
    /**
     * Cities of currentPro; cleared and refilled by initCity. The same list instance is passed to
     * cityAdapter.
     */
    List<String> allCites;
    private WheelView mProvince;
    WheelView mCity;
    private ArrayAdapter<String> cityAdapter;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Cache for typed values and photo flags, opened under the "SHKT1" name in onCreateView.
     */
    DiskCache cache;

    /**
     * Only used as the target folder for the asset copy started in onCreateView.
     */
    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunrich/GoodsImg/";
    private final static String TEST_FILE_NAME = "Universal Image Loader @#&=+-_.,!()~'%20.png";
    private DbUtils dbUtils;
    /**
     * Only the first camera launch copies the form fields into the cache; the flag is cleared
     * after any launch attempt, even a failed one.
     */
    private boolean isFirstPhoto = true;
    String account_num,idCard,account_name,province_name,area_name,userName;
    DisplayImageOptions options;
    /**
     * Province name chosen on the wheel; set by updateCities and used as the query parameter in
     * initCity.
     */
    String currentPro; //类成员变量

    String currentCity;//市类成员变量
    
    /**
     * Counts submissions whose card number failed the Luhn check. Once it reaches 2, saveInfo no
     * longer runs that check and goes on to the later checks.
     */
    private int isFirstSend = 0;
    /**
     * Card number from the first failed submission, compared with the one entered for the second.
     */
    private String oldNumber = "";
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null)   
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_shkt_one, null);
        ViewUtils.inject(this,content);
        if(getActivity()!=null) {
            // Read in saveInfo for the "manufacturer" and "DeviceSN" values; left null if no
            // activity is attached yet.
            sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            editor = sp.edit();
        }
        cache = DiskCache.open(getActivity(), "SHKT1");
        // Restores the shop name from saved state; onActivityCreated runs later and replaces it
        // when the cache holds a non-empty CARDNAME.
        if(savedInstanceState!=null){
            String name = savedInstanceState.getString("name");
            et_userName.setText(name);
        }
        dbUtils = HuiShuaApp.getInstance().getDbUtils();
        allProvice = new ArrayList<String>();
        allCites = new ArrayList<String>();
        // The adapter wraps allCites itself, so refills by initCity show up through it without
        // building a new adapter.
        cityAdapter = new ArrayAdapter<String>(getActivity(),R.layout.item_pop_city,R.id.tv_cityName,allCites);
        //设置TextWatcher 动态空格
        et_account_num.addTextChangedListener(new CardNumberWatcher(et_account_num));
        // Binds the no-argument takePhoto overload, which attaches the retake listeners, not the
        // click handler takePhoto(View).
        takePhoto();
        //图片加载设置
        File files = new File(path+"/DisplayImageOptions",TEST_FILE_NAME);
        if(!files.exists()){
            copyTestImageToSdCard(files);
        }
        // Memory and disk caching are off, so each display reads the file again and a retake saved
        // under the same path shows the new photo.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.color.transparent) //设置图片在下载期间显示的图片
        .showImageForEmptyUri(R.color.transparent)//设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.color.transparent)  //设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(false) //是否启用内存缓存
        .cacheOnDisk(false) //是否启用硬盘缓存
        .considerExifParams(true) //是否解析图片的原始EXIF信息
        .displayer(new RoundedBitmapDisplayer(5))
        .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
        .build();
        return content;
    }

    /**
     * 拷贝图片到SD卡方法
     */
    private void copyTestImageToSdCard(final File file){
        // Copying runs on a background thread so the asset I/O stays off the UI thread.
        new Thread(new AssetCopyTask(this,file)).start();
    }

    /**
     * Province and city rows open the same picker, which sets both values together.
     */
    @OnClick(2131624251)
    public void getProvice(View view) {
        showCityPicker();
    }

    @OnClick(2131624252)
    public void getArea(View view) {
        showCityPicker();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Values written by useCameraForPic; keys that have expired or were never stored give
        // empty results and leave the fields as they are.
        userName = cache.get("CARDNAME");
        account_num = cache.get("CARDNO");
        idCard = cache.get("CERTID");
        account_name = cache.get("MERNAME");
        area_name = cache.get("AREAID");
        province_name = cache.get("PROVID");
        // A value of "1" under a request-code key marks that photo as taken, and setTakeImageText
        // then restores its label and thumbnail.
        String img784 = cache.get("784"); //是否有拍照
        String img785 = cache.get("785");
        String img786 = cache.get("786");
        String img787 = cache.get("787");
        if(!TextUtils.isEmpty(userName)){
            et_userName.setText(userName);
        }
        if(!TextUtils.isEmpty(account_name)){
            et_account_name.setText(account_name);
        }
        if(!TextUtils.isEmpty(account_num)){
            et_account_num.setText(account_num);
        }
        if(!TextUtils.isEmpty(idCard)){
            et_idCard.setText(idCard);
        }
        if(!TextUtils.isEmpty(province_name)){
            tv_province_name.setText(province_name);
        }
        if(!TextUtils.isEmpty(area_name)){
            tv_area_name.setText(area_name);
        }
        if("1".equals(img784)){
            setTakeImageText(784);
        }
        if("1".equals(img785)){
            setTakeImageText(785);
        }
        if("1".equals(img786)){
            setTakeImageText(786);
        }
        if("1".equals(img787)){
            setTakeImageText(787);
        }


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    /**
     * Only the first failing check is reported. It returns true only when all fields pass, the
     * province and city resolve to a City row, and the ID front, ID back and personal photo labels
     * all show the retake text. The bank card photo (787) is not required here. On success map
     * gets the form values and files gets the three photo files.
     */
    public boolean saveInfo(Map<String,String> map, Map<String,File> files){
    	boolean isCompelte = false;
        userName = et_userName.getText().toString();
        idCard = et_idCard.getText().toString();
        account_name = et_account_name.getText().toString();
        account_num = et_account_num.getText().toString();
        province_name = tv_province_name.getText().toString();
        area_name = tv_area_name.getText().toString();
        if(TextUtils.isEmpty(userName)){
            RequiredFieldHelper.markRequired(et_userName, "店铺名不能为空！");
        }else if(userName.length()>20){
            RequiredFieldHelper.markRequired(et_userName, "店铺名太长!");
            Toast.makeText(getActivity(), "店铺名在20字以内!", Toast.LENGTH_SHORT).show();
        }else if (!CommonUtils.isValidSerial(idCard)) {
            RequiredFieldHelper.markRequired(et_idCard, "身份证号码不正确！");
        } else if(!CommonUtils.isValidLuhn(account_num) && isFirstSend < 2 ){
        	if(isFirstSend == 0){
        		et_account_num.setText("");
                RequiredFieldHelper.markRequired(et_account_num,"银行卡卡号不正确！");
                oldNumber = account_num;
        	}else if(!oldNumber.equals(account_num)){
        		Toast.makeText(getActivity(), "前后两次输入的卡号不一致，请检查后提交！", Toast.LENGTH_LONG).show();
        	}
        	isFirstSend ++;
        } else if(TextUtils.isEmpty(account_name)){
            RequiredFieldHelper.markRequired(et_account_name, "账户名不能为空！");
        } else if(TextUtils.isEmpty(account_num)){
            RequiredFieldHelper.markRequired(et_account_num, "银行卡号不能为空！");
        }else{
        	// Null means no matching row or a database error, and the user is then asked to pick a
        	// province and city.
        	City areaId = getAreaCode(province_name,area_name);//得到省市编号
        	if(areaId!=null){
              map.put("PROVID", areaId.getPROVID());
              map.put("AREAID", areaId.getAREAID());
              map.put("MERNAME", account_name);
              map.put("CERTID", idCard);
              map.put("CARDNAME", userName);
              // Strips the spaces the card watcher inserts while typing.
              map.put("CARDNO", account_num.replaceAll(" ", "")); //去空格
              // Defaults apply when the preferences hold no value for these keys.
              map.put("FACTORY", sp.getString("manufacturer", "XDL"));
              map.put("MACHINENO", sp.getString("DeviceSN", "00000000"));
            // Whether a photo exists is judged by the label text set in setTakeImageText, not by
            // checking the file.
            if("点击重拍".equals(tv_text_id.getText().toString())){
                files.put("CERTPICPROS", new File(SiteConfig.imageDir, "784.jpg"));
                if("点击重拍".equals(tv_text_id_f.getText().toString())) {
                    files.put("CERTPICCONS", new File(SiteConfig.imageDir, "785.jpg"));
                    if("点击重拍".equals(tv_text_photo.getText().toString())){
                            files.put("PERPHOTO", new File(SiteConfig.imageDir, "786.jpg"));
                            isCompelte = true;
                    }else{
                        ToastUtils.showToast(getActivity(), "个人照片未拍！");
                    }
                }else {
                    ToastUtils.showToast(getActivity(), "身份证反面照未拍！");
                }
            }else {
                ToastUtils.showToast(getActivity(), "身份证正面照未拍！");
            }
        	}else{
        		Toast.makeText(getActivity(), "请选择省市",Toast.LENGTH_SHORT).show();
        	}
        } 
        return isCompelte;
    }


    @SuppressWarnings("deprecation")
    private void showCityPicker(){
        initProvice();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View alertView = LayoutInflater.from(getActivity())
                .inflate(R.layout.citypicker,null);
        TextView TV_ALERT = (TextView) alertView.findViewById(R.id.tv_alerttitle);
        TV_ALERT.setTextColor(getActivity().getResources().getColor(R.color.registercolor));
        mProvince = (WheelView) alertView.findViewById(R.id.country);
        mCity = (WheelView) alertView.findViewById(R.id.city);
        mProvince.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), toStringArray(allProvice)));
        //设置监听
        mProvince.addChangingListener(new Part1CityWheelListener(this));
        //设置可见行数
        mProvince.setVisibleItems(5);
        mCity.setVisibleItems(5);
        builder.setView(alertView);
        // Confirm and cancel listeners receive this fragment so they can reach its wheels and
        // lists.
        builder.setPositiveButton("确定", new Part1CityConfirmListener(this));
        builder.setNegativeButton("取消", new Part1CityCancelListener(this));
        Dialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        //设置省，市
        updateCities();
    }

    /**
     * Reads the province wheel's index, reloads that province's cities and resets the city wheel
     * to its first entry, so a city from a previous province is never left selected.
     */
    final void updateCities() {
        int pCurrent = mProvince.getCurrentItem();
        currentPro = allProvice.get(pCurrent); //获取当前省份
        initCity();//根据省份获取对应的市
        String[] citiesArray = toStringArray(allCites);
        if(citiesArray==null){
            citiesArray = new String[]{""};
        }
        //动态设置市的数组
        mCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), citiesArray));
        mCity.setCurrentItem(0); //默认选中第一个
    }

    private void initProvice() {
        allProvice.clear();
        try {
            // The database may have been closed by onTrimMemory; a fresh DbUtils is fetched from
            // the application in that case.
            if (!dbUtils.getDatabase().isOpen()) {
                dbUtils = HuiShuaApp.getInstance().getDbUtils();
            }
            Cursor cursor = dbUtils
                    .execQuery("SELECT distinct (PROVNAME) from YunRichCity2");
            List<String> proInfo = new ArrayList<String>();
            while (cursor.moveToNext()) {
                String priJson = cursor.getString(0);
                    allProvice.add(priJson);
            }
            //对获取的省份进行排序，给出一个排好序的省份List
            Collections.sort(allProvice, new ProvinceComparator());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    private void initCity(){
        // Clearing first keeps cities from earlier provinces from piling up in the shared list.
        allCites.clear(); //每次打开先清空
        try {
            // The province name is bound as a parameter rather than joined into the SQL text.
            Cursor cursor = dbUtils.execQuery(new SqlInfo("SELECT AREANAME from YunRichCity2 where PROVNAME = ?", String.valueOf(currentPro)));
            while (cursor.moveToNext()) {
                String cityName = cursor.getString(0);
                allCites.add(cityName);
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies into an array sized to the list; an empty list gives an empty array.
     */
    public String[] toStringArray(List<String> list) {
        String[] resArray = new String[list.size()];
        list.toArray(resArray);
        return resArray;
    }
    /**
     * On the first call it stores each non-empty field under its cache key with expiry 300, so
     * onActivityCreated can refill the form if the fragment is rebuilt while the camera is open.
     * It then starts the capture aimed at a file named after the request code.
     */
    final void useCameraForPic(int REQUEST_CODE) {
        if(isFirstPhoto) {
            userName = et_userName.getText().toString();
            idCard = et_idCard.getText().toString();
            account_name = et_account_name.getText().toString();
            account_num = et_account_num.getText().toString();
            province_name = tv_province_name.getText().toString();
            area_name = tv_area_name.getText().toString();
            // Marks that form values were saved to the cache, with the same expiry as the fields.
            cache.putWithExpiry("ISSaveCache", "Y", 300);
            if(!TextUtils.isEmpty(userName)) {
                cache.putWithExpiry("CARDNAME", userName, 300);
            }
            if(!TextUtils.isEmpty(account_name)) {
                cache.putWithExpiry("MERNAME", account_name, 300);
            }
            if(!TextUtils.isEmpty(account_num)) {
                cache.putWithExpiry("CARDNO", account_num, 300);
            }
            if(!TextUtils.isEmpty(idCard)) {
                cache.putWithExpiry("CERTID", idCard, 300);
            }
            if(!TextUtils.isEmpty(province_name)) {
                cache.putWithExpiry("PROVID", province_name, 300);
            }
            if(!TextUtils.isEmpty(area_name)) {
                cache.putWithExpiry("AREAID", area_name, 300);
            }
        }
    	//指定文件保存路径
        File adposFile = new File(SiteConfig.imageDir);
        // mkdirs also creates any missing parent folders.
        if (!adposFile.exists()) {
        	adposFile.mkdirs();// 创建文件夹
        }
        try{   
            //获取新的文件名
            File file = new File(SiteConfig.imageDir,REQUEST_CODE+".jpg");
            if(!file.exists()) {
                file.createNewFile();
            }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定存储路径，这样就可以保存原图了
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
        // Started from the activity, so the result and this request code are delivered to the
        // activity, not to this fragment.
        getActivity().startActivityForResult(intent, REQUEST_CODE);
        }catch(Exception e){
	    e.printStackTrace();
            // Any failure while preparing the file or starting the camera is shown to the user
            // with its message.
            ToastUtils.showToast(getActivity(), "EXTRA_OUTPUT:"+e.getMessage());
	}
        isFirstPhoto = false;
    }

    /**
     * 设置重拍的点击监听
     */
    private void takePhoto() {
        // Each label gets a listener carrying its photo's request code: 784 ID front, 785 ID back,
        // 786 personal photo, 787 bank card.
        tv_text_id.setOnClickListener(new PhotoRetakeClickListener(this,784));
        tv_text_id_f.setOnClickListener(new PhotoRetakeClickListener(this,785));
        tv_text_photo.setOnClickListener(new PhotoRetakeClickListener(this,786));
        tv_text_bank.setOnClickListener(new PhotoRetakeClickListener(this,787));
    }

    /**
     * 从图片文件中加载缩略图
     */
    private void setScaleImage(ImageView iv,String path){
        // The name is joined into a file URI, so "785" loads imageDir + "785.jpg" with the display
        // options from onCreateView.
        ImageLoader.getInstance().displayImage("file:///" + SiteConfig.imageDir + path + ".jpg", iv, options, new Part1ImageLoadListener(this));
    }
    public void setTakeImageText(int REQUEST_CODE) {
        // Each known code sets its label to the retake text in red and loads the thumbnail; any
        // other code changes nothing.
        switch (REQUEST_CODE) {
	        case 784:
	        	tv_text_id.setText("点击重拍");
	            tv_text_id.setTextColor(Color.RED);
	        	setScaleImage(iv_id_z, "784");
	        	break;
	        case 785:
	        	tv_text_id_f.setText("点击重拍");
	            tv_text_id_f.setTextColor(Color.RED);
	        	setScaleImage(iv_id_f, "785");
	        	break;
	        case 786:
	        	tv_text_photo.setText("点击重拍");
	            tv_text_photo.setTextColor(Color.RED);
	        	setScaleImage(iv_photo, "786");
	        	break;
	        case 787:
	        	tv_text_bank.setText("点击重拍");
	            tv_text_bank.setTextColor(Color.RED);
	        	setScaleImage(iv_bankCard, "787");
	        	break;
	        }
	 }
    @OnClick(R.id.camera_id_z)
    public void takeIdCard_z(View view){
        // Once a photo is taken, tapping the camera area opens a preview, and a retake goes
        // through the label's listener instead.
        if ("点击重拍".equals(tv_text_id.getText().toString())) {
            seeImage(SiteConfig.imageDir+"784.jpg","身份证正面");
        }else {
            useCameraForPic(784);
        }
    }


    @OnClick(R.id.camera_id_f)
    public void takeIdCard_f(View view){
        if ("点击重拍".equals(tv_text_id_f.getText().toString())) {
            seeImage(SiteConfig.imageDir+"785.jpg","身份证反面");
        }
        else
            useCameraForPic(785);
    }

    @OnClick(R.id.camera_photo)
    public void takePhoto(View view){
        if ("点击重拍".equals(tv_text_photo.getText().toString())) {
            seeImage(SiteConfig.imageDir+"786.jpg","本人照片");
        }
        else
            useCameraForPic(786);
    }

    @OnClick(R.id.camera_bankcard)
    public void takeBankCard(View view){
        if ("点击重拍".equals(tv_text_bank.getText().toString())) {
            seeImage(SiteConfig.imageDir+"787.jpg","银行卡正面");
        }
        else
            useCameraForPic(787);
    }


    @SuppressWarnings("deprecation")
    private void seeImage(String path,String title){
    	ImageDialog imageDialog = new ImageDialog();
    	if(imageDialog.getDialog()==null||!imageDialog.getDialog().isShowing()) {
    		Bundle bundle = new Bundle();
    		bundle.putString("Title", title);
    		bundle.putString("ImagePath", path);
    	    imageDialog.setArguments(bundle);
    		imageDialog.setCancelable(true);
    		imageDialog.show(getActivity().getSupportFragmentManager(), "ImageDialog");
    	}
    }
    /**
     * Looks up the first City row whose PROVNAME and AREANAME both match, after reopening the
     * database if it was closed.
     */
    private City getAreaCode(String prov,String area){
    	City city = null;
    	if (!dbUtils.getDatabase().isOpen()) {
            dbUtils = HuiShuaApp.getInstance().getDbUtils();
        }
        Selector selector = Selector.from(City.class);
        selector.where("PROVNAME", "=", prov).and("AREANAME", "=", area);
	    try {
	    	city = dbUtils.findFirst(selector);
	    } catch (DbException e) {
	    	e.printStackTrace();
	    }
        return city;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ToastUtils.showToast(getActivity(),"onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        // At RUNNING_LOW and above, the lists are emptied and the database is closed. Opening
        // the picker afterwards refills the lists; getAreaCode and
        // initProvice reopen the database.
        if(level>=TRIM_MEMORY_RUNNING_LOW){
            ToastUtils.showToast(getActivity(),"onTrimMemory");
            dbUtils.close();
            allProvice.clear();
            allCites.clear();
        }
    }
}
