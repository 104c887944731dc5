/*
 * Shows cash-withdrawal records for a date range picked from a popup of presets, keeping the range
 * in startDate and endDate as yyyyMMdd strings. onCreate sets both dates to today and calls
 * requestRecords, which posts the range with pageSize and pageNum to the server and hands the
 * reply to CashRecordsQueryCallback. loadLocalRecords reads the locally stored CashRecord rows in
 * that range. It puts one header record for each distinct date in front of that date's rows, then
 * refreshes the adapter. Every click handled by onClick resets pageNum and totalAmount, and
 * onDestroy deletes every CashRecord row from the local database.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.HuiShuaApp;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.bean.CashRecord;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.ui.view.SwipeRefreshLayout;
import com.sh.yunrich.huishua.util.ParamBuilder;
import com.elnetor.util.PopupHelper;
import com.sh.yunrich.huishua.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

import net.ApiClient;

public class CashRecordsActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Set to this activity in onCreate; requestRecords sends nothing while it is still null.
     */
    Context context;
    MainFrameTask progressTask;
    @ViewInject(R.id.swipe_ly)
    SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.lv_detail)
    private ListView detailList;
    @ViewInject(R.id.tv_count)
    TextView countView;
    @ViewInject(R.id.tv_sel_time)
    private TextView selTimeView;
    @ViewInject(R.id.tv_totle_money)
    TextView totalMoneyView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.iv_back)
    private ImageView backView;
    /**
     * Option views inside the popup, bound again each time showPopWindow runs.
     */
    private TextView todayView;
    private TextView yesterdayView;
    private TextView weekView;
    private TextView monthView;
    private TextView threeMonthView;
    private TextView selfTimeView;
    private PopupWindow popupWindow;

    int totalCount;
    private String startDate;
    private String endDate;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    DbUtils dbUtils;
    CashRecordsAdapter recordAdapter;
    //下标为DAY_OF_WEEK-1（0为周日），值为当天距本周一的天数
    private final int[] weekOffsets = { 6, 0, 1, 2, 3, 4, 5 };
    private int pageSize=10;//每页统计数
    /**
     * Page sent by requestRecords; starts at 1 and goes back to 1 on every click onClick handles.
     */
    int pageNum =1;
    /**
     * Running total, cleared together with pageNum in onClick.
     */
    float totalAmount =0f;
    /**
     * Flat list built by loadLocalRecords: header records that carry only a transdate, each
     * followed by the detail records of that date.
     */
    List<CashRecord> records = new ArrayList<>();
    /**
     * Distinct transdate values in the current range, newest first.
     */
    private List<String> dates =new ArrayList<>();
    Handler handler = new CashRecordsHandler(this);

    /**
     * Turns an 8-character yyyyMMdd string into yyyy.MM.dd, and a 6-character time string into its
     * first four digits as hh:mm, so "123456" becomes "12:34". Any other length comes back
     * unchanged.
     */
    final String formatDisplayDate(String selectDate){
        if (selectDate.length()==8){
            selectDate = selectDate.substring(0,4)+"."+selectDate.substring(4,6)+"."+selectDate.substring(6,8);
        }else if (selectDate.length()==6){
            selectDate = selectDate.substring(0,2)+":"+selectDate.substring(2,4);
        }
        return selectDate;
    }

    /**
     * Both lists are cleared first, so repeated calls rebuild them rather than stacking entries.
     */
    final void loadLocalRecords(){
        dates.clear();
        records.clear();
        try{
            // This query and the distinct-dates query below both sort transdate descending (the
            // second orderBy argument selects descending in xUtils), and the header insertion
            // depends on the two orders matching.
            Selector selector  = Selector.from(CashRecord.class);
            selector.where("transdate", ">=", startDate)
                    .and("transdate", "<=", endDate)
                    .orderBy("transdate",true);
            List<CashRecord> rs = dbUtils.findAll(selector);

            // A null result returns early with a toast, after the adapter is told that the list
            // was cleared.
            if (rs == null){
                Toast.makeText(context,"当前区间无记录",Toast.LENGTH_SHORT).show();
                recordAdapter.notifyDataSetChanged();
                return;
            }else {
                records.addAll(rs);
            }
            //日期分组
            Cursor cs = dbUtils.execQuery("SELECT distinct (transdate) from CashRecord where transdate>='"
                    + startDate + "' and transdate<='" + endDate+"' order by transdate desc");
            while (cs.moveToNext()) {
                dates.add(cs.getString(0));
            }
            cs.close();
            int i =0;
            // Example: dates A with 2 rows and B with 3 rows. A's header goes to index 0 and i
            // becomes 2. B's header goes to 2+1=3, giving [A, a, a, B, b, b, b].
            for (int k=0; k<dates.size(); k++){
                String specDate = dates.get(k);

                CashRecord group = new CashRecord();
                group.setTransdate(specDate);
                records.add(i+k, group);//分组先于详情，i值其实等于[0,k)之和。
                // Counts every row with exactly this date; because the date lies inside the range,
                // this equals its detail rows already in records.
                Cursor sub = dbUtils.execQuery("SELECT  count(*) from CashRecord  where transdate='" + dates.get(k) + "'");
                while(sub.moveToNext()) {
                    i+=sub.getInt(0);
                }
                sub.close();
            }

            // Logs the final order of headers and details by index.
            for (int k =0; k<records.size(); k++){
                LogUtils.i("index="+k+"  record:"+records.get(k).getTransdate()+ "  "+records.get(k).getCashprodname());
            }
            // Reached only when both queries succeed; a DbException goes to the catch below
            // without a refresh.
            recordAdapter.notifyDataSetChanged();
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a cancellable progress dialog, then sends the range and paging values as a UTF-8 JSON
     * body; the reply goes to CashRecordsQueryCallback.
     */
    public void requestRecords(){
        progressTask.setDialogCancel(true);
        progressTask.startProgressDialog("正在查询取现记录，稍等...");
        Map<String,String> params = new HashMap<>();
        params.put("BEGINDATE", startDate);
        params.put("ENDDATE", endDate);
        params.put("PAGESIZE", String.valueOf(pageSize));
        params.put("PAGENUM", String.valueOf(pageNum));
        StringEntity entity=null;
        if (context!=null){
            try {
                entity = new StringEntity(ParamBuilder.toJson(params), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // entity stays null only if UTF-8 encoding failed above; in that case a
            // parameter-error toast is shown and nothing is sent.
            if (entity==null){
                ToastUtils.showToast(context,"参数错误");
            }else {
                // Dates and pageNum are read when this runs, so callers must set them before
                // calling.
                ApiClient.postEntityQuiet(context, "/api/YZFCash?type=QueryCashLog", entity,
                        new CashRecordsQueryCallback(this));
            }

        }
    }

    @Override
    public void onClick(View v) {
        // calendar is reset to now because the yesterday, week, month and 30-day cases move it
        // with add; without this, each pick would start from the previous pick's date.
        calendar.setTime(new Date());
        // Runs for every handled click, including the one that opens the popup.
        pageNum=1;
        totalAmount=0f;
        switch (v.getId()){
            case R.id.tv_sel_time:
                showPopWindow(selTimeView);
                break;
            case R.id.tv_today:
                endDate = dateFormat.format(calendar.getTime());
                startDate = endDate;
                selTimeView.setText("今天");

                // popupWindow exists here because these ids belong to the popup content created in
                // showPopWindow.
                popupWindow.dismiss();
                requestRecords();
                break;
            case R.id.tv_yestoryday:
                // Steps back one day; start and end are then the same date.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                endDate = dateFormat.format(calendar.getTime());
                startDate = endDate;
                selTimeView.setText("昨天");
                popupWindow.dismiss();
                requestRecords();
                break;
            case R.id.tv_week:
                endDate = dateFormat.format(calendar.getTime());//结束日期定位到当前
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so minus 1 indexes
                // weekOffsets. Wednesday (4) reads offset 2 and steps back to Monday; Sunday (1)
                // reads offset 6.
                int dayOfWeek =calendar.get(Calendar.DAY_OF_WEEK);
                calendar.add(Calendar.DAY_OF_MONTH, -weekOffsets[dayOfWeek-1]);//开始日期，周一
                startDate = dateFormat.format(calendar.getTime());
                selTimeView.setText("本周");
                popupWindow.dismiss();
                requestRecords();
                break;
            case R.id.tv_month:
                endDate = dateFormat.format(calendar.getTime());
                int dayOfMonth =calendar.get(Calendar.DAY_OF_MONTH);
                // On day 17 this subtracts 16 days, landing on the 1st of the month.
                calendar.add(Calendar.DAY_OF_MONTH, -dayOfMonth+1);
                startDate = dateFormat.format(calendar.getTime());
                selTimeView.setText("本月");
                popupWindow.dismiss();
                requestRecords();
                break;
            case R.id.tv_three_month:
                endDate = dateFormat.format(calendar.getTime());
                // The start is 30 days before today, whatever the month lengths.
                calendar.add(Calendar.DAY_OF_MONTH, -30);
                startDate = dateFormat.format(calendar.getTime());
                selTimeView.setText("最近一月");
                popupWindow.dismiss();
                requestRecords();
                break;
            default:
                break;
        }
        LogUtils.i("startTime: " + startDate + "  endTime:" + endDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_records);
        // Views must be injected before any annotated field below is used.
        ViewUtils.inject(this);

        context=this;
        titleView.setText("取现记录");
        dbUtils = HuiShuaApp.getInstance().getDbUtils();
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        calendar = Calendar.getInstance();
        progressTask = new MainFrameTask(this);
        // The first range is today only, matching the request sent at the end of this setup.
        endDate = dateFormat.format(calendar.getTime());
        startDate = dateFormat.format(calendar.getTime());

        swipeLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        swipeLayout.setLoadNoFull(true);
        swipeLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light,  R.color.holo_orange_light, R.color.holo_red_light);
        // The adapter is attached before requestRecords so the list exists when results come back.
        recordAdapter = new CashRecordsAdapter(this);
        detailList.setAdapter(recordAdapter);
        selTimeView.setOnClickListener(this);

        swipeLayout.setOnLoadListener(new CashRecordsLoadListener(this));
        requestRecords();

        backView.setOnClickListener(new CashRecordsCancelListener(this));
    }

    //退出时清空本地缓存的取现记录
    @Override
    protected void onDestroy() {
        try {
            // Removes every CashRecord row, so the next visit starts with an empty local table.
            dbUtils.deleteAll(CashRecord.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Builds a new popup on each call, replacing popupWindow, with the parent's width and the d195
     * dimension as its height. Every option sends its click to onClick.
     */
    public void showPopWindow(View parent) {
        int height =(int) context.getResources().getDimension(R.dimen.d195);
        popupWindow = PopupHelper.newBasicPopupWindow(context, parent.getWidth(), height);
        View contentView = View.inflate(context, R.layout.pop_select_day, null);
        todayView = (TextView) contentView.findViewById(R.id.tv_today);
        yesterdayView = (TextView) contentView.findViewById(R.id.tv_yestoryday);
        weekView = (TextView) contentView.findViewById(R.id.tv_week);
        monthView = (TextView) contentView.findViewById(R.id.tv_month);
        threeMonthView = (TextView) contentView.findViewById(R.id.tv_three_month);
        selfTimeView = (TextView) contentView.findViewById(R.id.tv_time_self);
        todayView.setOnClickListener(this);
        yesterdayView.setOnClickListener(this);
        weekView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        threeMonthView.setOnClickListener(this);
        selfTimeView.setOnClickListener(this);
        popupWindow.setContentView(contentView);
        popupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
        // A y offset of -(height + parent height) moves the drop-down from below the anchor to
        // just above it.
        popupWindow.showAsDropDown(parent, 0, -(height+parent.getHeight()));
    }
}
