/*
 * Collects the second page of a merchant application: two registration numbers, a business
 * address, a province and area pair from a local city table, and two photos. Before the
 * photo-source dialog opens, the typed values are written to a disk cache. onActivityCreated
 * restores them, and it also redraws any photo whose marker key in the same cache reads "1".
 * saveInfo checks the fields in a fixed order, stops at the first gap, and fills the caller's text
 * and file maps. The province and area views open one shared wheel dialog, and updateCities
 * refills its city wheel from the database for the selected province.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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
import com.sh.yunrich.huishua.ui.view.DialogSelect;
import com.sh.yunrich.huishua.ui.view.ImageDialog;
import com.sh.yunrich.huishua.util.DiskCache;
import com.sh.yunrich.huishua.util.ProvinceComparator;
import com.sh.yunrich.huishua.util.RequiredFieldHelper;
import config.SiteConfig;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class FragmentSHKTPart2 extends Fragment {
    @ViewInject(R.id.et_swdjz)
    private EditText et_swdjz;
    @ViewInject(R.id.et_yyzz)
    private EditText et_yyzz;
    /**
     * currentPro is set by updateCities and is the bound parameter of the area queries in initCity
     * and initArea.
     */
    String currentCity;
    String currentPro;
    private DbUtils dbUtils;
    @ViewInject(R.id.et_jydz)
    private EditText et_jydz;
    /**
     * Null until setTakeImageText gets a path for slot 788; saveInfo refuses to finish while this
     * is null.
     */
    private File yyzzImage = null;
    private String yyzzPath = null;
    /**
     * Same role for slot 789; saveInfo reports it as the premises photo.
     */
    private File swdjzImage = null;
    private String swdjzpath = null;
    private SharedPreferences sp;
    private DiskCache aCache;
    /**
     * Snapshot of the form text, refilled from the views in alertSelectDialog and from the cache
     * in onActivityCreated.
     */
    String swdjz, yyzz, jydz, province_name, area_name;
    @ViewInject(R.id.iv_yyzz)
    private ImageView iv_yyzz;
    @ViewInject(R.id.iv_swdjz)
    private ImageView iv_swdjz;
    @ViewInject(R.id.tv_text_yyzz)
    private TextView tv_text_yyzz;
    @ViewInject(R.id.tv_text_swdjz)
    private TextView tv_text_swdjz;
    @ViewInject(R.id.tv_province_name)
    TextView tv_province_name;
    @ViewInject(R.id.tv_area_name)
    TextView tv_area_name;
    WheelView mCity;
    private WheelView mProvince;
    private ArrayAdapter<String> cityAdapter;
    private List<String> allProvice;
    /**
     * Backs cityAdapter; initCity and initArea clear and refill this same list object rather than
     * replacing it, so the adapter keeps seeing it.
     */
    List<String> allCites = null;

    /**
     * Slot 788 drives the yyzz label and thumbnail, and 789 drives the swdjz pair; any other value
     * does nothing. Changing the label to "点击重选" is what later switches the click handlers from
     * picking a source to previewing. A null path keeps the earlier File, but the thumbnail is
     * still reloaded, always from SiteConfig.imageDir plus the slot number and ".jpg", not from
     * path.
     */
    public void setTakeImageText(int cardSide, String path) {
        switch (cardSide) {
            case 788:
                tv_text_yyzz.setText("点击重选");
                tv_text_yyzz.setTextColor(Color.RED);
                if (path != null) {
                    yyzzImage = new File(path);
                }
                setScaleImage(iv_yyzz, "788");
                break;
            case 789:
                tv_text_swdjz.setText("点击重选");
                tv_text_swdjz.setTextColor(Color.RED);
                if (path != null) {
                    swdjzImage = new File(path);
                }
                setScaleImage(iv_swdjz, "789");
                break;
        }
    }

    /**
     * Saves the current form into the cache before leaving for the photo picker so
     * onActivityCreated can restore it; each entry gets expiry value 5 * 60 = 300. AREAID and
     * PROVID hold the displayed names, not codes, which is why the restore puts them straight back
     * into the text views.
     */
    final void alertSelectDialog(int cardSide) {
        swdjz = et_swdjz.getText().toString();
        yyzz = et_yyzz.getText().toString();
        province_name = tv_province_name.getText().toString();
        area_name = tv_area_name.getText().toString();
        jydz = et_jydz.getText().toString();
        aCache.putWithExpiry("TAXREGCODE", swdjz, 5 * 60);
        aCache.putWithExpiry("BUSIREGCODE", yyzz, 5 * 60);
        aCache.putWithExpiry("BUSIADDR", jydz, 5 * 60);
        aCache.putWithExpiry("AREAID", area_name, 5 * 60);
        aCache.putWithExpiry("PROVID", province_name, 5 * 60);
        DialogSelect dialogSelect = new DialogSelect();
        Bundle bundle = new Bundle();
        // The slot number travels to DialogSelect under "ButtonId" so the chosen photo can be
        // routed back to the same slot.
        bundle.putInt("ButtonId", cardSide);
        dialogSelect.setArguments(bundle);
        dialogSelect.show(getFragmentManager(), "DialogSelect");
    }

    /**
     * After a photo is set, a tap shows it full size instead of reopening the picker; if the label
     * says "点击重选" but no File exists yet, the tap does nothing.
     */
    @OnClick(R.id.tv_text_yyzz)
    public void takeIdCard_f(View view) {
        if ("点击重选".equals(tv_text_yyzz.getText().toString())) {
            if (yyzzImage != null)
                seeImage(yyzzImage.getAbsolutePath(), "营业执照照片");
        } else {
            alertSelectDialog(788);
        }
    }

    /**
     * Same pattern for slot 789; the preview is titled as the business premises photo.
     */
    @OnClick(R.id.tv_text_swdjz)
    public void takePhoto(View view) {
        if ("点击重选".equals(tv_text_swdjz.getText().toString())) {
            if (swdjzImage != null)
                seeImage(swdjzImage.getAbsolutePath(), "经营场所照片");
        } else {
            alertSelectDialog(789);
        }
    }

    /**
     * The title and file path reach ImageDialog only through its arguments Bundle.
     */
    private void seeImage(String filePath, String title) {
        ImageDialog dialog = new ImageDialog();
        if (dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", title);
            bundle.putString("ImagePath", filePath);
            dialog.setArguments(bundle);
            dialog.show(getActivity().getSupportFragmentManager(), "ImageDialog");
        }
    }

    DisplayImageOptions options;

    private void setScaleImage(ImageView view, String name) {
        ImageLoader.getInstance().displayImage("file:///" + SiteConfig.imageDir + name + ".jpg", view, options, new Part2ImageLoadListener(this));
    }

    /**
     * Runs after onCreateView, so aCache and the injected views already exist here; an empty or
     * missing cached value leaves that view as it is.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swdjz = aCache.get("TAXREGCODE");
        yyzz = aCache.get("BUSIREGCODE");
        jydz = aCache.get("BUSIADDR");
        area_name = aCache.get("AREAID");
        province_name = aCache.get("PROVID");
        // Cache key "788" is read into swdjzStr but drives the 788 (yyzz) branch below, and "789"
        // drives 789 (swdjz). These calls pass the photo file under SiteConfig.imageDir that the
        // preview also reads.
        String swdjzStr = aCache.get("788");
        String yyzzStr = aCache.get("789");
        if (!TextUtils.isEmpty(swdjz)) {
            et_swdjz.setText(swdjz);
        }
        if (!TextUtils.isEmpty(yyzz)) {
            et_yyzz.setText(yyzz);
        }
        if (!TextUtils.isEmpty(jydz)) {
            et_jydz.setText(jydz);
        }
        if (!TextUtils.isEmpty(province_name)) {
            tv_province_name.setText(province_name);
        }
        if (!TextUtils.isEmpty(area_name)) {
            tv_area_name.setText(area_name);
        }
        if ("1".equals(swdjzStr)) {
            setTakeImageText(788, SiteConfig.imageDir + "788.jpg");
        }
        if ("1".equals(yyzzStr)) {
            setTakeImageText(789, SiteConfig.imageDir + "789.jpg");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ViewUtils.inject must run before any injected view field is touched below.
        View view = inflater.inflate(R.layout.fragment_shkt_two, null);
        ViewUtils.inject(this, view);

        dbUtils = HuiShuaApp.getInstance().getDbUtils();
        allProvice = new ArrayList<>();
        allCites = new ArrayList<>();
        cityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_pop_city, R.id.tv_cityName, allCites);

        // These setOnClickListener calls come after injection, so they replace whatever click
        // listener was attached to these two views at that point.
        tv_text_yyzz.setOnClickListener(new AreaSelectClickListener(this, 788));
        tv_text_swdjz.setOnClickListener(new AreaSelectClickListener(this, 789));

        sp = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        // The cache must be opened here because onActivityCreated reads it next; "SHKT1" names the
        // cache, and alertSelectDialog writes to the same one.
        aCache = DiskCache.open(getActivity(), "SHKT1");
        // Built before any setScaleImage call; loading, empty and failure states all show a
        // transparent placeholder, and RGB_565 halves memory per pixel compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.transparent)
                .showImageForEmptyUri(R.color.transparent)
                .showImageOnFail(R.color.transparent)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(5))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return view;
    }

    /**
     * Returns false at the first missing item after marking the field or showing a toast. The maps
     * may already hold earlier entries by then: with an empty address, mapParam still contains
     * TAXREGCODE and BUSIREGCODE. Checks run in this order: tax code, licence number, address,
     * province and area lookup, licence photo, premises photo, then the POS id saved under
     * "HuiShua_posid". True comes back only when every check passes, and APPLYTYPE is always
     * "MPOS".
     */
    public boolean saveInfo(Map<String, String> mapParam, Map<String, File> mapFileParams) {
        boolean haveInfo = false;
        String swdjz = et_swdjz.getText().toString();
        String yyzz = et_yyzz.getText().toString();

        String provice = tv_province_name.getText().toString();
        String areaName = tv_area_name.getText().toString();
        String jydz = et_jydz.getText().toString();

        if (TextUtils.isEmpty(swdjz)) {//税务登记证为空
            RequiredFieldHelper.markRequired(et_swdjz, "税务登记证为空！");
            return haveInfo;
        } else {
            mapParam.put("TAXREGCODE", swdjz);
        }
        if (TextUtils.isEmpty(yyzz)) {//营业执照为空
            RequiredFieldHelper.markRequired(et_yyzz, "营业执照为空！");
            return haveInfo;
        } else {
            mapParam.put("BUSIREGCODE", yyzz);
        }
        if (TextUtils.isEmpty(jydz)) {//经营地址为空
            RequiredFieldHelper.markRequired(et_jydz, "经营地址为空！");
            return haveInfo;
        } else {
            mapParam.put("BUSIADDR", jydz);
        }
        // The displayed names are turned into codes here; text that matches no table row, such as
        // an unselected placeholder, ends the save.
        City city = getAreaCode(provice, areaName);
        if (city != null) {
            mapParam.put("PROVID", city.getPROVID());
            mapParam.put("AREAID", city.getAREAID());
        } else {
            Toast.makeText(getActivity(), "请选择省市", Toast.LENGTH_SHORT).show();
            return haveInfo;
        }

        if (yyzzImage == null) {
            Toast.makeText(getActivity(), "请选择营业执照", Toast.LENGTH_SHORT).show();
            return haveInfo;
        } else {
            mapFileParams.put("BUSIREGPHOTO",yyzzImage);
        }
        if (swdjzImage == null) {
            Toast.makeText(getActivity(), "请选择经营场所图片", Toast.LENGTH_SHORT).show();
            return haveInfo;
        } else {
            mapFileParams.put("PLACEPHOTO",swdjzImage);
        }
        mapParam.put("APPLYTYPE", "MPOS");
        String posid = sp.getString("HuiShua_posid", "");
        if (TextUtils.isEmpty(posid)) {
            Toast.makeText(getActivity(), "请连接您的手刷设备", Toast.LENGTH_SHORT).show();
            return haveInfo;
        } else {
            mapParam.put("POSID", posid);
        }
        haveInfo = true;
        return haveInfo;
    }

    /**
     * Finds the first City row whose PROVNAME and AREANAME both match exactly; returns null when
     * there is no row or when the query throws DbException.
     */
    private City getAreaCode(String province, String area) {
        Selector selector = Selector.from(City.class);
        selector.where("PROVNAME", "=", province).and("AREANAME", "=", area);
        City city = null;
        try {
            city = dbUtils.findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return city;
    }

    /**
     * Clearing first means reopening the picker does not duplicate entries. dbUtils is fetched
     * again if its database was closed, and the distinct names are then sorted with
     * ProvinceComparator.
     */
    private void initProvice() {
        allProvice.clear();
        try {
            if (!dbUtils.getDatabase().isOpen()) {
                dbUtils = HuiShuaApp.getInstance().getDbUtils();
            }
            Cursor cursor = dbUtils.execQuery("SELECT distinct (PROVNAME) from YunRichCity2");
            while (cursor.moveToNext()) {
                String provice = cursor.getString(0);
                allProvice.add(provice);
            }
            cursor.close();
            Collections.sort(allProvice, new ProvinceComparator());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the area names of currentPro in query order, unsorted; the name goes in as a bound
     * argument, not spliced into the SQL.
     */
    private void initCity() {
        allCites.clear();
        try {
            Cursor cursor = dbUtils.execQuery(new SqlInfo("SELECT AREANAME from YunRichCity2 where PROVNAME = ?", currentPro));
            while (cursor.moveToNext()) {
                String city = cursor.getString(0);
                allCites.add(city);
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same query as initCity, but the result is sorted with ProvinceComparator.
     */
    private void initArea() {
        allCites.clear();
        try {
            Cursor cursor = dbUtils.execQuery(new SqlInfo("SELECT AREANAME from YunRichCity2 where PROVNAME = ?", currentPro));
            while (cursor.moveToNext()) {
                String city = cursor.getString(0);
                allCites.add(city);
            }
            cursor.close();
            Collections.sort(allCites, new ProvinceComparator());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses menu visibility as the signal that this page is hidden and collapses the root view to
     * GONE; before the view exists, only the superclass state changes.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The province and area views open the same two-wheel picker, so both values are chosen
     * together.
     */
    @OnClick({R.id.tv_province_name})
    public void getProvice(View view) {
        showCityPicker();
    }

    @OnClick({R.id.tv_area_name})
    public void getArea(View view) {
        showCityPicker();
    }

    /**
     * Provinces must be loaded before the adapter is built from them. updateCities runs after
     * show, which fills the city wheel for whichever province item is current.
     */
    private void showCityPicker() {
        initProvice();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View areView = LayoutInflater.from(getActivity()).inflate(R.layout.citypicker, null);
        mProvince = (WheelView) areView.findViewById(R.id.country);
        mCity = (WheelView) areView.findViewById(R.id.city);
        TextView tv_alerttitle = (TextView) areView.findViewById(R.id.tv_alerttitle);
        tv_alerttitle.setTextColor(getActivity().getResources().getColor(R.color.registercolor));
        ArrayWheelAdapter<String> proviceArrayWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), toStringArray(allProvice));

        mProvince.setViewAdapter(proviceArrayWheelAdapter);
        mProvince.addChangingListener(new Part2CityWheelListener(this));
        mProvince.setVisibleItems(5);
        mCity.setVisibleItems(5);

        builder.setView(areView);
        builder.setPositiveButton("确定", new Part2CityConfirmListener(this));
        builder.setNegativeButton("取消", new Part2CityCancelListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        updateCities();
    }

    /**
     * Called once when the picker opens and again through the province wheel's listener; each call
     * reloads allCites for the selected province and resets the city wheel to item 0.
     */
    final void updateCities() {
        int currenProviceIndex = mProvince.getCurrentItem();
        currentPro = allProvice.get(currenProviceIndex);
        initCity();
        String[] cities = toStringArray(allCites);
        if (cities == null) {
            cities = new String[1];
            cities[0] = "";
        }
        ArrayWheelAdapter<String> cityWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), cities);
        mCity.setViewAdapter(cityWheelAdapter);
        mCity.setCurrentItem(0);
    }

    /**
     * The array is sized to the list, so toArray fills it in place; an empty list gives a
     * zero-length array.
     */
    public String[] toStringArray(List<String> stringArray) {
        String[] string = new String[stringArray.size()];
        stringArray.toArray(string);
        return string;
    }
}
