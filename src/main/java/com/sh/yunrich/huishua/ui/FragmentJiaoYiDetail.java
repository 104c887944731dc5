/*
 * Lists payment transactions for a date range picked from a popup. A range choice resets paging
 * and sends a QueryTrans request with begin date, end date, page size and page number, and this
 * fragment goes to the callback and load listener. refreshList reads JiaoyiRecord rows in the
 * range from the local database and inserts a header row before each date's records. The local
 * table is wiped when the view is destroyed. Tapping a record with an order id stores it as JSON
 * in shared preferences and opens the receipt preview.
 */
package com.sh.yunrich.huishua.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.HuiShuaApp;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.bean.JiaoyiRecord;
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

import net.ApiClient;

import org.apache.http.entity.StringEntity;

/**
 * @描述: 交易明细查询
 */
public class FragmentJiaoYiDetail extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These fields are filled by ViewUtils.inject in onCreateView.
     */
    @ViewInject(R.id.tv_sel_time)
    private TextView tv_sel_time;
    @ViewInject(R.id.shopname)
    private TextView shopName;
    @ViewInject(R.id.tv_count)
    TextView tv_count;
    @ViewInject(R.id.tv_totle_money)
    TextView tv_totle_money;
    @ViewInject(R.id.lv_detail)
    private ListView lv_detail;

    /**
     * These are assigned each time showPopWindow inflates the popup.
     */
    private TextView tv_week, tv_month, tv_yestoryday, tv_three_month, tv_time_self;
    @ViewInject(R.id.swipe_ly)
    SwipeRefreshLayout swipe_rl;

    private TextView tv_today;
    /**
     * The range cases in onClick dismiss this popup, so they depend on showPopWindow having run.
     */
    PopupWindow popupWindow;

    /**
     * With "yyyyMMdd" strings, text comparison matches date order, which the range queries rely
     * on.
     */
    private SimpleDateFormat simpleDf;
    private Calendar calendar;
    private String startTime;
    private String endTime;
    /**
     * Holds real records and date header rows together, in display order.
     */
    List<JiaoyiRecord> list = new ArrayList<>();
    JiaoYiDetailAdapter mAdapter;

    Context mContext;
    MainFrameTask frameTask;

    int count;

    /**
     * The distinct dates in the range, newest first, used to place header rows.
     */
    private List<String> dates = new ArrayList<>();
    private Map<String, Integer> dateAndNum = new HashMap<>();

    DbUtils dbUtils;
    /**
     * Pages of 10. pageNum restarts at 1 whenever onClick runs.
     */
    private int pageSize = 10;
    int pageNum = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_jiaoyi_detail, null);
        ViewUtils.inject(this, view);
        // The database comes from the application instance, so records cached there outlive this
        // fragment until onDestroyView.
        dbUtils = HuiShuaApp.getInstance().getDbUtils();

        simpleDf = new SimpleDateFormat("yyyyMMdd");
        calendar = Calendar.getInstance();
        // The default range is today to today.
        endTime = simpleDf.format(calendar.getTime());
        startTime = simpleDf.format(calendar.getTime());

        // Loading is triggered by pulling from the list's end.
        swipe_rl.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        swipe_rl.setLoadNoFull(true);
        swipe_rl.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        mAdapter = new JiaoYiDetailAdapter(this);
        lv_detail.setAdapter(mAdapter);
        lv_detail.setOnItemClickListener(this);
        tv_sel_time.setOnClickListener(this);
        frameTask = new MainFrameTask(getActivity());


        swipe_rl.setOnLoadListener(new JiaoYiLoadListener(this));

        // The first query runs as soon as the view is built.
        getTransData();
        return view;
    }


    @Override
    public void onClick(View v) {
        // Every click, including the one that opens the popup, resets the calendar to now, the
        // page to 1 and the running total to 0.
        calendar.setTime(new Date());
        pageNum = 1;
        totalamt = 0;
        switch (v.getId()) {
            case R.id.tv_today://今天
                endTime = simpleDf.format(calendar.getTime());
                startTime = simpleDf.format(calendar.getTime());
                tv_sel_time.setText("今天");
                popupWindow.dismiss();
                getTransData();

                break;
            case R.id.tv_yestoryday://昨天
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                endTime = simpleDf.format(calendar.getTime());
                startTime = simpleDf.format(calendar.getTime());
                tv_sel_time.setText("昨天");
                popupWindow.dismiss();
                getTransData();
                break;
            case R.id.tv_week://本周
                endTime = simpleDf.format(calendar.getTime());
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and days[index-1] is the
                // number of days back to Monday. Example: Wednesday is 4, so days[3]=2 moves back
                // two days, and Sunday (1) moves back 6.
                int index = calendar.get(calendar.DAY_OF_WEEK);//星期日(美) 是第1天，星期一(中) 则是第一天
                calendar.add(Calendar.DATE, -days[index - 1]);
                startTime = simpleDf.format(calendar.getTime());
                tv_sel_time.setText("本周");
                popupWindow.dismiss();
                getTransData();
                break;
            case R.id.tv_month://本月
                endTime = simpleDf.format(calendar.getTime());
                // Example: on day 17, adding -16 moves to the 1st of the month.
                index = calendar.get(calendar.DATE);
                calendar.add(Calendar.DAY_OF_MONTH, -index + 1);
                startTime = simpleDf.format(calendar.getTime());
                tv_sel_time.setText("本月");
                popupWindow.dismiss();
                getTransData();

                break;
            case R.id.tv_three_month://最近一个月
                endTime = simpleDf.format(calendar.getTime());
                // The range is 30 days back from today, not a calendar month.
                calendar.add(Calendar.DAY_OF_MONTH, -30);
                startTime = simpleDf.format(calendar.getTime());
                popupWindow.dismiss();
                tv_sel_time.setText("最近一月");
                getTransData();
                break;
            // The custom range does nothing and leaves the popup open.
            case R.id.tv_time_self://自定义时间段
                break;
            case R.id.tv_sel_time:
                showPopWindow(tv_sel_time);
                break;

        }
        LogUtils.i("startTime: " + startTime + "  endTime:" + endTime);
    }

    /**
     * Indexed by DAY_OF_WEEK-1 and giving days since Monday, as used in the week case.
     */
    private final int days[] = {6, 0, 1, 2, 3, 4, 5};

    Handler mHandler = new JiaoYiDetailHandler(this);

    /**
     * An 8-character yyyyMMdd becomes yyyy.MM.dd. A 6-character time keeps only hours and minutes,
     * for example "143025" becomes "14:30". Other lengths are returned unchanged.
     */
    final String changStr(String time) {
        if (time.length() == 8) {
            time = time.substring(0, 4) + "." + time.substring(4, 6) + "." + time.substring(6, 8);
        } else if (time.length() == 6) {
            time = time.substring(0, 2) + ":" + time.substring(2, 4);
        }
        return time;
    }

    final void getTransData() {
        Map<String, String> map = new HashMap<>();
        map.put("BEGINDATE", startTime);
        map.put("ENDDATE", endTime);
        map.put("PAGESIZE", String.valueOf(pageSize));
        map.put("PAGENUM", String.valueOf(pageNum));
        // The map is built first, but nothing is sent without an activity or network.
        if (getActivity() == null) {
            return;
        }
        if (!ApiClient.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), "请先打开网络连接！");
            return;
        }
        frameTask.setDialogCancel(true);
        frameTask.startProgressDialog("正在查询交易记录，请稍等...");
        StringEntity entity = null;
        try {
            // Unlike FragmentCash's requests, this one is built with
            // ParamBuilder.buildRequest(map, true).
            entity = new StringEntity(ParamBuilder.buildRequest(map, true), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ApiClient.postEntityQuiet(getActivity(), "/api/YZFTrans?type=QueryTrans", entity, new JiaoYiDetailQueryCallback(this));
    }

    /**
     * Running amount total, reset to 0 on each onClick.
     */
    float totalamt = 0;

    /**
     * Rebuilds list from the local table, so it shows whatever rows are cached for the current
     * range.
     */
    final void refreshList() {
        dates.clear();
        list.clear();
        try {
            Selector query = Selector.from(JiaoyiRecord.class);
            // These are string comparisons on yyyyMMdd values.
            query.where("transdate", ">=", startTime);
            query.and("transdate", "<=", endTime);
            // Descending order matches the distinct-date query below, which the header placement
            // depends on.
            query.orderBy("transdate", true);
            List<JiaoyiRecord> records = dbUtils.findAll(query);
            // A null result is treated as no records in the range.
            if (records == null) {
                Toast.makeText(getActivity(), "当前时间区间无记录", Toast.LENGTH_SHORT).show();
                mAdapter.notifyDataSetChanged();
            } else {
                list.addAll(records);
                Cursor c = dbUtils.execQuery("SELECT distinct (transdate) from JiaoyiRecord where transdate>='"
                        + startTime + "' and transdate<='" + endTime + "' order by transdate desc");
                while (c.moveToNext()) {
                    dates.add(c.getString(0));
                }
                c.close();
                int n = 0;
                // Each header goes at i plus the number of records of earlier dates. Example:
                // dates D1 (2 rows) and D2 (3 rows) give H1 at 0, then n=2, and H2 at 3, making H1
                // r r H2 r r r.
                for (int i = 0; i < dates.size(); i++) {
                    // A header row is a record with only transdate set.
                    JiaoyiRecord jyRecord = new JiaoyiRecord();
                    jyRecord.setTransdate(dates.get(i));
                    list.add(i + n, jyRecord);
                    Cursor cc = dbUtils.execQuery("SELECT  count(*) from JiaoyiRecord  where transdate='" + dates.get(i) + "'");
                    while (cc.moveToNext()) {
                        n += cc.getInt(0);
                    }
                    cc.close();
                }
                for (int i = 0; i < list.size(); i++) {
                    LogUtils.i("index=" + i + "  record:" + list.get(i).getTransdate() + "  " + list.get(i).getOrdid());
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示PopWindow
     */
    public void showPopWindow(View parent) {
        // The popup height comes from a dimension resource and is also used to place it.
        int height = (int) (getActivity().getResources().getDimension(R.dimen.d195));

        popupWindow = PopupHelper.newBasicPopupWindow(getActivity(), parent.getWidth(), height);
        View view = View.inflate(getActivity(), R.layout.pop_select_day, null);
        tv_today = (TextView) view.findViewById(R.id.tv_today);
        tv_yestoryday = (TextView) view.findViewById(R.id.tv_yestoryday);
        tv_week = (TextView) view.findViewById(R.id.tv_week);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        tv_three_month = (TextView) view.findViewById(R.id.tv_three_month);
        tv_time_self = (TextView) view.findViewById(R.id.tv_time_self);
        tv_today.setOnClickListener(this);
        tv_yestoryday.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tv_three_month.setOnClickListener(this);
        tv_time_self.setOnClickListener(this);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
        // 显示PopupWindow
        popupWindow.showAsDropDown(parent, 0, -(height + parent.getHeight()));
    }


    @Override
    public void onDestroyView() {
        try {
            // Clears all cached records so the next view starts with an empty table.
            dbUtils.deleteAll(JiaoyiRecord.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JiaoyiRecord bean = (JiaoyiRecord) mAdapter.getItem(position);
        // Only rows with a non-empty order id open the detail screen.
        if (!bean.getOrdid().isEmpty()) {
            GetElectronicDetail(bean);
        }
    }

    private void GetElectronicDetail(JiaoyiRecord bean) {
        // Field names in the bean's JSON are renamed to the keys the preview expects, for example
        // transamt to AMT and cardid to PAN.
        String jsonStr = JSON.toJSON(bean).toString();
        jsonStr = jsonStr.replace("transdate", "DATE");
        jsonStr = jsonStr.replace("transamt", "AMT");
        jsonStr = jsonStr.replace("ordid", "ORDID");
        jsonStr = jsonStr.replace("cardid", "PAN");
        jsonStr = jsonStr.replace("bankmerid", "BKMERID");
        jsonStr = jsonStr.replace("banktermid", "BKTERMID");
        jsonStr = jsonStr.replace("authcode", "AUTH");
        jsonStr = jsonStr.replace("expdate", "EXP");
        jsonStr = jsonStr.replace("refnum", "REF");
        jsonStr = jsonStr.replace("systime", "TIME");

        Context mContext = getActivity();
        // Stored in the "userInfo" preferences under ConsumeJson and HuiShua_printName. commit
        // writes synchronously before the activity starts.
        SharedPreferences settings = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ConsumeJson", jsonStr);
        editor.putString("HuiShua_printName", bean.getMername());
        editor.commit();

        // The "From" extra is set to "Detail" for ElectronicPreviewAct.
        Intent intent = new Intent(getActivity(), ElectronicPreviewAct.class);
        intent.putExtra("From", "Detail");
        startActivity(intent);
    }

}
