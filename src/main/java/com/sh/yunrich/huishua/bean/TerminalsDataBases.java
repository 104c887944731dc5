/*
 * Manages each phone's list of supported devices in table ClientAndDevice through the app's shared
 * DbUtils instance. saveDecives drives the main flow. It parses a JSON reply and reads the phone's
 * current default device. It then deletes all rows for the phone and saves each listed device
 * through saveDevice. Finally, it reloads the list and reapplies the default by DEVICENO, or makes
 * the first row the default when none existed. Database and JSON errors are caught and printed, so
 * callers get null, false, or an empty or partial result instead of an exception.
 */
package com.sh.yunrich.huishua.bean;

import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.sh.yunrich.huishua.HuiShuaApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalsDataBases {

    /**
     * Creates the Device table when it is absent; a failure is printed and not passed to the
     * caller.
     */
    private static void creatDB(){
        DbUtils db = HuiShuaApp.getInstance().getDbUtils();
        try {
            db.createTableIfNotExist(Device.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据DEVICENO 删除某一条数据
     * @param DEVICENO
     */

    public static void deletDeviceBySN(String DEVICENO){
        DbUtils db = HuiShuaApp.getInstance().getDbUtils();
        // The serial number is bound as a parameter rather than joined into the SQL text.
        SqlInfo updataStr = new SqlInfo("Delete from ClientAndDevice where DEVICENO= ?", DEVICENO);
        try {
            db.execNonQuery(updataStr);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * 删除数据 根据登录的手机号删除支持的设备
     *
     * @param PHONENUE
     * @return 默认设备
     */
    public static Device deletDevices(String PHONENUE){
        DbUtils db = HuiShuaApp.getInstance().getDbUtils();
        // The delete only runs further down. The default device is read first because the delete
        // removes the row holding ISDEFAULT, and the returned copy lets saveDecives restore it.
        SqlInfo updataStr = new SqlInfo("Delete from ClientAndDevice where PHONENUE= ?", PHONENUE);

        // 查出默认的设备，然后下次查询支持设备的时候，可根据设备的list 重新做一个默认
        Device defaultDv= getDefaultDevice(PHONENUE);
        //如果该表不存在就先创建一个
        creatDB();
        // A failed delete is printed only, and the default read earlier is still returned.
        try {
            db.execNonQuery(updataStr);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return defaultDv;
    }

    /**
     * 从所有支持的设备中 查询默认设备
     * @return  默认设备
     */
    public static Device getDefaultDevice(String phoneNumber){
        DbUtils db = HuiShuaApp.getInstance().getDbUtils();
        Selector selector=Selector.from(Device.class);
        // For example, a phone with three rows, one of them flagged, yields that flagged row.
        // defaultDv stays null when the query throws.
        selector.where("PHONENUE","=",phoneNumber).and("ISDEFAULT","=","1");
        Device defaultDv=null;
        try {
            defaultDv=(Device)db.findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return defaultDv;
    }

    /**
     * 根据电话号和SN 号，获取相同的设备
     * @phone 电话号
     * @return Device
     */
    public static Device getTheSameDevice(String phone, String deviceNu) {
        DbUtils db = HuiShuaApp.getInstance().getDbUtils();
        Selector selector = Selector.from(Device.class);
        // Both phone and serial must match, so a row for the same serial under another phone is
        // not returned.
        selector.where("PHONENUE", "=", phone).and("DEVICENO", "=", deviceNu);
        Device devices = null;
        try {
            devices = (Device) db.findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return devices;
    }

    /**
     * 批量保存支持的设备
     *
     * @param list  先查询默认设备 -然后删除 再更新数据 最后设备默认
     * @return  posStep 为 "Y" 时返回 true
     */
    public static boolean saveDecives(String list,String phone) {
        // One Device instance is reused for every array element. Fields the loop does not set,
        // such as ISDEFAULT, can carry over from an earlier element.
        Device devices = new Device();
        boolean isNewPosItem=false;
        try {
            // new JSONObject throws on malformed text, so it never yields null and the reply skips
            // straight to the catch.
            JSONObject jsonObject = new JSONObject(list);
            if (jsonObject != null) {
                JSONArray jsonArray;
                // posList is read as text and parsed again. A missing key gives "", and new
                // JSONArray("") throws, so nothing is deleted or saved.
                jsonArray = new JSONArray(jsonObject.optString("posList"));
                // Deletion happens only after both parses succeed. If an element fails after that,
                // the phone keeps only the devices saved so far and gets no default reapplied.
                if (jsonArray != null) {
                    //1. 删除掉该手机号的所有设备信息， 然后获得默认的设备信息
                    Device defaultDv=deletDevices(phone);
                    //2. 然后批量保存
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws if an element is not an object, which ends the loop
                        // through the catch.
                        JSONObject jsb = jsonArray.getJSONObject(i);

                        devices.setDEVICENO(jsb.optString("machineno"));
                        devices.setDEVICEID(jsb.optString("m35maccode"));
                        devices.setPHONENUE(phone);
                        // The fallback "LD" applies when the key is missing, and the literal text
                        // "isNull" is also mapped to "LD".
                        String FACTORY=jsb.optString("factory","LD");
                        if(FACTORY.equals("isNull")){
                            FACTORY="LD";
                        }
                        devices.setFACTORY(FACTORY);
                        String posStep = jsb.optString("posStep");
                        // machineName follows the same rule with fallback "M35" and becomes the
                        // device type.
                        String machineName = jsb.optString("machineName","M35");
                        if(machineName.equals("isNull")){
                            machineName="M35";
                        }
                        devices.setDEVICETYPE(machineName);
                        devices.setState("0");

                        // Both branches save identically; posStep "Y" on any element only makes
                        // the method return true.
                        if ("Y".equals(posStep)) {
                            isNewPosItem=true;
                            saveDevice(devices);
                        }else{
                            saveDevice(devices);
                        }
                    }
                    //保存设备完后，查询出所有的设备，再根据之前得到的默认设备，给数据重新赋值
                    List<Device>list2=getSupportDevices(phone);
                    // The list is reloaded from the table so the default flags are written onto
                    // the stored rows.
                    setDefaultDevice(list2,defaultDv);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // True if any element had posStep "Y"; false on any parse failure before the loop.
        return isNewPosItem;
    }

    /**
     * 设置默认设备
     *      把所有的的设备的default 置为false ，然后再把当前选择的设备置为true
     *
     */
    public static void setDefaultDevice(List<Device> list,Device defaultDv) {
        // Each row is saved back individually. For example, with no previous default and rows A
        // and B, A is set true and B keeps its stored flag. With default B, A becomes false and B
        // true.
        if(!list.isEmpty()){
            for (int i = 0; i < list.size(); i++) {
                Device devices = list.get(i);
                // With no default, only index 0 is changed; later rows are still saved, with
                // whatever flag they had.
                if(defaultDv == null && i==0){
                    //如果当前没有默认设备，就把第一条设备作为默认
                    devices.setISDEFAULT(true);
                }else {
                    // 没有数据库中都将ISDEFAULT变为false，除去选中的那条数据
                    if(defaultDv!=null){
                        // Matching is by DEVICENO alone. A default whose serial is no longer
                        // listed leaves every row false.
                        boolean isCurrentDefaultDv = devices.getDEVICENO().equals(defaultDv.getDEVICENO());
                        devices.setISDEFAULT(isCurrentDefaultDv);
                    }
                }
                // A failed save on one row is printed, and the loop goes on to the next.
                DbUtils db = HuiShuaApp.getInstance().getDbUtils();
                try {
                    db.saveOrUpdate(devices);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存或更新一条数据，已有相同设备时沿用其默认状态
     * @param devices 需要新增的数据
     */
    public static void saveDevice(Device devices){
        DbUtils db = HuiShuaApp.getInstance().getDbUtils();
        // Devices without a serial number are skipped, since DEVICENO is the key.
        if(!TextUtils.isEmpty(devices.getDEVICENO())){
            Device d=getTheSameDevice(devices.getPHONENUE(),devices.getDEVICENO());
            if(d!=null) {
                // When the incoming DEVICEID is empty, "isNull" or "M35-iOS", the stored row is
                // kept instead of the incoming values; otherwise the incoming fields overwrite it.
                if(("isNull".equals(devices.getDEVICEID()))||("M35-iOS".equals(devices.getDEVICEID()))||(TextUtils.isEmpty(devices.getDEVICEID()))) {
                    devices=d;
                }
                // Either way, the stored default flag is carried over, so a re-save never changes
                // which device is default.
                devices.setISDEFAULT(d.getISDEFAULT());
            }
            // For example, type M35 and serial S1 give the name "M35-S1".
            devices.setDEVICENAME(devices.getDEVICETYPE()+"-"+devices.getDEVICENO());
                try {
                    db.saveOrUpdate(devices);
                } catch (DbException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * 设置默认设备
     * @param phone 当前登录的手机号
     * @param sn 含有需要设置的设备的machineno 的JSON 字符串
     */
    public static void setDefaultDevice(String phone,String sn){
        // Reads the phone's rows before resolving the chosen device, then rewrites every flag
        // through the list overload.
        List<Device> list = TerminalsDataBases.getSupportDevices(phone);
        // If the JSON fails to parse, defaultDv stays a blank Device, not null. Its null DEVICENO
        // matches no row, so every row is saved as non-default.
        Device defaultDv =new Device();
        try {
            JSONObject jsonObject=new JSONObject(sn);
            String machineno = jsonObject.optString("machineno");
            // If no row has that machineno, this gives null, and the first listed device becomes
            // the default.
            defaultDv=getTheSameDevice(phone,machineno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setDefaultDevice(list,defaultDv);
    }
    /**
     * 根据登录的手机号查询支持的设备
     * @param phone 电话
     * @return 返回支持的设备，如果没有的话，就为null
     */
    public static List<Device> getSupportDevices(String phone) {
        List<Device> list = new ArrayList<Device>();
        DbUtils db = HuiShuaApp.getInstance().getDbUtils();
        // A null phone returns an empty list without querying.
        if(phone!=null) {
            Selector selector = Selector.from(Device.class);
            selector.where("PHONENUE", "=", phone);
            try {
                list = db.findAll(selector);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获得当前设备
     * @param transactions  提交过来的信息
     * @param currentDevices 当前正在连接的设备
     * @return 返回手机上的设备
     */
    public static Device getCuttentDeviceMsg(List<Device> transactions,String currentDevices){
        Device  currentDevice=null;

        // An empty serial or an empty list returns null before any search.
        if(TextUtils.isEmpty(currentDevices)){
            return null;
        }
        if (transactions.size()==0){
            return null;
        }

        for (Device device : transactions) {
            // Rows are compared to the connected serial exactly, and the first match wins.
            if(device.getDEVICENO().equals(currentDevices)){
                currentDevice = device;
                break;
            }
        }

        // A matching device with no DEVICEID counts as not found.
        if(currentDevice == null || TextUtils.isEmpty(currentDevice.getDEVICEID())){
            return null;
        }else{
            return currentDevice;
        }
    }
}
