/*
 * Runs the in-app update flow. A signed POST reports the installed version to the server, and the
 * reply is parsed in the callback and routed through uiHandler to a prompt. On confirmation a
 * progress dialog starts DownloadThread, whose end-of-stream signal leads to launching the package
 * installer. The listener, handler and thread classes all read and write this object's
 * package-private fields, and outcomes reach the caller as messages on the handler passed to
 * checkForUpdate. checkForUpdate must run first, because resultHandler stays null until then.
 */
package softupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.ParamBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionChecker {

    /* 升级包下载地址 */
    String downloadUrl;
    Handler resultHandler;
    Context context;
    int downloadProgress;
    /**
     * Set on the UI thread by cancel or the cancel button, and read by the download thread between
     * chunks.
     */
    boolean cancelled = false;
    //升级flag 是否强制升级
    String forceUpdateFlag = "N";

    String apkDirectory;// 文件的路径

    //下载进度对话框
    ProgressBar progressBar;
    AlertDialog progressDialog;
    private String newVersion = "";
    private String currentVersion = "";
    private HttpHandler<String> httpRequest;
    private Boolean updateChecked = false;
    private String packageName;


    /**
     * Created with the object, so it binds to the creating thread's looper; DownloadThread posts
     * to it to update the UI.
     */
    Handler uiHandler = new UpdateMessageHandler(this);

    public VersionChecker(Context context) {
        this.context = context;
    }

    /**
     * 请求服务器最新版本
     */
    private void requestVersionCheck(String url) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("SOFTTYPE", "ANDROID");
        // getCurrentVersion also sets packageName, so it must run before the CLIENTTYPE checks
        // below, which would otherwise see null.
        map.put("ORGVERSION", getCurrentVersion());
        if("com.sh.yunrich.dinghui".equals(packageName)){
            map.put("CLIENTTYPE", "TPAYY");
        }else if ("com.sh.yunrich.huifu".equals(packageName)){
            map.put("CLIENTTYPE", "CPNRY");
        }
        String paramsString = ParamBuilder.toJson(map);
        // The returned handle is kept so that cancel() can abort the request.
        httpRequest = ApiClient.postSigned(paramsString, url, new VersionResponseCallback(this));
    }

    /**
     * 处理版本查询响应
     * @param json 响应的json数据
     */
    final void handleVersionResponse(String json){
        String strJson = CommonUtils.extractJson(json);
        try {
            JSONObject object = new JSONObject(strJson);
            String respCode = object.optString("RESP");
            // Only a RESP of "000" counts as success. The update fields are stored before message
            // 3 is posted, so checkAndPrompt sees them on the UI thread.
            if (respCode.equals("000")) {
                forceUpdateFlag = object.optString("FROCEUPFLAG");
                downloadUrl = object.optString("DOWNURL");
                newVersion = object.optString("NEWVERSION");
                uiHandler.sendEmptyMessage(3);
            } else {
                // For other codes, no message is sent to resultHandler on this path.
                CommonUtils.handleResponse(context, strJson);
            }
        } catch (JSONException e) {
            // Unparseable JSON ends the flow with message 2.
            e.printStackTrace();
            resultHandler.sendEmptyMessage(2);
        }
    }

    final void checkAndPrompt(){
        if (isUpdateAvailable()) {
            showUpdateDialog();
        } else {
            resultHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 显示更新提示框
     */
    private void showUpdateDialog() {
        final Builder builder = new Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.text_alert,null);
        TextView titleTV = (TextView)view.findViewById(R.id.tv_alerttitle);
        titleTV.setText(R.string.soft_update_title);
        TextView msgTV = (TextView)view.findViewById(R.id.tv_alertmsg);
        msgTV.setText(R.string.soft_update_info);
        builder.setView(view);
        builder.setPositiveButton(R.string.soft_update_updatebtn, new UpdateConfirmListener(this));
        // A forced update gets no negative button, and its key listener also keeps the prompt open
        // on Back.
        if (forceUpdateFlag.equals("N")) {
            builder.setNegativeButton(R.string.soft_update_later, new LaterClickListener(this));
        }

        Dialog dialog = builder.create();
        // Touches outside are ignored, so the prompt closes only through its buttons or Back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new UpdateKeyListener(this));
        dialog.show();
    }

    /**
     * 显示下载进度框
     */
    final void showDownloadDialog() {
        Builder builder = new Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);
        // Stored in a field so that UpdateMessageHandler can set progress on it.
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
        TextView titleTV = (TextView)view.findViewById(R.id.tv_updata_title);
        titleTV.setText(R.string.soft_updating);
        builder.setView(view);
        if (forceUpdateFlag.equals("N")) {
            builder.setNegativeButton(R.string.soft_update_cancel, new CancelDownloadListener(this));
        }
        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(new ProgressKeyListener(this));
        progressDialog.show();
        // The dialog and progress bar exist before the thread starts, so the first progress
        // message already has a bar to update.
        startDownload();
    }

    /**
     * 下载apk
     */
    private void startDownload() {
        new DownloadThread(this).start();// 启动线程去下载
    }

    /**
     * 下载完成，安装新的apk
     */
    final void installApk() {
        // Must match the name DownloadThread writes; the method returns quietly when no such file
        // exists.
        File apkfile = new File(apkDirectory, context.getPackageName() + ".demoapp.apk");
        if (!apkfile.exists()) {
            return;
        }

        // 下载完毕，给apk所在目录可读权限
        String[] command = {"chmod", "755", apkDirectory};
        Runtime runtime = Runtime.getRuntime();
        try {
            // exec starts chmod without waiting for it, and any exception is swallowed so
            // installation still proceeds.
            runtime.exec(command);
        } catch (Exception e) {
        }
        // FLAG_ACTIVITY_NEW_TASK is added because context need not be an Activity; a file URI with
        // the package MIME type is handed to the system installer.
        Intent i = new Intent(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setDataAndType(Uri.parse("file://" + apkfile.toString()),
                        "application/vnd.android.package-archive");
        context.startActivity(i);
        // When the context is an Activity, it is finished right after the installer is launched.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    // 网络请求最新版本信息
    public void checkForUpdate(Handler handler) {
        resultHandler = handler;
        String reqPath = "/cloud/queryAppVersion.do";
        requestVersionCheck(reqPath);
    }

    // 是否有新版本
    public boolean isUpdateAvailable() {
        currentVersion = getCurrentVersion();
        // An empty newVersion means no successful server reply has been stored, so no update is
        // reported.
        if (!newVersion.isEmpty()) {
            return isNewerVersion(newVersion, currentVersion);
        }
        return false;
    }

    /**
     * 根据版本号，判断是否是最新
     *
     * @param newVersion     新版本
     * @param currentVersion 当前版本
     * @return true:newVersion是最新版本，false:currentVersion已经是最新版本
     */
    public boolean isNewerVersion(String newVersion, String currentVersion) {
        String[] arrayNewVersion = newVersion.split("\\.");
        String[] arrayCurrentVersion = currentVersion.split("\\.");

        // Segments are compared as integers up to the shorter length: 1.10.0 against 1.9 compares
        // 1 with 1, then 10 with 9, so the result is true. A non-numeric segment throws
        // NumberFormatException.
        int len = arrayNewVersion.length < arrayCurrentVersion.length ? arrayNewVersion.length : arrayCurrentVersion.length;
        for (int i = 0; i < len; i++) {
            if (Integer.parseInt(arrayNewVersion[i]) > Integer.parseInt(arrayCurrentVersion[i])) {
                // The toast reads the fields, not the parameters, so it shows the values stored by
                // isUpdateAvailable and handleVersionResponse.
                Toast.makeText(context, "当前版本" + this.currentVersion + ",最新版本" + this.newVersion, Toast.LENGTH_LONG).show();
                return true;
            } else if (Integer.parseInt(arrayNewVersion[i]) < Integer.parseInt(arrayCurrentVersion[i])) {
                return false;
            }
        }
        // When all shared segments are equal, a longer new version wins: 1.2.1 is newer than 1.2,
        // and so is 1.2.0.
        if(arrayNewVersion.length > len){
            Toast.makeText(context, "当前版本" + this.currentVersion + ",最新版本" + this.newVersion, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    public String  getNewVersion(){
        return newVersion;
    }

    /**
     * @return 获取当前版本号
     */
    public String getCurrentVersion() {
        // Returns an empty string if the package lookup fails; packageName is set only on success.
        String currentVersion="";
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            currentVersion = info.versionName;
            packageName = context.getPackageName();
            LogUtils.i("packName:"+packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersion;
    }


    /**
     * 取消版本请求并停止下载
     */
    public void cancel() {
        // httpRequest is null until checkForUpdate sends the request, so cancel() must come after
        // it. Setting cancelled stops DownloadThread after its current chunk.
        httpRequest.cancel();
        cancelled = true;
    }

}
