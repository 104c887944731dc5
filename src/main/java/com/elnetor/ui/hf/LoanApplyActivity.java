/*
 * Collects a loan application: the applicant name and phone come from the "userInfo" preferences,
 * the product code from the launching intent, and the province and area from a two-wheel picker
 * dialog fed by the YunRichCity2 table. Moving the province wheel makes CountryWheelListener call
 * updateCityWheel, which reloads the city wheel, and confirming copies both names into the text
 * views. On submit, validateForm checks the fields, resolves the chosen names to a City row and
 * fills applyParams, which LoanSubmitListener then sends.
 */
package com.elnetor.ui.hf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.DecimalDigitsFilter;
import com.sh.yunrich.huishua.util.ProvinceComparator;
import com.sh.yunrich.huishua.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Several fields are package-private so the listener classes in this package can read and write
 * them directly.
 */
public class LoanApplyActivity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.tv_apply_persion)
	private TextView applyNameView;
	@ViewInject(R.id.et_number)
	EditText phoneEdit;
	@ViewInject(R.id.iv_xiugai)
	ImageView editToggle;
	@ViewInject(R.id.et_apply_money)
	private EditText moneyEdit;
	@ViewInject(R.id.et_apply_time)
	private EditText timeEdit;
	@ViewInject(R.id.et_apply_recommed)
	private EditText recommendEdit;
	@ViewInject(R.id.et_apply_loanUse)
	private EditText loanUseEdit;
	@ViewInject(R.id.btn_submit)
	Button submitButton;
	private DbUtils dbUtils;
	private List<String> provinces;
	List<String> cities;
	private ArrayAdapter<String> cityAdapter;
	@ViewInject(R.id.tv_birthprovince_name)
	TextView provinceText;
	@ViewInject(R.id.tv_birtharea_name)
	TextView areaText;
	/**
	 * Progress dialog helper; LoanApplyCallBack stops it when a submit finishes.
	 */
	MainFrameTask progressTask;
	private SharedPreferences prefs;
	private WheelView provinceWheel;
	WheelView cityWheel;
	private Context context;
	String selectedProvince;
	String selectedArea;
	/**
	 * Mirrors whether the phone field is enabled; starts false and is flipped by
	 * EditToggleListener.
	 */
	boolean editable = false;
	String productId;
	/**
	 * Reused across submits: validateForm overwrites every key each time it succeeds, so the map
	 * holds the last validated form.
	 */
	Map<String, String> applyParams = new HashMap<>();

	/**
	 * Returns the first City row whose PROVNAME and AREANAME equal the given names, or null when
	 * none matches or the query throws a DbException.
	 */
	private City findCity(String province, String area) {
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
	 * Checks phone, amount and term in that order and shows a toast for the first empty one only;
	 * recommend code and loan use may be empty. Returns true only after the names resolve to a
	 * City row and applyParams is filled.
	 */
	final boolean validateForm() {
		boolean validated = false;

		String applyName = applyNameView.getText().toString();
		String phoneNum = phoneEdit.getText().toString();
		String money = moneyEdit.getText().toString();
		String time = timeEdit.getText().toString();
		String recommend = recommendEdit.getText().toString();
		String loanUse = loanUseEdit.getText().toString();
		String province = provinceText.getText().toString();
		String area = areaText.getText().toString();

		if (TextUtils.isEmpty(phoneNum)) {
			ToastUtils.showToast(LoanApplyActivity.this, "手机号码不能为空！");
		} else if (TextUtils.isEmpty(money)) {
			ToastUtils.showToast(LoanApplyActivity.this, "申请金额不能为空！");
		} else if (TextUtils.isEmpty(time)) {
			ToastUtils.showToast(LoanApplyActivity.this, "申请期限不能为空！");
		} else {
			// The names are read from the text views, so a pair not present in the table, such as
			// text left from the layout, yields null and the choose-province toast.
			City city = findCity(province, area);
			if (city != null) {
				applyParams.put("PROVID", city.getPROVID());
				applyParams.put("AREAID", city.getAREAID());
				applyParams.put("APPLYNAME", applyName);
				applyParams.put("USRMP", phoneNum);
				applyParams.put("APPLYAMT", money);
				applyParams.put("LOANTIMELIMIT", time);
				// USEDATE is always sent as an empty string.
				applyParams.put("USEDATE", "");
				applyParams.put("LOANUSE", loanUse);
				applyParams.put("LOANPRODID", productId);
				applyParams.put("RECOMDCODE", recommend);
				applyParams.put("VER", "66");
				validated = true;
			} else {
				Toast.makeText(this, "请选择省市", Toast.LENGTH_SHORT).show();
			}
		}
		return validated;
	}

	/**
	 * Reads the province wheel's index, reloads cities for that province and gives the city wheel
	 * a fresh adapter.
	 */
	final void updateCityWheel() {
		int pCurrent = provinceWheel.getCurrentItem();
		selectedProvince = provinces.get(pCurrent);
		loadCities();
		String[] cityArray = listToArray(cities);
		if (null == cityArray) {
			cityArray = new String[1];
			cityArray[0] = "";
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, cityArray));
		// Resetting to index 0 keeps the city index inside the new list: a previous index of 5
		// against a province with three areas would point past the end when ConfirmCityListener
		// reads cities.
		cityWheel.setCurrentItem(0);
	}

	private void loadCities() {
		// Clearing first keeps the shared list equal to the areas of selectedProvince only;
		// ConfirmCityListener indexes into it.
		cities.clear();
		try {
			SqlInfo sql = new SqlInfo("SELECT AREANAME from YunRichCity2 where PROVNAME = ?",
					String.valueOf(selectedProvince));
			Cursor cursor = dbUtils.execQuery(sql);
			while (cursor.moveToNext()) {
				String cityName = cursor.getString(0);
				cities.add(cityName);
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void loadProvinces() {
		provinces.clear();
		try {
			SQLiteDatabase database = dbUtils.getDatabase();
			// A closed database makes the helper be fetched again from the application before
			// querying.
			if (!database.isOpen()) {
				dbUtils = HuiShuaApp.getInstance().getDbUtils();
			}
			String sql = "SELECT distinct (PROVNAME) from YunRichCity2";
			Cursor cursor = dbUtils.execQuery(sql);
			List<String> otherProvinces = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String pName = cursor.getString(0);
				provinces.add(pName);
			}
			// Order comes from ProvinceComparator; wheel indices map straight onto this list, so
			// the sort must finish before the adapter is built.
			Collections.sort(provinces, new ProvinceComparator());
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call inflates a new dialog and replaces both wheel fields, so the listeners always act
	 * on the wheels of the latest dialog; provinces must load before the province adapter is
	 * built.
	 */
	private void showCityPicker() {
		loadProvinces();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View dialog = LayoutInflater.from(context).inflate(R.layout.citypicker, null);
		TextView title = (TextView) dialog.findViewById(R.id.tv_alerttitle);
		title.setTextColor(context.getResources().getColor(R.color.registercolor));
		provinceWheel = (WheelView) dialog.findViewById(R.id.country);
		cityWheel = (WheelView) dialog.findViewById(R.id.city);
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, listToArray(provinces)));
		provinceWheel.addChangingListener(new CountryWheelListener(this));
		provinceWheel.setVisibleItems(5);
		cityWheel.setVisibleItems(5);
		builder.setView(dialog);
		builder.setPositiveButton("确定", new ConfirmCityListener(this));
		builder.setNegativeButton("取消", new CancelDialogListener(this));
		Dialog dialog2 = builder.create();
		// Touches outside the dialog don't dismiss it.
		dialog2.setCanceledOnTouchOutside(false);
		dialog2.show();
		// Runs once the wheels exist to fill the city wheel for the province at index 0, since the
		// changing listener fires only when the wheel moves.
		updateCityWheel();
	}

	/**
	 * Copies into an array sized to the list, so an empty list yields a zero-length array.
	 */
	public String[] listToArray(List<String> list) {
		String[] array = new String[list.size()];
		list.toArray(array);
		return array;
	}

	/**
	 * The province and area views both open the same picker.
	 */
	@OnClick(R.id.tv_birthprovince_name)
	public void getProvice(View v) {
		showCityPicker();
	}

	@OnClick(R.id.tv_birtharea_name)
	public void getarea(View v) {
		showCityPicker();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_apply);
		// Injection needs the content view set first and must run before any injected field is
		// used below.
		ViewUtils.inject(this);
		titleView.setText("贷款申请");
		progressTask = new MainFrameTask(LoanApplyActivity.this);
		prefs = getSharedPreferences("userInfo", 0);
		// Holds the product code the activity was started with, such as HHBDD from
		// LoanProductActivity; validateForm sends it as LOANPRODID.
		productId = getIntent().getStringExtra("ProductName");
		String phoneNum = prefs.getString("PhoneNum", "");
		String grayName = prefs.getString("orgName", "");
		context = LoanApplyActivity.this;
		applyNameView.setText(grayName);
		phoneEdit.setText(phoneNum);
		backButton.setOnClickListener(new LoanApplyBackListener(this));
		moneyEdit.setFilters(new InputFilter[] { new DecimalDigitsFilter(2) });
		editToggle.setOnClickListener(new EditToggleListener(this));
		submitButton.setOnClickListener(new LoanSubmitListener(this));
		// dbUtils and both lists are set here, before any picker can open, because loadProvinces
		// and loadCities clear and fill them.
		dbUtils = HuiShuaApp.getInstance().getDbUtils();
		provinces = new ArrayList<String>();
		cities = new ArrayList<String>();
		cityAdapter = new ArrayAdapter<String>(LoanApplyActivity.this, R.layout.item_pop_city, R.id.tv_cityName, cities);
	}
}
