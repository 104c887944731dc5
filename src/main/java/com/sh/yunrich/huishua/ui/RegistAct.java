/*
 * Drives registration and merchant onboarding in fl_reg_content with three fragments:
 * FragmentRegist for sign-up, FragmentSHKTPart1 for opening the merchant and FragmentSHKTPart2 for
 * a higher limit. step records the flow (0 for sign-up only, 1 when part 1 leads on to part 2, 2
 * when part 2 is shown alone) and decides what back, skip and the part 2 header do. The next
 * button first requires a connected device through DeviceManager2; it then lets the visible
 * fragment fill params and files, which uploadInfo turns into one JSON body posted with a
 * RegistRequestCallback. Image results for request codes 784 to 789 are copied into
 * SiteConfig.imageDir and flagged in the "SHKT1" DiskCache.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.devices.DeviceManager2;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.DiskCache;
import com.sh.yunrich.huishua.util.ImageUtils;
import com.sh.yunrich.huishua.util.ParamBuilder;
import com.sh.yunrich.huishua.util.ToastUtils;
import config.SiteConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

@ContentView(R.layout.activity_regist_base)
public class RegistAct extends BaseFragmentActivity {
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.btn_next)
    private Button nextButton;

    /**
     * Built in onCreate with handler, and re-initialised on every next click before the connection
     * check.
     */
    DeviceManager2 deviceConnector;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private MainFrameTask progressTask;
    FragmentSHKTPart1 part1Fragment;
    FragmentSHKTPart2 part2Fragment;
    private @ViewInject(R.id.tv_title)
    TextView titleText;
    private @ViewInject(R.id.tv_regist_skip)
    RelativeLayout skipLayout;

    private FragmentRegist registFragment;
    DiskCache configStore;
    Context context;
    /**
     * Form fields filled by the part fragments' saveInfo; part 2 starts from a new map.
     */
    Map<String, String> params = new HashMap<String, String>();
    /**
     * Maps a JSON key to an image file; uploadInfo sends each entry as an encoded string under its
     * key, and entries stay across both parts.
     */
    Map<String, File> files = new HashMap<String, File>();
    /**
     * 0 while only sign-up is shown, 1 in the part 1 flow, 2 when part 2 was opened directly; it
     * is set in onCreate and showPart1Flow.
     */
    int step = 0;

    /**
     * Passed to DeviceManager2 and to FragmentRegist.regist, and sent message 312 by
     * handleBackStep; what each message does is decided in RegistHandler2.
     */
    Handler handler = new RegistHandler2(this);

    /**
     * Undoes the disabled button and the progress dialog that are set up before a request.
     */
    final void dismissProgress() {
        progressTask.stopProgressDialog();
        nextButton.setEnabled(true);
    }

    final void removeFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Switches from sign-up to part 1: the sign-up fragment is removed, part 1 is shown, and step
     * becomes 1, so part 2 later offers skip.
     */
    final void showPart1Flow() {
        removeFragment(registFragment);
        showSHKTPart(part1Fragment, 1);
        step = 1;
    }

    /**
     * Next is disabled and an uncancellable dialog is shown before the body is built, so a second
     * tap cannot start another upload. The params are wrapped by ParamBuilder, each file is added
     * under its key and "sources" is set to 1. requestType "1" or "2" is handed to the callback.
     */
    private void uploadInfo(String path, String requestType) {
        nextButton.setEnabled(false);
        progressTask.setDialogCancel(false);
        progressTask.startProgressDialog("正在上传资料...");
        StringEntity stringEntity = null;
        try {
            JSONObject jsonObject = ParamBuilder.toWrappedJsonObject(params);
            Iterator iterator = files.keySet().iterator();
            String fileName;
            while (iterator.hasNext()) {
                fileName = (String) iterator.next();
                jsonObject.put(
                        fileName,
                        ImageUtils.encodeFile(files.get(fileName)));
            }
            jsonObject.put("sources", 1);
            stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button was disabled and the dialog shown above, and this early return restores
        // them first.
        if (stringEntity == null) {
            Toast.makeText(this, "参数不正确!", Toast.LENGTH_SHORT)
                    .show();
            dismissProgress();
            return;
        }
        ApiClient.postEntityQuiet(this, path, stringEntity,
                new RegistRequestCallback(this,
                        requestType));
    }

    /**
     * Creates the sign-up fragment only if onCreate did not, then adds it under the tag "Rigist"
     * and sets the header.
     */
    private void showRegistFragment() {
        if (registFragment == null) {
            registFragment = new FragmentRegist();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_reg_content, registFragment, "Rigist").commit();
        setHeader("用户注册", "注册");
    }

    /**
     * Clears the cached image flags, then sends 312 to the handler for step 1 or closes the screen
     * for step 2; with step 0 only the cache is cleared.
     */
    private void handleBackStep() {
        configStore.clear();
        if (step == 1) {
            handler.sendEmptyMessage(312);
        } else if (step == 2) {
            this.finish();
        }
    }

    /**
     * Returns the first fragment in the manager's list that is non-null and not hidden, or null
     * when there is none; back, next and onBackPressed all branch on its type.
     */
    private Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private void exitRegist() {
        configStore.clear();
        this.finish();
    }

    /**
     * Does not clear the cache itself, so its callers clear it first.
     */
    private void logoutToLogin() {
        Intent intent = new Intent();
        intent.setClass(context, LoginAct.class);
        context.startActivity(intent);
        deviceConnector.checkStatus(0);
        this.finish();
    }

    /**
     * A null fragment argument gets a new instance for this call only, and the field is not
     * updated. For part 2 in the step 1 flow, the back button is hidden and skip is shown instead.
     */
    public void showSHKTPart(Fragment fragment, int part) {
        Log.i("test", "FragmentSHKTPart1");
        if (part == 1) {
            if (fragment == null) {
                fragment = new FragmentSHKTPart1();
            }
            skipLayout.setVisibility(View.GONE);
            setHeader("开通商户", "下一步");
        } else if (part == 2) {
            if (fragment == null) {
                fragment = new FragmentSHKTPart2();
            }
            if (step == 1) {
                backButton.setVisibility(View.GONE);
                skipLayout.setVisibility(View.VISIBLE);
            }
            setHeader("申请更高额度", "完成");
        }
        // A fragment that is already added is just shown; otherwise it is added with the tag
        // "SHKTPart" plus the part number, e.g. "SHKTPart2".
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_reg_content, fragment, "SHKTPart" + part).commit();
        }
    }

    public void setHeader(String title, String btnText) {
        nextButton.setText(btnText);
        titleText.setText(title);
    }

    @OnClick(R.id.iv_back)
    public void back(View v) {
        // The three checks are independent ifs, so when none matches, as with null, nothing
        // happens.
        Fragment fragment = getVisibleFragment();
        if (fragment instanceof FragmentRegist) {
            exitRegist();
        }
        if (fragment instanceof FragmentSHKTPart1) {
            configStore.clear();
            logoutToLogin();
        }
        if (fragment instanceof FragmentSHKTPart2) {
            handleBackStep();
        }
    }

    @OnClick(R.id.btn_next)
    public void click(View v) {
        // If the manager reports no connection after re-initialising, the chooser opens with
        // request code 545, whose result onActivityResult checks.
        deviceConnector.reinitialize(this, handler);
        if (!deviceConnector.isConnected()) {
            ToastUtils.showToast(context, "请先连接设备！");
            Intent intent = new Intent(context, ChooseFactoryAct.class);
            startActivityForResult(intent, 545);
        } else {
            Fragment fragment = getVisibleFragment();
            if (fragment instanceof FragmentRegist) {
                // The button is disabled and the dialog shown only when regist returns true.
                if (((FragmentRegist) fragment).regist(handler)) {
                    nextButton.setEnabled(false);
                    progressTask.startProgressDialog("正在注册...");
                }

            }
            if (fragment instanceof FragmentSHKTPart1) {
                // An incomplete form stops here with a toast, before any button or dialog state
                // changes.
                if (!((FragmentSHKTPart1) fragment).saveInfo(params, files)) {
                    Toast.makeText(this, "请将信息填完整！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadInfo("/api/SettlementReceivables?type=MerInfoComp", "1");
            }
            if (fragment instanceof FragmentSHKTPart2) {
                // A new params map drops the part 1 fields, but files is not reset, so images
                // added for part 1 are also encoded into this upload.
                params = new HashMap<>();
                if (!((FragmentSHKTPart2) fragment).saveInfo(params, files)) {
                    Toast.makeText(this, "请将信息填完整！", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadInfo("/api/YZFQueryPersonMsg?type=ApplyPromoteLimit", "2");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the chooser returns and there is still no connection, the screen is finished; the
        // method still goes on with the same result.
        if (545 == requestCode
                && !deviceConnector
                .isConnected()) {
            Toast.makeText(context, "请先连接设备！", Toast.LENGTH_SHORT)
                    .show();
            this.finish();
        }
        if (Activity.RESULT_OK == resultCode) {
            String path;
            // With data, the path comes from the MediaStore DATA column of the returned URI;
            // without data, the image is expected at imageDir plus the code, e.g. imageDir +
            // "787.jpg".
            if (data != null) {
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = uri == null ? null
                        : context.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    try {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // path stays null when the column is missing or the cursor is empty, and
                        // the null check below stops there.
                        path = column_index != -1 && cursor.moveToFirst()
                                ? cursor.getString(column_index) : null;
                    } finally {
                        cursor.close();
                    }
                } else {
                    if (uri == null) {
                        Toast.makeText(context, "图片读取失败，请重试！", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    path = uri.toString();
                    if (path.startsWith("file")) {
                        path = path.replaceFirst("file://", "");
                        int index = path.indexOf("/sdcard");
                        if (index != -1) {
                            path = path.substring(index);
                        }
                    }
                }
                if (path == null) {
                    Toast.makeText(context, "图片读取失败，请重试！", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            } else {
                // This path is built by concatenation, while the copies below use new
                // File(imageDir, name), so both name the same file only if imageDir ends with a
                // separator.
                path = SiteConfig.imageDir + requestCode + ".jpg";
            }
            // Codes 784 to 787 belong to part 1: the directory is created if needed, the picture
            // is re-saved as <code>.jpg there, and part 1 is told which code now has an image.
            if (787 == requestCode
                    || 785 == requestCode
                    || 784 == requestCode
                    || 786 == requestCode) {
                LogUtils.i("onActivityResult。。。。1");
                Bitmap bitmap = ImageUtils.readBitmap(this, path);
                File file = new File(SiteConfig.imageDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                ImageUtils
                        .saveBitmap(
                                bitmap,
                                new File(SiteConfig.imageDir, requestCode + ".jpg"));
                if (bitmap != null) {
                    // Frees the decoded bitmap's pixel memory once it is saved, before the next
                    // image is read.
                    bitmap.recycle();
                    System.gc();
                }
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_reg_content);
                if (fragment instanceof FragmentSHKTPart1) {
                    ((FragmentSHKTPart1) fragment).setTakeImageText(requestCode);
                }
            }

            // Codes 788 and 789 belong to part 2 and also pass the saved file path; this branch
            // does not create the directory, so it relies on the directory already existing.
            if (788 == requestCode
                    || 789 == requestCode) {
                Bitmap bitmap = ImageUtils.readBitmap(this, path);
                ImageUtils.saveBitmap(bitmap, new File(SiteConfig.imageDir, requestCode + ".jpg"));
                if (bitmap != null) {
                    bitmap.recycle();
                    System.gc();
                }
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_reg_content);
                if (fragment instanceof FragmentSHKTPart2) {
                    ((FragmentSHKTPart2) fragment).setTakeImageText(requestCode, SiteConfig.imageDir + requestCode + ".jpg");
                }
            }
            // Flags the code as having an image with an expiry of 60 * 5 = 300; back, skip and
            // exitRegist clear these flags. This runs for every RESULT_OK, code 545 included.
            configStore.putWithExpiry("" + requestCode, "1", 60 * 5);
        }
    }

    @OnClick(R.id.tv_regist_skip)
    public void skip(View v) {
        // Skip from part 2 takes the same path as back: the cache is cleared, then 312 is sent in
        // step 1, or the screen finishes in step 2.
        handleBackStep();
    }
    @Override
    public void onBackPressed() {
        Fragment fragment = getVisibleFragment();
        if (fragment instanceof FragmentRegist) {
            exitRegist();
            // exitRegist has already called finish; the part screens handle back without the super
            // call, so the key does not close them by default.
            super.onBackPressed();
        }
        if (fragment instanceof FragmentSHKTPart1) {
            configStore.clear();
            logoutToLogin();
        }
        if (fragment instanceof FragmentSHKTPart2) {
            handleBackStep();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        deviceConnector = new DeviceManager2(this, handler);
        progressTask = new MainFrameTask(this);
        prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        context = this;
        configStore = DiskCache.open(this, "SHKT1");
        prefsEditor = prefs.edit();
        // Fragments are created only on a fresh start; after recreation these fields stay null,
        // and showSHKTPart or showRegistFragment make new instances.
        if (savedInstanceState == null) {
            registFragment = new FragmentRegist();
            part1Fragment = new FragmentSHKTPart1();
            part2Fragment = new FragmentSHKTPart2();
        }
        String from = this.getIntent().getStringExtra("From");
        // A "Y" stored under "ISSaveCache" takes precedence over the "From" extra and resumes part
        // 1.
        if ("Y".equals(configStore.get("ISSaveCache"))) {
            showSHKTPart(part1Fragment, 1);
            step = 1;
        } else if ("Protocol".equals(from)) {
            showRegistFragment();
        } else if ("Login".equals(from)) {
            step = 1;
            showSHKTPart(part1Fragment, 1);
        } else {
            step = 2;
            showSHKTPart(part2Fragment, 2);
        }
        // The device connection is started for both part flows but not for sign-up alone.
        if (step != 0) {
            deviceConnector.connect((Device) null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }
}
