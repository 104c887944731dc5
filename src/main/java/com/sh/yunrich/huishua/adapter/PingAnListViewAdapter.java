/*
 * Drives a form-style list in which each entry is a map with ItemType, ItemTitle, ItemPosition,
 * ItemNumberFlag and ItemInputInfor, and ItemPosition picks the row layout: headings, a
 * name/company row, a date-range row, text inputs or tappable choice rows. Typed edits go back
 * into these maps through InputTextWatcher instances. Choices go through dialogs: a province/city
 * wheel fed by database queries, a date picker, or a radio list whose pick is tracked in
 * settlementIndex. Before the photo screen opens, the whole list is serialized to shared
 * preferences, and the row index is used as the request code.
 */
package com.sh.yunrich.huishua.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.sh.yunrich.huishua.HuiShuaApp;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.TakePhoto;
import config.SiteConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class PingAnListViewAdapter extends BaseAdapter
    implements RadioGroup.OnCheckedChangeListener, OnWheelChangedListener {
    /**
     * Radio buttons are taken from this array in order, so option m uses radioIds[m] and a choice
     * list can show at most nine options.
     */
    public int[] radioIds = new int[]{R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5, R.id.radio6, R.id.radio7, R.id.radio8, R.id.radio9};
    Context context;
    Dialog dialog;
    List<Map<String, Object>> items;
    List<String> cities;
    /**
     * With "C" the name row splits into separate name and company fields; any other value keeps a
     * single field.
     */
    String personType = "P";
    String selectedProvince;
    String selectedArea;
    /**
     * Option index last checked in the choice dialog; it starts from the stored value when the
     * dialog opens and onCheckedChanged updates it.
     */
    int settlementIndex;
    /**
     * Replaced by each showCityPicker call; onCountryChanged reads both wheels, so it can only run
     * after a picker has been built.
     */
    WheelView cityWheel;
    private LayoutInflater inflater;
    private DbUtils database;
    private List<String> provinces;
    private WheelView countryWheel;

    /**
     * The item list is kept by reference, so rows and the caller share the same maps and edits
     * made here are visible to the caller. loadProvinces must fill provinces before
     * showCityPicker, or the first wheel has no entries.
     */
    public PingAnListViewAdapter(Context context2, List<Map<String, Object>> chooseItems) {
        this.context = context2;
        this.inflater = LayoutInflater.from(context2);
        this.items = chooseItems;
        this.database = HuiShuaApp.getInstance().getDbUtils();
        this.provinces = new ArrayList();
        this.cities = new ArrayList();
    }

    /**
     * Runs when the province wheel moves: it takes the province at the wheel's index, reloads that
     * province's cities from the database and resets the city wheel to its first entry.
     */
    final void onCountryChanged() {
        int curProvince = this.countryWheel.getCurrentItem();
        this.selectedProvince = this.provinces.get(curProvince);
        loadCities();
        String[] areasArray = listToArray(this.cities);
        if (areasArray == null) {
            areasArray = new String[]{""};
        }
        this.cityWheel.setViewAdapter(new ArrayWheelAdapter(this.context, areasArray));
        this.cityWheel.setCurrentItem(0);
    }

    /**
     * Flag is the index into items and also serves as the request code, while num passes through
     * as NUM; the context must be an Activity because the screen is started for a result through
     * it.
     */
    void openPhotoActivity(int Flag, int num) {
        // Saves the list first so the values entered so far are stored while the photo screen is
        // in front.
        saveItems();
        Intent intent = new Intent(this.context, TakePhoto.class);
        Bundle bundle = new Bundle();
        int itemPos = (Integer) this.items.get(Flag).get("ItemPosition");
        // Photo rows start at ItemPosition 18, so labelFlag is the number of photo rows that come
        // before this one.
        int labelFlag = itemPos - 18;
        bundle.putInt("NUM", num);
        bundle.putInt("FLAG", Flag);
        // Position 18 gets the bank card labels, 19 the ID card labels, 24 the store labels, and
        // any other position gets none.
        bundle.putStringArray("INFOR", itemPos == 18 ? SiteConfig.bankCardPhotoLabels : itemPos == 19 ? SiteConfig.idCardPhotoLabels : itemPos == 24 ? SiteConfig.storeLabels : null);
        bundle.putString("Title", (String) this.items.get(Flag).get("ItemTitle"));
        int index = 0;
        int m = 0;
        // Sums the fieldFlags entries of the earlier photo rows to find this row's starting
        // offset; for ItemPosition 20 it adds fieldFlags[18] and fieldFlags[19], and for 18 the
        // loop does not run, so INDEX is 0.
        while (m < labelFlag) {
            index += SiteConfig.fieldFlags[m + 18];
            m++;
        }
        bundle.putInt("INDEX", index);
        intent.putExtras(bundle);
        ((Activity) this.context).startActivityForResult(intent, Flag);
    }

    /**
     * Builds a fresh pair of wheels on each call. Only the province wheel gets an adapter here;
     * the city wheel is filled once the province wheel's change listener fires. The confirm
     * listener receives the holder and position so it can write the choice back.
     */
    void showCityPicker(int position, ItemViewHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View view = LayoutInflater.from(this.context).inflate(R.layout.citypicker, null);
        this.countryWheel = (WheelView) view.findViewById(R.id.country);
        this.cityWheel = (WheelView) view.findViewById(R.id.city);
        this.countryWheel.setViewAdapter(new ArrayWheelAdapter(this.context, listToArray(this.provinces)));
        this.countryWheel.addChangingListener(this);
        this.countryWheel.setVisibleItems(5);
        this.cityWheel.setVisibleItems(5);
        builder.setView(view);
        builder.setPositiveButton("确定", new CityPickConfirmListener(this, holder, position));
        builder.setNegativeButton("取消", new CityPickCancelListener(this));
        Dialog citySelectDialog = builder.create();
        citySelectDialog.setCanceledOnTouchOutside(false);
        citySelectDialog.show();
    }

    void showDatePicker(TextView view, Button button) {
        Calendar calendar = Calendar.getInstance();
        // Opens on today's date using Calendar fields 1, 2 and 5 (YEAR, MONTH, DAY_OF_MONTH); no
        // date-set listener is passed because the dialog buttons handle the pick.
        DatePickerDialog Pickdialog = new DatePickerDialog(this.context, (DatePickerDialog.OnDateSetListener) null, calendar.get(1), calendar.get(2), calendar.get(5));
        // -1 and -2 are the positive and negative dialog button slots; the positive one writes the
        // picked date into the button and marks the number view.
        Pickdialog.setButton(-1, "完成", new DatePickConfirmListener(this, Pickdialog, button, view));
        // Only the end-date button gets the extra negative button for an open-ended term.
        if (button.getId() == R.id.end_time) {
            Pickdialog.setButton(-2, "长期", new LongTermDateListener(this, button));
        }
        Pickdialog.show();
    }

    /**
     * Shows a row's number view as unfilled (orange text on the no-input background) or filled
     * (text colour -1, which is opaque white).
     */
    void setInputState(TextView nameView, boolean inputFilled) {
        if (!inputFilled) {
            nameView.setBackgroundResource(R.drawable.fill_no_input);
            nameView.setTextColor(Color.parseColor("#FE8D0B"));
            return;
        }
        nameView.setBackgroundResource(R.drawable.fill_input);
        nameView.setTextColor(-1);
    }

    /**
     * itemPosition chooses the option set through getOptions, while itemPos is the index into
     * items whose title and stored value are used.
     */
    final void showSettlementDialog(ItemViewHolder holder, int itemPosition, int itemPos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View layout = LayoutInflater.from(this.context).inflate(R.layout.settlement_type, null);
        String[] inputgroup = getOptions(itemPosition);
        TextView title = (TextView) layout.findViewById(R.id.tv_alerttitle);
        title.setText("请选择" + ((String) this.items.get(itemPos).get("ItemTitle")));
        String typerec = (String) this.items.get(itemPos).get("ItemInputInfor");
        // The stored value is the option index as text, and empty means option 0; for example "2"
        // checks the third radio button.
        int typeFlag = typerec.isEmpty() ? 0 : Integer.parseInt(typerec);
        this.settlementIndex = typeFlag;
        ((RadioGroup) layout.findViewById(R.id.rg_type)).setOnCheckedChangeListener(this);
        int realItemPosition = (Integer) this.items.get(itemPos).get("ItemPosition");
        // The confirm listener gets the options and both indexes so it can write the pick back to
        // the row.
        builder.setPositiveButton("确定", new PreviewClickListener(this, holder, inputgroup, itemPos, realItemPosition));
        // Only the first inputgroup.length buttons and their dividers are made visible; the rest
        // keep the layout's own visibility.
        for (int m = 0; m < inputgroup.length; m++) {
            RadioButton radioButton = (RadioButton) layout.findViewById(this.radioIds[m]);
            // each option's divider view follows its radio button in the layout's id sequence
            View four_line = layout.findViewById(2131624764 + (m * 2));
            radioButton.setVisibility(View.VISIBLE);
            four_line.setVisibility(View.VISIBLE);
            radioButton.setText(inputgroup[m]);
            // The group listener is already attached, so checking the stored option also runs
            // onCheckedChanged and recomputes settlementIndex.
            if (m == typeFlag) {
                radioButton.setChecked(true);
            }
        }
        builder.setView(layout);
        // Kept in the dialog field, replacing any earlier one.
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    /**
     * Replaces cities with the area names of selectedProvince; because the list is cleared before
     * the query, a database error leaves it empty.
     */
    private void loadCities() {
        Cursor cursor;
        this.cities.clear();
        try {
            cursor = this.database.execQuery(new SqlInfo("SELECT AREANAME from YunRichCity2 where PROVNAME = ?", this.selectedProvince));
            while (cursor.moveToNext()) {
                this.cities.add(cursor.getString(0));
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers pass either an item type or a position, and the same numbers pick the set: 32 gives
     * merchant types, 31 gives industries, and anything else gives account types.
     */
    private String[] getOptions(int itemPosition) {
        return itemPosition == 32 ? SiteConfig.merchantTypeLabels : itemPosition == 31 ? SiteConfig.industryLabels : SiteConfig.accountTypeLabels;
    }

    /**
     * Fills provinces with each distinct province name in the city table; after a database error
     * the list stays empty.
     */
    final void loadProvinces() {
        this.provinces.clear();
        try {
            Cursor cursor = this.database.execQuery("SELECT distinct (PROVNAME) from YunRichCity2");
            while (cursor.moveToNext()) {
                this.provinces.add(cursor.getString(0));
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes every item as JSON followed by "&&&&&&" under ListInfor in the userInfo preferences,
     * so two items give "{...}&&&&&&{...}&&&&&&". Each item must be a HashMap for the cast to
     * succeed, and commit writes synchronously.
     */
    private void saveItems() {
        SharedPreferences.Editor thisEditor = this.context.getSharedPreferences("userInfo", 0).edit();
        String jsonString = "";
        for (int i = 0; i < this.items.size(); i++) {
            jsonString = jsonString + JSON.toJSONString((HashMap) this.items.get(i)) + "&&&&&&";
        }
        thisEditor.putString("ListInfor", jsonString);
        thisEditor.commit();
    }

    /**
     * Returns the first item whose ItemPosition is position, or a new empty map when none matches,
     * so callers never get null.
     */
    public Map<String, Object> getItemByPosition(int position) {
        Map<String, Object> map = new HashMap<>();
        for (int m = 0; m < this.items.size(); m++) {
            if (Integer.valueOf(position) == this.items.get(m).get("ItemPosition")) {
                return this.items.get(m);
            }
        }
        return map;
    }

    /**
     * Copies the list into a new array of exact size; an empty list gives an empty array.
     */
    public String[] listToArray(List<String> list) {
        String[] result = new String[list.size()];
        list.toArray(result);
        return result;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Created on every call, but bound only for single-field rows.
        InputTextWatcher watcher = new InputTextWatcher(this);
        int itemType = (Integer) this.items.get(position).get("ItemType");
        String title = (String) this.items.get(position).get("ItemTitle");
        boolean setredStar = ((Boolean) this.items.get(position).get("ItemNumberFlag")).booleanValue();
        String inputInfor = (String) this.items.get(position).get("ItemInputInfor");
        int itemPosition = (Integer) this.items.get(position).get("ItemPosition");
        // ItemPosition 16 is the name row; with type "C" its ItemInputInfor holds the name and
        // company joined by "-".
        if (itemPosition == 16) {

            convertView = this.inflater.inflate(R.layout.listitem_company_name, null);
            EditText personalEditText = (EditText) convertView.findViewById(R.id.et_fullname);
            TextView textView = (TextView) convertView.findViewById(R.id.sequence_number);
            EditText companyEditText = (EditText) convertView.findViewById(R.id.et_company);
            if (this.personType.equals("C")) {
                companyEditText.setVisibility(View.VISIBLE);
                String name;
                String company;
                if (inputInfor.isEmpty()) {
                    // Seeds "-" so that the value already has the name-dash-company shape before
                    // anything is typed.
                    this.items.get(position).put("ItemInputInfor", "-");
                    name = "";
                    company = "";
                } else {
                    // Splits at the first dash, so "Li-Acme" gives name "Li" and company "Acme".
                    int flag = inputInfor.indexOf("-");
                    name = inputInfor.substring(0, flag);
                    company = inputInfor.substring(flag + 1);
                }
                personalEditText.setText(name);
                companyEditText.setText(company);
                InputTextWatcher mInputWatcher1 = new InputTextWatcher(this);
                InputTextWatcher mInputWatcher2 = new InputTextWatcher(this);
                // Each field gets its own watcher, with modes 1 and 3 here and mode 2 for the
                // single field, and all of them mark the same number view.
                mInputWatcher1.bind(textView, position, 1);
                mInputWatcher2.bind(textView, position, 3);
                personalEditText.addTextChangedListener(mInputWatcher1);
                companyEditText.addTextChangedListener(mInputWatcher2);
            } else {
                companyEditText.setVisibility(View.GONE);
                personalEditText.setText(inputInfor);
                watcher.bind(textView, position, 2);
                personalEditText.addTextChangedListener(watcher);
            }
            // Numbers follow the list index; when the first item has ItemPosition 0, rows past
            // position 17 show one less, so the row at index 20 shows 19.
            textView.setText("" + position);
            if (itemPosition > 17 && this.items.get(0).get("ItemPosition") == Integer.valueOf(0)) {
                textView.setText("" + (position - 1));
            }
            setInputState(textView, setredStar);
        } else if (itemPosition != 0 && itemPosition != 17) {
            // ItemPosition 6 is the date-range row, and its stored value is the start and end
            // joined by "-".
            if (itemPosition == 6) {
                convertView = this.inflater.inflate(R.layout.listitem_select_time, null);
                Button btn_start = (Button) convertView.findViewById(R.id.start_time);
                Button btn_end = (Button) convertView.findViewById(R.id.end_time);
                TextView numberView = (TextView) convertView.findViewById(R.id.sequence_number);
                numberView.setText("" + position);
                ((TextView) convertView.findViewById(R.id.msgtitle)).setText(title);
                setInputState(numberView, (Boolean) this.items.get(position).get("ItemNumberFlag"));
                if (!inputInfor.isEmpty()) {
                    // The start is shown only when the dash is not first, and the end only when at
                    // least two characters follow it, so "abc-x" leaves the end button's own text.
                    // A value with no dash gives m = -1, so a string of two or more characters
                    // lands whole on the end button.
                    int m = inputInfor.indexOf("-");
                    if (m > 0) {
                        btn_start.setText(inputInfor.substring(0, m));
                    }
                    if (inputInfor.length() - m > 2) {
                        btn_end.setText(inputInfor.substring(m + 1));
                    }
                }
                btn_start.setOnClickListener(new StartTimeClickListener(this, numberView, btn_start));
                btn_end.setOnClickListener(new EndTimeClickListener(this, numberView, btn_end));
            } else {
                // These rows inflate list_item fresh every time; convertView is not reused here,
                // and the holder is only stored as the tag.
                holder = new ItemViewHolder(this);
                convertView = this.inflater.inflate(R.layout.list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.sequence_number);
                holder.valueView = (TextView) convertView.findViewById(R.id.msgtitle);
                holder.arrowImage = (ImageView) convertView.findViewById(R.id.enter_photo);
                holder.inputEdit = (EditText) convertView.findViewById(R.id.input_msg);
                holder.choiceView = (TextView) convertView.findViewById(R.id.typename);
                convertView.setTag(holder);
                holder.nameView.setText("" + position);
                if (itemPosition > 17 && this.items.get(0).get("ItemPosition") == Integer.valueOf(0)) {
                    holder.nameView.setText("" + (position - 1));
                }
                holder.valueView.setText(title);
                setInputState(holder.nameView, setredStar);
                // Types 0, 10 and 15 are typed fields: 10 uses input type 2 (number) and 15 adds a
                // hint. Every other type becomes a tappable choice row.
                if (itemType == 0 || itemType == 10 || itemType == 15) {
                    holder.arrowImage.setVisibility(View.GONE);
                    holder.inputEdit.setVisibility(View.VISIBLE);
                    if (itemType == 10) {
                        holder.inputEdit.setInputType(2);
                    }
                    if (!(inputInfor == null || inputInfor.isEmpty())) {
                        holder.inputEdit.setText(inputInfor);
                    }
                    if (itemType == 15) {
                        holder.inputEdit.setHint("无税务登记证，请输入'无'");
                    }
                    // ItemPosition 8 is a phone field: input type 3 (phone), at most 11
                    // characters, and prefilled from the saved PhoneNum when empty. Its filled
                    // flag and marker then follow whether the box has text.
                    if (itemPosition == 8) {
                        holder.inputEdit.setInputType(3);
                        holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        if (inputInfor.isEmpty()) {
                            SharedPreferences thisPreference = this.context.getSharedPreferences("userInfo", 0);
                            holder.inputEdit.setText(thisPreference.getString("PhoneNum", ""));
                            this.items.get(position).put("ItemInputInfor", thisPreference.getString("PhoneNum", ""));
                        }
                        this.items.get(position).put("ItemNumberFlag", Boolean.valueOf(!holder.inputEdit.getText().toString().isEmpty()));
                        setInputState(holder.nameView, !holder.inputEdit.getText().toString().isEmpty());
                    }
                    watcher.bind(holder.nameView, position, 2);
                    holder.inputEdit.addTextChangedListener(watcher);
                    // Not clickable, so the row's EditText receives the touches.
                    convertView.setClickable(false);
                } else {
                    holder.arrowImage.setVisibility(View.VISIBLE);
                    holder.inputEdit.setVisibility(View.GONE);
                    holder.choiceView.setVisibility(View.VISIBLE);
                    String tip = (String) this.items.get(position).get("ItemInputInfor");
                    convertView.setClickable(true);
                    // Types 30 and above show the option label at the stored index, defaulting to
                    // option 0 and writing "0" back, and they always count as filled; for example,
                    // stored "1" with type 31 shows the second industry label.
                    if (itemType >= 30) {
                        String[] chooseGroup = getOptions(itemType);
                        if (!tip.isEmpty()) {
                            holder.choiceView.setText(chooseGroup[Integer.parseInt(tip)]);
                        } else {
                            holder.choiceView.setText(chooseGroup[0]);
                            this.items.get(position).put("ItemInputInfor", "0");
                        }
                        this.items.get(position).put("ItemNumberFlag", true);
                        setInputState(holder.nameView, true);
                    } else if (itemType == 20 && !tip.isEmpty()) {
                        holder.choiceView.setText(tip);
                    }
                    // ItemClickListener gets the type, holder and index so it can open the
                    // matching picker.
                    convertView.setOnClickListener(new ItemClickListener(this, itemType, holder, position));
                }
            }
        } else {

            // Positions 0 and 17 are section headings; 17 gets the photo prompt text, and 0 keeps
            // the layout's text.
            convertView = inflater.inflate(R.layout.item_special, null);
            TextView specialView = (TextView) convertView.findViewById(R.id.list_headline);
            if (itemPosition == 17) {
                specialView.setText("请提交照片：");
            }
        }
        return convertView;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        onCountryChanged();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radio button ids are spaced two apart, starting right after the first id of the range
        this.settlementIndex = (checkedId - 2131624763) / 2;
    }
}
