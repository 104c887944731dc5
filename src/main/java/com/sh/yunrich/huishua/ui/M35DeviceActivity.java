/*
 * Runs the card-reader settings screen: it lists the devices stored for the saved phone number,
 * marks the connected one, and offers sign-in, key download, ROM update and adding a new reader.
 * DeviceManager2 and the ROM updater are given this activity's handler. Sign-in posts device and
 * POS data from the "userInfo" preferences. processKeys writes keys to the reader in two calls,
 * the main key first and then the PIN work key, keeping the other work keys in fields. The list is
 * rebuilt in onResume, so it reflects changes made on other screens.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.bean.TerminalsDataBases;
import com.sh.yunrich.huishua.devices.DeviceManager2;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.ToastUtils;

import java.util.List;

import net.ApiClient;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import softupdate.RomUpdater;

/**
 * M35设备
 */
public class M35DeviceActivity extends BaseFragmentActivity implements View.OnClickListener {
    DeviceManager2 deviceManager;
    List<Device> devices;
    MainFrameTask progressTask;
    private DeviceListAdapter adapter;
    SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private ImageView backButton;
    private TextView titleText;
    private TextView romVersionText;
    private RelativeLayout downKeyLayout;
    private RelativeLayout romUpdateLayout;
    private RelativeLayout afreshKeyLayout;
    private RelativeLayout findDeviceLayout;
    TextView bindCardText;
    private ListView deviceList;
    /**
     * Work keys and check values parsed in processKeys; only the PIN pair is sent there, and the
     * rest remain in these fields.
     */
    String pinKey;
    String packKey;
    String macKey;
    String pinKvc;
    String packKvc;
    String macKvc;
    JSONArray firstArray;
    JSONArray secondArray;
    String[] inxNames;
    String[] valueNames;
    JSONObject keyJson;
    JSONObject mainKeyJson;
    String posId;
    int pendingCount = 0;
    int errorCount = 0;
    int retryCount = 0;
    int loopCount = 0;
    /**
     * Starts at 1 and becomes 2 once ROM update is tapped.
     */
    private int updateMode = 1;
    int selectedIndex = -1;
    private Handler handler = new M35DeviceHandler(M35DeviceActivity.this);

    /**
     * Returns the named field of each object in array order; optString gives "" for a missing key,
     * and after a JSONException the entries from the failing index on stay null. Example:
     * [{"INX":"1","A":"x"}] with name "A" gives {"x"}.
     */
    final String[] extractValues(String name, JSONArray array) {
        String values[] = new String[array.length()];
        String stringInx[] = new String[array.length()];
        int i;

        try {
            for (i = 0; i < array.length(); i++) {
                JSONObject jobj = array.getJSONObject(i);
                stringInx[i] = jobj.optString("INX");
                values[i] = jobj.optString(name);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return values;
    }

    private void initViews() {
        prefs = getSharedPreferences("userInfo", 0);

        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        romVersionText = (TextView) findViewById(R.id.tv_rom_version);
        downKeyLayout = (RelativeLayout) findViewById(R.id.rl_downKey);
        romUpdateLayout = (RelativeLayout) findViewById(R.id.rl_romUpdate);
        afreshKeyLayout = (RelativeLayout) findViewById(R.id.rl_afreshKey);
        findDeviceLayout = (RelativeLayout) findViewById(R.id.rl_find_new_device);
        bindCardText = (TextView) findViewById(R.id.tv_bindCard);
        deviceList = (ListView) findViewById(R.id.lv_device);

        titleText.setText("刷卡器设置");
        downKeyLayout.setOnClickListener(this);
        romUpdateLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        afreshKeyLayout.setOnClickListener(this);
        findDeviceLayout.setOnClickListener(this);

        prefsEditor = prefs.edit();
        TextView tvLoginOut = (TextView) findViewById(R.id.tv_singnOut);
        // The sign-out entry is hidden for RUN_TAG 1, which is also the default when none is
        // stored.
        int runTag = prefs.getInt("RUN_TAG", 1);
        if (runTag == 1) {
            tvLoginOut.setVisibility(View.GONE);
        }
        tvLoginOut.setOnClickListener(new SendDataClickListener(this));
    }

    final void loadDevices() {
        // The list depends on the phone number saved at login; an empty result hides the list and
        // its heading and clears the version text.
        devices = TerminalsDataBases.getSupportDevices(prefs.getString("PhoneNum", ""));

        if (devices.size() == 0) {
            bindCardText.setVisibility(View.GONE);
            deviceList.setVisibility(View.GONE);
            romVersionText.setText("");
        }
        else {
            bindCardText.setVisibility(View.VISIBLE);
            deviceList.setVisibility(View.VISIBLE);

            // 根据连接状态标记当前选中的刷卡器
            deviceManager.reinitialize(this, handler);
            // When not connected, every device is unmarked. When connected, only the device whose
            // number equals the stored DeviceSN gets state "1", and the version text reads "ver:"
            // plus DeviceVer, or "ver:00" when none is stored.
            if (!deviceManager.isConnected()) {
                for (Device device : devices) {
                    device.setState("0");
                }

                romVersionText.setText("");
            }
            else {
                for (Device device : devices) {
                    if (device.getDEVICENO().equals(prefs.getString("DeviceSN", ""))) {
                        device.setState("1");
                    }
                    else {
                        device.setState("0");
                    }
                }

                romVersionText.setText("ver:" + prefs.getString("DeviceVer", "00"));
            }
        }

        // The adapter is built even for an empty list; its rows set the list height before it is
        // attached.
        adapter = new DeviceListAdapter(M35DeviceActivity.this,
                M35DeviceActivity.this, devices);
        setListViewHeight(adapter);
        deviceList.setAdapter(adapter);
    }

    /**
     * 签到
     */
    final void signIn() {
        progressTask.setDialogCancel(true);
        progressTask.startProgressDialog("正在签到...");

        JSONObject jObject = new JSONObject();
        StringEntity entity = null;
        try {
            // Values come from preferences; a missing manufacturer or model defaults to "XDL" or
            // "M35", and other missing values default to empty strings.
            jObject.put("machine_no", prefs.getString("DeviceSN", ""));
            jObject.put("fill_code", prefs.getString("HuiShua_fillcode", ""));
            jObject.put("pos_id", prefs.getString("HuiShua_posid", ""));
            jObject.put("posdevid", prefs.getString("HuiShua_posdevid", ""));
            jObject.put("FACTORY", prefs.getString("manufacturer", "XDL"));
            jObject.put("MACHINETYPE", prefs.getString("device_model", "M35"));
            jObject.put("M35MacCode", prefs.getString("DeviceId", ""));
            jObject.put("sources", 1);

            entity = new StringEntity(jObject.toString(), "utf-8");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // If building the body threw, no request is sent.
        if (entity != null) {
            ApiClient.postEntityQuiet(this, "/api/SettlementReceivables?type=getPos",
                    entity, new SignInCallBack(this));
        }
    }

    /**
     * 发送主密钥、工作密钥
     */
    final void processKeys() {
        // 写主密钥到设备
        if (mainKeyJson != null) {
            // Main-key pass: it runs while mainKeyJson is set and returns after a single write, so
            // a second call is needed for the work keys.
            String key = mainKeyJson.optString("MAINKEY");
            String kvc = mainKeyJson.optString("KVC");
            // Appends '0' characters and cuts to 32, so shorter keys are right-padded and longer
            // ones truncated; a 30-character key gains two zeros, and a 40-character key loses its
            // last 8.
            String baseKey = key + "00000000000000000000000000000000";
            key = baseKey.substring(0, 32);

            // Cleared before sending, so the next call takes the work-key path.
            mainKeyJson = null;
            deviceManager.sendTaggedOut(key, kvc, 289);
            return;
        }

        // 写工作密钥到设备
        pinKey = keyJson.optString("PINKEY");
        String baseKey = pinKey + "00000000000000000000000000000000";
        pinKey = baseKey.substring(0, 32);

        packKey = keyJson.optString("PACKKEY");
        baseKey = packKey + "00000000000000000000000000000000";
        packKey = baseKey.substring(0, 32);

        macKey = keyJson.optString("MACKEY");
        baseKey = macKey + "00000000000000000000000000000000";
        macKey = baseKey.substring(0, 32);

        pinKvc = keyJson.optString("PINKVC");
        packKvc = keyJson.optString("PACKKVC");
        macKvc = keyJson.optString("MACKVC");

        // Only the PIN key is written here, with tag 290; the PACK and MAC keys and all check
        // values stay in the fields.
        deviceManager.sendTaggedCount(pinKey, pinKvc, 290);
    }

    public void updatePosStep() {
        JSONObject jObject = new JSONObject();
        StringEntity entity = null;
        try {
            // The body holds only PID, taken from posId.
            jObject.put("PID", posId);
            entity = new StringEntity(jObject.toString(), "utf-8");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.postEntityQuiet(this,
                "/api/SettlementReceivables?type=updatePosStep", entity,
                new LoggingCallBack(this));
    }

    /**
     * 设置ListView高度
     */
    public void setListViewHeight(DeviceListAdapter listAdapter) {
        if (listAdapter == null) return;

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Each row is inflated and measured with unspecified size (0, 0) to get its natural
            // height.
            View listItem = listAdapter.getView(i, null, deviceList);
            //计算子项View的宽高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = deviceList.getLayoutParams();
        // Adds one divider between each pair of rows; three rows of 100 px with 2 px dividers give
        // 300 + 2 * 2 = 304.
        params.height = totalHeight + deviceList.getDividerHeight() * (listAdapter.getCount() - 1);
        deviceList.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_find_new_device:
                intent.setClass(this, ChooseFactoryAct.class);
                // Request code 545 tags the result coming back from reader selection.
                startActivityForResult(intent, 545);
                break;
            case R.id.rl_afreshKey:
                // Sign-in needs a connected reader; otherwise only a toast appears.
                if (!deviceManager.isConnected()) {
                    ToastUtils.showToast(this, "未连接设备，请先连接！");
                }
                else {
                    signIn();
                }
                break;
            case R.id.rl_downKey:
                intent.setClass(this, DownLoadKeyAct.class);
                intent.putExtra("From", "M35Device");
                startActivity(intent);
                break;
            case R.id.rl_romUpdate:
                // Set before the connection check, so it is 2 even when the update does not start.
                updateMode = 2;
                if (!deviceManager.isConnected()) {
                    ToastUtils.showToast(this, "请先连接刷卡器");
                }
                else {
                    new RomUpdater(this, handler).startTask();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m35_device);

        // Created before initViews and the first onResume, because loadDevices uses it.
        deviceManager = new DeviceManager2(this, handler);
        initViews();

        progressTask = new MainFrameTask(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        LogUtils.d("M35DeviceActivity onDestroy");
        // Drops queued messages so they do not reach a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list each time the screen becomes active, including after returning from
        // reader selection or key download.
        loadDevices();
    }
}
