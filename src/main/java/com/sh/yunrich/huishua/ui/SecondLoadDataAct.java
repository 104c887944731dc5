/*
 * Form for supplementary merchant documents. It builds field rows from ShopConstants labels and
 * type codes, drops rows whose FLAG bits are off, and shows the rest through
 * PingAnListViewAdapter. On Next it validates the rows and posts them as JSON to the
 * merchant-apply API. Each row is a map that the adapter and onActivityResult write into and that
 * fillFormMap reads back. showMessage undoes the busy state, and the request callback reaches it
 * through deliverMessage.
 */
package com.sh.yunrich.huishua.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sh.yunrich.huishua.HuiShuaApp;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.adapter.PingAnListViewAdapter;
import com.sh.yunrich.huishua.bean.City;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.ParamBuilder;
import config.ShopConstants;
import net.ApiClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 补件申请行数据显示的实现
 *
 */
public class SecondLoadDataAct extends FragmentActivity implements View.OnClickListener{

	private ListView listView;
	private Button nextButton;
	SharedPreferences prefs;
	private LinearLayout backLayout;
	private List<Map<String, Object>> itemList = null;
	private DbUtils dbUtils;
	private Context context;
	private PingAnListViewAdapter adapter;
	private MainFrameTask progressTask;
	
	
	/**
	 * Returns the first City row whose province and area names both match. A database error is
	 * printed and treated as no match, so the result is null.
	 */
	private City findCity(String provName, String areaName) {
		Selector selector  = Selector.from(City.class);
		selector.where("PROVNAME", "=", provName).and("AREANAME", "=", areaName);
		City city = null;
		try {
			city = dbUtils.findFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return city;
	}

	/**
	 * 根据ItemKey获取字段名称
	 */
	private String getFieldName(int position) {
		// ItemKey is a string of two-digit field indices built in filterItemsByFlag, and taking
		// the remainder by 100 keeps the last pair. For example, key "0203" parses to 203, and 203
		// % 100 = 3, which gives CERTPICCONS after upper-casing.
		int itemKey = Integer.parseInt( (String)itemList.get(position).get("ItemKey") ) % 100;
		String[] fieldName = { "StaffName", "CertId", "CertPicPros", "CertPicCons", "MerDealPhoto", "MerQuesPhoto", 
				"MerName", "BusiRegCode", "BusiAddr", "BusiRegExpire", "BusiRegPhoto", "TaxRegCode", "TaxRegPhoto",
				"ProvId", "AreaId", "TownId", "StreetId", "PlaceInnerPhoto", "PlaceOutPhoto", "PlacePhoto", "StaffMp",
				"MerTypeName", "IndustryName", "CardAcctType", "CardId", "CardName", "-", "BankId", 
				"ClicCertPhoto", "CardId", "CardName", "-", "BankId" };
		return fieldName[itemKey].toUpperCase();
	}

	//供回调类调用
	static void deliverMessage(SecondLoadDataAct activity, String message) {
		activity.showMessage(message);
	}

	private boolean validateInput()
	{
		boolean numberFlag = false;
		boolean napIllegleFlag = false;
		int k = 0;
		// Scans rows in order and stops at the first row that is not marked filled
		// (ItemNumberFlag) or whose text fails CommonUtils.isValidText. Rows at positions 0 and 17
		// are never checked.
		for (k= 0; k< itemList.size(); k++)
		{
			int position = (Integer)itemList.get(k).get("ItemPosition");
			if (position == 0)
				continue;
			if (position == 17)
				continue;
			numberFlag = (Boolean)itemList.get(k).get("ItemNumberFlag") ;
			if (!numberFlag)
				break;
			String inputStr = (String)itemList.get(k).get("ItemInputInfor");
			//如果输入信息正确，则检查输入信息中是否有非法的字符
			if (numberFlag) {
				napIllegleFlag = !CommonUtils.isValidText(inputStr);
				if (napIllegleFlag)
					break;
			}
		}
		// If k is below the list size, the loop broke early and k points at the offending row. The
		// dialog then shows either that row's title or a generic illegal-character message.
		if (k < itemList.size())
		{
			String title = (String)itemList.get(k).get("ItemTitle");
			String realInforStr = title + "不正确！";
			if (!numberFlag) {
				realInforStr = title + "不正确！";
			} else if (napIllegleFlag){
				realInforStr = "您填写的资料中包含非法字符，\n请检查后重新提交！";
			} else {
				realInforStr = "资料有误，请检查后再提交！";
			}
			AlertdialogShow alertdialogShow = AlertdialogShow.newInstance("提示", realInforStr, "确定", "");
			alertdialogShow.show(getSupportFragmentManager(), "dialog");
			return false;
		}
		else
			return true;
	}

	final void showFinishDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_finish, null);
		((TextView) view.findViewById(R.id.tv_supplement)).setVisibility(View.VISIBLE);
		builder.setView(view);
		builder.setPositiveButton("退出", new SecondLoadDataDialogListener(this));
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new SecondLoadDataKeyListener(this));
		dialog.show();
	}

	/**
	 * 根据FLAG筛选显示项并设置ItemKey
	 */
	public List<Map<String, Object>> filterItemsByFlag(List<Map<String, Object>> items) {
		// Without a stored FLAG every bit is '1', so every row is kept. Row i uses fieldGroups[i],
		// whose entries are 1-based positions into FLAG. A row is kept if any of its positions is
		// on, or if its group starts with -1.
		String flag = prefs.getString("FLAG", "111111111111111111111111111111111");
		String key;
		List<Map<String, Object>> realItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < items.size(); i++) {
			int[] fieldGroup = ShopConstants.fieldGroups[i];
			key = "";
			boolean showItem = false;
			for (int pos : fieldGroup) {
				if (pos <= 0)
					continue;
				if (flag.charAt(pos-1) == '1') {
					showItem = true;
					// Pads the 0-based index to two digits. Position 5 gives "004", whose last two
					// characters "04" are appended, and position 14 gives "13".
					String prefix = "00"+(pos-1);
					key += prefix.substring(prefix.length()-2);
				}
			}
			if (fieldGroup[0] == -1 || showItem) {
				Map<String, Object> map = items.get(i);
				map.put("ItemKey", key);
				realItems.add(map);
			}
		}
		
		//根据位置为17的项删除列表首项或末项
		if ((Integer)realItems.get(1).get("ItemPosition") == 17) {
			realItems.remove(0);
		} else if ((Integer)realItems.get(realItems.size() - 1).get("ItemPosition")  == 17) {
			realItems.remove(realItems.size() - 1);
		}
		return realItems;
	}
	
	/**
	 * 将itemStr和typeStr中的所有信息置入itemList中
	 */
	public List<Map<String, Object>> buildItems(List<Map<String, Object>> itemList, String[] itemStr, int[] typeStr) {
		// Appends one row per label, starting unfilled with empty input and with its array index
		// as ItemPosition. typeStr must be at least as long as itemStr.
		if (itemList == null)
			itemList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i< itemStr.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTitle", itemStr[i]);
			map.put("ItemType", typeStr[i]);
			map.put("ItemNumberFlag", false);
			map.put("ItemInputInfor", "");
			map.put("ItemPosition", i);
			itemList.add(map);
		}
		return itemList;
	}

	public void refreshList() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 获取下拉列表框的选项内容
	 */
	private String[] getOptionArray(int type) {
		// Types 32 and 31 each get their own label array, and every other type falls back to the
		// account-type labels.
		String[] optionsArray = ShopConstants.accountTypeLabels;
		if (type == 32) {
			optionsArray = ShopConstants.merchantTypeLabels;
		} else if (type == 31) {
			optionsArray = ShopConstants.industryLabels;
		}
		return optionsArray;
	}
	
	/**
	 * 提交平安商户申请
	 */
	private void submitPinganApply() {
		//将itemList中的每一项内容置入相应的item中并保存在Map类型的数据中
		Map<String,String> bizParams = new HashMap<String, String>();
		// On a failed city lookup, an empty message stops the progress dialog and re-enables Next
		// without opening a dialog. The toast from fillCityIds is then the only notice.
		if (!fillFormMap(bizParams)) {
			showMessage("");
			return;
		}
		try {
			StringEntity entity = new StringEntity(ParamBuilder.toJson(bizParams), "UTF-8");
			ApiClient.postEntityQuiet(this, "/api/YZFLoanPingan?type=PinganMerApply", entity, 
					new SecondLoadDataRequestCallback(this));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 将所有信息填入相应字段
	 * 
	 */
	private boolean fillFormMap(Map<String, String> bizParams) {
		String tag ="";
		Map<String,Object> item = null;
		int index = 0;
		int index1 = 0;
		// Rows are read in list order, so the type-30 row must come before position 16 for tag to
		// affect the card-name split.
		for (int i = 0; i < itemList.size(); i++) {
			item = itemList.get(i);
			index = (Integer)item.get("ItemPosition");
			if (index == 0 || index == 17)
				continue;
			index1 = (Integer)item.get("ItemType");
			if (index1 == 0 || index1 == 10 || index1 == 15) {
				String inputStr = (String)item.get("ItemInputInfor");
				// For tag "C", a card name entered as "name-branch" is split at the first hyphen.
				// It is sent as CARDNAME "name" and SHORTNAME "branch" instead of as one field.
				if (tag.equals("C") && index == 16 && inputStr.indexOf("-") >= 0) {					//拆分为“卡名”和“支行简称”
					int pos = inputStr.indexOf("-");
					bizParams.put("SHORTNAME", inputStr.substring(pos+1));
					bizParams.put("CARDNAME", inputStr.substring(0, pos));
					continue;
				}
				bizParams.put(getFieldName(i), inputStr);
			} else if (index1 == 25) {
				String inputStr = (String)item.get("ItemInputInfor");
				// Type 25 input has every slash and hyphen removed, so "12/34-56" is sent as
				// "123456".
				inputStr=inputStr.replaceAll("/", "").replaceAll("-", "");
				bizParams.put(getFieldName(i), inputStr);
			} else if (index1 == 20) {
				String inputStr = (String)item.get("ItemInputInfor");
				// Type 20 input is "province-area", split at the first hyphen and resolved to
				// PROVID and AREAID. An unknown pair aborts the whole form.
				int pos = inputStr.indexOf("-");
				if(!fillCityIds(bizParams, inputStr.substring(0, pos), inputStr.substring(pos + 1)))
					return false;
			} else if (index1 >= 30) {
				// Types 30 and above store the selected option index as text. For type 30, index 0
				// sends "P", any other index sends "C", and the choice is recorded in tag. Other
				// types send the label at that index from getOptionArray.
				int optionNo = Integer.parseInt( (String)item.get("ItemInputInfor") );
				if (index1 == 30) {
					if (optionNo == 0) {								//个人
						bizParams.put(getFieldName(i), "P");
						tag = "P";
					} else {											//单位
						bizParams.put(getFieldName(i), "C");
						tag = "C";
					}
				} else {
					String inputStr = getOptionArray(index1)[optionNo];
					bizParams.put(getFieldName(i), inputStr);
				}
			}
		}
		//把以下字段按原样传出去
		bizParams.put("APPLYDATE", prefs.getString("APPLYDATE", ""));
		bizParams.put("APPLYSEQID", prefs.getString("APPLYSEQID", ""));
		bizParams.put("FLAG", prefs.getString("FLAG", ""));
		bizParams.put("BANKID", "03070000");
		bizParams.put("CERTTYPE", "00");
		return true;
	}

	/**
	 * Reverses the busy state set by the Next click. It shows message in a dialog only when the
	 * message is non-empty.
	 */
	private void showMessage(String message) {
		progressTask.stopProgressDialog();
		nextButton.setEnabled(true);
		if (!message.isEmpty()) {
			AlertdialogShow alertdialogShow = AlertdialogShow.newInstance("提示", message, "确定", "");
			alertdialogShow.show(getSupportFragmentManager(), "dialog");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The request code is used as a row index. A result marks that row filled, which is what
		// validateInput checks, and the list is redrawn.
		if (itemList != null && itemList.get(requestCode) != null) {
			itemList.get(requestCode).put("ItemNumberFlag", true);
			adapter.notifyDataSetChanged();
		}
	}

	///删除注册过程中存储的输入资料
	public void deleteRecursive(File fileorDirectory) {
		// Deletes files directly and directories depth-first, removing each directory after its
		// children. ListInfor is cleared on the directory branch, except for empty directories,
		// which return early.
		if (fileorDirectory.exists()) {
			if (fileorDirectory.isFile()) {
				fileorDirectory.delete();
			} else {
				if (fileorDirectory.isDirectory()) {
					File[] files = fileorDirectory.listFiles();
					if (files == null || files.length == 0) {
						fileorDirectory.delete();
						return;
					}
					for (File child : files) {
						deleteRecursive(child);
					}
					fileorDirectory.delete();
				}
				prefs.edit().remove("ListInfor").commit();
			}
		}
	}

	/**
	 * 根据省市名称找到对应的ID信息
	 */
	public boolean fillCityIds(Map<String, String> bizParams, String provName, String areaName) {
		boolean status = false;
		City city = findCity(provName, areaName);
		// A missing city shows a toast and returns false, which makes fillFormMap abort the
		// submit.
		if (city != null) {
			bizParams.put("PROVID", city.getPROVID());					//省ID
			bizParams.put("AREAID", city.getAREAID());					//市ID
			status = true;
		} else {
			Toast.makeText(context, "请选择省市", Toast.LENGTH_SHORT).show();
		}
		return status;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopreturnback:
			startActivity(new Intent(this,LoginAct.class));
			finish();
			break;
		case R.id.btn_next:
			// Only a valid form starts the progress dialog and disables Next. showMessage undoes
			// both when the form build or the request ends.
			if (validateInput()) {
				progressTask.startProgressDialog("正在发送中......");
				nextButton.setEnabled(false);
				submitPinganApply();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loaddata);
		context = this;
		listView = (ListView) findViewById(R.id.list_msg);
		nextButton = (Button) findViewById(R.id.btn_next);
		backLayout= (LinearLayout)findViewById(R.id.shopreturnback);
		prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		dbUtils = HuiShuaApp.getInstance().getDbUtils();

        // Rows are built from the full label list and then filtered. The adapter receives the
        // filtered list, so it edits the same maps that fillFormMap reads later.
        itemList = buildItems(itemList, ShopConstants.fieldLabels, ShopConstants.fieldFlags);
		//用键值标记各项内容
		itemList = filterItemsByFlag(itemList);
		
		backLayout.setOnClickListener(this);
		adapter = new PingAnListViewAdapter(this, itemList);
		listView.setAdapter(adapter);
		nextButton.setOnClickListener(this);
		progressTask = new MainFrameTask(this);
	}
}
