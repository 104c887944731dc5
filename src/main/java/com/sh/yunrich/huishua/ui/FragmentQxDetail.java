/*
 * Shows withdrawal records for a chosen date range, kept as yyyyMMdd strings in startTime and
 * endTime. getRecord sends that range with the page number and size to the QueryCashLog endpoint.
 * refreshList rebuilds the list from the local CashRecord table for the same range, inserting one
 * extra CashRecord that carries only a date before each date's records, so the adapter gets header
 * rows interleaved with record rows. A popup of range options sends taps to onClick, which
 * recomputes the range and queries again, and the CashRecord table is emptied when the view is
 * destroyed.
 */
package com.sh.yunrich.huishua.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import net.ApiClient;

import org.apache.http.entity.StringEntity;

/**
 * 取现记录
 */
@SuppressLint("ResourceAsColor")
public class FragmentQxDetail extends Fragment implements View.OnClickListener {

    Context mContext;

    @ViewInject(R.id.tv_count)
    TextView tv_count;
    @ViewInject(R.id.tv_totle_money)
    TextView tv_totle_money;
    @ViewInject(R.id.tv_sel_time)
    private TextView tv_sel_time;

    private TextView tv_today;
    private TextView tv_yestoryday;
    private TextView tv_week;
    private TextView tv_month;
    private TextView tv_three_month;
    private TextView tv_time_self;

    private PopupWindow popupWindow;

    @ViewInject(R.id.lv_detail)
    private ListView lv_detail;

    @ViewInject(R.id.swipe_ly)
    SwipeRefreshLayout swipe_rl;

    private SimpleDateFormat simpleDf;
    private Calendar calendar;
    private String startTime;
    private String endTime;
    /**
     * Page sent by getRecord, starting at 1; every onClick resets it to 1, together with totalamt,
     * before its switch runs.
     */
    int pageNum = 1;
    private int pageSize = 10;

    DbUtils dbUtils;


    /**
     * Days to step back from each Calendar.DAY_OF_WEEK value (Sunday is 1, Saturday 7) to reach
     * Monday, indexed by DAY_OF_WEEK - 1: Sunday gives days[0] = 6, Monday days[1] = 0, Wednesday
     * days[3] = 2.
     */
    private final int[] days = {6, 0, 1, 2, 3, 4, 5};


    QxRecordAdapter mAdapter;
    MainFrameTask frameTask;

    float totalamt = 0f;
    /**
     * Adapter rows: a date header record followed by that date's records, for each date, rebuilt
     * by refreshList.
     */
    List<CashRecord> list = new ArrayList<CashRecord>();

    int count;
    /**
     * Distinct dates in the current range, newest first, filled by refreshList.
     */
    private List<String> dates = new ArrayList<String>();
    Handler mHandler = new com.sh.yunrich.huishua.ui.QxDetailHandler(this);


    /**
     * Picks the display form by length: an 8-character yyyyMMdd value becomes yyyy.MM.dd, a
     * 6-character HHmmss value becomes HH:mm with the seconds dropped (143005 gives 14:30), and
     * any other length comes back unchanged.
     */
    final String changStr(String transdate) {
        if (transdate.length() == 8)
            transdate = transdate.substring(0, 4) + "." + transdate.substring(4, 6) + "." + transdate.substring(6, 8);
        else if (transdate.length() == 6)
            transdate = transdate.substring(0, 2) + ":" + transdate.substring(2, 4);
        return transdate;
    }


    /**
     * Range bounds are inclusive and compared as fixed-width yyyyMMdd strings, so string order
     * matches date order; a DbException is only printed, which leaves the list cleared or partly
     * built.
     */
    final void refreshList() {
        dates.clear();
        list.clear();
        try {
            Selector selector = Selector.from(CashRecord.class);
            // The true flag sorts by descending transdate, the same order as the distinct-date
            // query below, and the header insertion positions depend on the two orders matching.
            selector.where("transdate", ">=", startTime).and("transdate", "<=", endTime)
                    .orderBy("transdate", true);
            List<CashRecord> findAll = dbUtils.findAll(selector);
            // On no result the list stays cleared and the adapter is notified, so the view shows
            // no rows until the next refresh.
            if (findAll == null) {
                Toast.makeText(getActivity(), "当前区间无记录", Toast.LENGTH_SHORT).show();
                mAdapter.notifyDataSetChanged();
                return;
            }
            list.addAll(findAll);
            //查询distinct（日期）
            Cursor rawQuery = dbUtils.execQuery("SELECT distinct (transdate) from CashRecord where " + "transdate" + ">='" + startTime + "' and " + "transdate" +
                    "<='" + endTime + "' order by transdate desc");
            while (rawQuery.moveToNext()) {
                dates.add(rawQuery.getString(0));
            }
            rawQuery.close();

            // Record rows that belong to the dates already handled; date j's header goes at
            // length_sum + j because j headers already sit before it.
            int length_sum = 0;
            //将distinct的日期插入到list
            for (int j = 0; j < dates.size(); j++) {
                CashRecord record = new CashRecord();
                record.setTransdate(dates.get(j));
                // With two records on the newest date and three on the next, the first header goes
                // to index 0, length_sum becomes 2, and the second header goes to 2 + 1 = 3, right
                // after the first date's two records.
                list.add(length_sum + j, record);
                //查询当前日期对应的记录条数
                rawQuery = dbUtils.execQuery("SELECT " + " count(*) from CashRecord  where transdate='" + dates.get(j) + "'");
                while (rawQuery.moveToNext()) {
                    length_sum = length_sum + rawQuery.getInt(0);
                }
                rawQuery.close();
            }

            for (int i = 0; i < list.size(); i++) {
                LogUtils.i("index=" + i + "  record:" + list.get(i).getTransdate() + "  " + list.get(i).getCashprodname());
            }
            mAdapter.notifyDataSetChanged();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a cancelable progress dialog, then posts the range and paging as JSON, and
     * QxCashLogCallback receives the response. Nothing is sent when the fragment has no activity
     * or the entity cannot be built.
     */
    public void getRecord() {
        frameTask.startProgressDialog("正在查询取现记录，稍等...");
        frameTask.setDialogCancel(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("BEGINDATE", startTime);
        map.put("ENDDATE", endTime);
        map.put("PAGESIZE", String.valueOf(pageSize));
        map.put("PAGENUM", String.valueOf(pageNum));

        StringEntity entity = null;
        if (getActivity() != null) {
            try {
                entity = new StringEntity(ParamBuilder.toJson(map), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (entity == null) {
                ToastUtils.showToast(getActivity(), "参数错误");
                return;
            }
            ApiClient.postEntityQuiet(getActivity(), "/api/YZFCash?type=QueryCashLog", entity, new QxCashLogCallback
                    (this));
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }


    /**
     * Handles both the range button and every popup option. The calendar is reset to now first
     * because earlier cases move it with add, and each tap, even one that only opens the popup,
     * restarts paging and the running total.
     */
    @Override
    public void onClick(View v) {
        calendar.setTime(new Date());
        pageNum = 1;
        totalamt = 0f;
        switch (v.getId()) {
            case R.id.tv_sel_time://弹出spinner
                showPopWindow(tv_sel_time);
                break;

            case R.id.tv_today://今天
                endTime = simpleDf.format(calendar.getTime());
                startTime = simpleDf.format(calendar.getTime());
                tv_sel_time.setText("今天");
                popupWindow.dismiss();
                getRecord();
                break;
            case R.id.tv_yestoryday://昨天
                calendar.add(Calendar.DATE, -1);
                endTime = simpleDf.format(calendar.getTime());
                startTime = simpleDf.format(calendar.getTime());
                tv_sel_time.setText("昨天");
                popupWindow.dismiss();
                getRecord();
                break;
            case R.id.tv_week://本周
                endTime = simpleDf.format(calendar.getTime());
                int dt = calendar.get(Calendar.DAY_OF_WEEK);

                //以周一为一周的第一天
                calendar.add(Calendar.DATE, -days[dt - 1]);
                startTime = simpleDf.format(calendar.getTime());

                tv_sel_time.setText("本周");
                popupWindow.dismiss();
                getRecord();
                break;
            case R.id.tv_month://本月
                endTime = simpleDf.format(calendar.getTime());
                // On the 15th, dd is 15 and adding -14 days lands on the 1st, so the range runs
                // from the 1st through today.
                int dd = calendar.get(Calendar.DAY_OF_MONTH);
                //本月的第一天
                calendar.add(Calendar.DATE, -dd + 1);
                startTime = simpleDf.format(calendar.getTime());
                tv_sel_time.setText("本月");
                popupWindow.dismiss();
                getRecord();
                break;
            case R.id.tv_three_month://最近一个月
                endTime = simpleDf.format(calendar.getTime());

                // This option covers today back to 30 days earlier, matching its label 最近一月.
                calendar.add(Calendar.DATE, -30);
                startTime = simpleDf.format(calendar.getTime());
                popupWindow.dismiss();
                tv_sel_time.setText("最近一月");
                getRecord();
                break;

        }
        LogUtils.i("startTime: " + startTime + "  endTime:" + endTime);
    }

    /**
     * Defaults the range to today for both start and end, then loads the first page right away;
     * the swipe layout pulls from the end of the list and hands loading to QxDetailLoadListener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jiaoyi_detail, null);
        ViewUtils.inject(this, view);

        dbUtils = HuiShuaApp.getInstance().getDbUtils();
        simpleDf = new SimpleDateFormat("yyyyMMdd");
        calendar = Calendar.getInstance();
        frameTask = new MainFrameTask(getActivity());

        endTime = simpleDf.format(calendar.getTime());
        startTime = simpleDf.format(calendar.getTime());

        swipe_rl.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        swipe_rl.setLoadNoFull(true);

        swipe_rl.setColor(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        mAdapter = new QxRecordAdapter(this);
        lv_detail.setAdapter(mAdapter);
        tv_sel_time.setOnClickListener(this);
        swipe_rl.setOnLoadListener(new com.sh.yunrich.huishua.ui.QxDetailLoadListener(this));

        getRecord();

        return view;
    }


    /**
     * Deletes every CashRecord row before the view goes away, so the next display starts from an
     * empty table; a failure is only printed.
     */
    @Override
    public void onDestroyView() {
        try {
            dbUtils.deleteAll(CashRecord.class);
        } catch (DbException e2) {
            e2.printStackTrace();
        }
        super.onDestroyView();
    }


    /**
     * Builds a new popup on each call, as wide as the anchor and R.dimen.d195 tall, and rebinds
     * every option view; their taps go to onClick, which dismisses the popup.
     */
    public void showPopWindow(View v) {

        int popWindowHeight = (int) getActivity().getResources().getDimension(R.dimen.d195);
        popupWindow = PopupHelper.newBasicPopupWindow(getActivity(), (int) v.getWidth(), popWindowHeight);

        View popView = View.inflate(getActivity(), R.layout.pop_select_day, null);
        //找到控件
        tv_today = ((TextView) popView.findViewById(R.id.tv_today));
        tv_yestoryday = ((TextView) popView.findViewById(R.id.tv_yestoryday));
        tv_week = ((TextView) popView.findViewById(R.id.tv_week));
        tv_month = ((TextView) popView.findViewById(R.id.tv_month));
        tv_three_month = ((TextView) popView.findViewById(R.id.tv_three_month));
        tv_time_self = ((TextView) popView.findViewById(R.id.tv_time_self));
        tv_today.setOnClickListener(this);
        tv_yestoryday.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tv_three_month.setOnClickListener(this);
        tv_time_self.setOnClickListener(this);

        popupWindow.setContentView(popView);
        popupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
        // A drop-down sits below its anchor, so shifting it up by its own height plus the anchor's
        // height puts its bottom edge at the anchor's top and opens it above the button.
        popupWindow.showAsDropDown(v, 0, -(popWindowHeight + v.getHeight()));
    }

}
