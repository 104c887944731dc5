/*
 * Screen that gathers a set number of photos for one group and uploads them in one request. The
 * group number, FLAG plus 65, names both the image folder under SiteConfig.imageDir and the
 * preference key that records upload success. onActivityResult stores each picked or captured
 * picture as <slot>.jpg in that folder, sets checked[slot] and resets the key to false. Upload
 * runs only when checkPhotosComplete passes, and leaving is refused until the key reads true.
 */
package com.sh.yunrich.huishua.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.ImageUtils;
import com.sh.yunrich.huishua.util.ParamBuilder;

import config.SiteConfig;
import net.ApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TakePhoto extends FragmentActivity implements View.OnClickListener {

    /**
     * Request codes at or above this base with RESULT_OK are read as picked images for slot
     * request minus 200, so request 203 fills slot 3.
     */
    static int requestCodeBase = 200;
    /**
     * Group number from the FLAG extra plus 65; used in the folder path and as the upload-success
     * preference key.
     */
    int flag;

    private int num;
    private ListView listView;
    boolean[] checked;
    private Button nextButton;
    private ImageView backButton;
    private TextView titleView;
    ArrayList<String> imageResIds = new ArrayList<String>();

    String title;
    private Context context;
    String[] infor;
    /**
     * Offset of the first slot's key in SiteConfig.photoFieldKeys; onActivityResult declares a
     * local index that hides this field.
     */
    private int index;

    boolean isUploading = false;
    private PhotoAdapter adapter;
    private MainFrameTask progressTask;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    void showAlert(String msg) {
        progressTask.stopProgressDialog();

        nextButton.setEnabled(true);

        // An empty message only stops the dialog and re-enables the button, with no popup.
        if (!msg.isEmpty()) {
            AlertdialogShow.newInstance("提示", msg, "确定", "")
                    .show(getSupportFragmentManager(), "dialog");
        }
    }

    private void initPhotoList(int num) {

        checked = new boolean[num];
        // Adds one placeholder entry per slot, so imageResIds lines up with checked by slot
        // number.
        for (int i = 0; i < num; i++) {

            imageResIds.add("2130837655");

        }

        listView = (ListView) findViewById(R.id.list_photo);
        adapter = new PhotoAdapter(this, this);
        listView.setAdapter(adapter);
    }

    private void uploadPhotos() {

        HashMap<String, String> params = new HashMap<>();
        progressTask.startProgressDialog("正在努力上传......");

        nextButton.setEnabled(true);

        try {
            JSONObject jsonObject = ParamBuilder.toWrappedJsonObject(params);

            String path = SiteConfig.imageDir + flag + "/";

            try {
                // Slot i is read from <flag>/i.jpg and sent under photoFieldKeys[index + i]; with
                // index 4 and num 3 the keys at 4, 5 and 6 are used, so the array must hold at
                // least index + num entries.
                for (int i = 0; i < num; i++) {
                    File signFile = new File(path + i + ".jpg");

                    String images = ImageUtils.encodeFile(signFile);
                    jsonObject.put(SiteConfig.photoFieldKeys[index + i], images);
                }
                jsonObject.put("sources", 1);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }

            StringEntity entity = new StringEntity(jsonObject.toString(),
                    "UTF-8");
            ApiClient.post(TakePhoto.this, "/api/YZFTwoIEntry" + "?type=photoCollect",
                    entity, new TakePhotoRequestCallback(this));

        } catch (UnsupportedEncodingException e1) {

            showAlert("错误");
            e1.printStackTrace();
        }

    }

    final void showUploadSuccess() {
        progressTask.stopProgressDialog();

        nextButton.setEnabled(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View alertView = LayoutInflater.from(context).inflate(
                R.layout.text_alert, null);

        TextView tvTitle = (TextView) alertView
                .findViewById(R.id.tv_alerttitle);
        tvTitle.setText("提示");

        TextView tvMsg = (TextView) alertView.findViewById(R.id.tv_alertmsg);
        tvMsg.setText("上传成功！");

        builder.setView(alertView);

        builder.setNegativeButton("确定", new TakePhotoCloseListener(this));

        Dialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showChoosePicDialog(final int flag) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View alertView = LayoutInflater.from(this).inflate(
                R.layout.dialog_choosepic, null);
        final LinearLayout camera = (LinearLayout) alertView
                .findViewById(R.id.camera);
        final LinearLayout gallery = (LinearLayout) alertView
                .findViewById(R.id.gallery);
        builder.setView(alertView);

        builder.setNegativeButton("取消", new TakePhotoDismissListener(this));

        Dialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Listeners are attached after show; both get the dialog and the flag argument, which
        // shadows the field of the same name.
        camera.setOnClickListener(new TakePhotoCameraListener(this, dialog, flag));
        gallery.setOnClickListener(new GalleryClickListener(this, dialog, flag));

    }

    public boolean checkPhotosComplete() {

        int j;
        boolean hasComplete = true;
        // Stops at the first unchecked slot; with {true, false, true} it stops at 1, so the alert
        // shows and false is returned, while with no slots the result is true.
        for (j = 0; j < checked.length; j++) {
            if (!checked[j]) {
                break;

            }
        }

        if (j < checked.length) {
            AlertdialogShow.newInstance("提示", "图片没有添加完成！", "确定", "").show(getSupportFragmentManager(), "dialog");
            hasComplete = false;
        }

        return hasComplete;

    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);

        // Local slot number, shadowing the field; it stays 0 unless a branch below sets it.
        int index = 0;
        if (request >= requestCodeBase && result == RESULT_OK) {
            Uri uri;

            String path = null;
            uri = data.getData();

            String[] proj = {MediaStore.Images.Media.DATA};

            Cursor cursor = context.getContentResolver().query(uri, proj, null,
                    null, null);
            // With a cursor the path comes from the media DATA column; a missing column or empty
            // cursor gives null, which is rejected below.
            if (null != cursor) {
                try {
                    int column_index = cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    path = column_index != -1 && cursor.moveToFirst()
                            ? cursor.getString(column_index) : null;
                } finally {
                    cursor.close();
                }
            } else {
                String zxing_RgImg;
                if (null != uri) {

                    zxing_RgImg = uri.toString();
                    if (zxing_RgImg.startsWith("file")) {

                        zxing_RgImg = zxing_RgImg.replaceFirst("file://", "");
                        String correctPath = "";
                        int index_url = zxing_RgImg.indexOf("/sdcard");
                        correctPath = index_url != -1 ? zxing_RgImg.substring(index_url) : zxing_RgImg;
                        path = correctPath;

                    } else {
                        path = zxing_RgImg;
                    }
                } else {
                    Toast.makeText(context, "图片读取失败，请重试！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (path == null) {
                Toast.makeText(context, "图片读取失败，请重试！",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // picSize stays 0 if the file cannot be opened, which sends it to the decode branch,
            // where a failed decode shows the error toast.
            long picSize = 0;
            File scaleFile = new File(path);
            try {
                FileInputStream fis = new FileInputStream(scaleFile);
                picSize = fis.available();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String file_path = SiteConfig.imageDir + this.flag + "/";
            File imagePath = new File(file_path);
            if (!imagePath.exists()) {
                imagePath.mkdirs();
            }

            index = request - requestCodeBase;

            String file_name = file_path + index + ".jpg";
            // Pictures over imageMaxSize KB are compressed with the size ratio as factor, by
            // integer division: 3,145,728 bytes is 3072 KB, and with a limit of 500 the factor is
            // 6. Smaller ones are decoded and written through ImageUtils.saveBitmap.
            if (picSize / 1024 > SiteConfig.imageMaxSize) {
                ImageUtils.compressImage(path, picSize / 1024 / SiteConfig.imageMaxSize, file_name);
            } else {
                Bitmap bm = BitmapFactory.decodeFile(path);
                if (bm == null) {
                    Toast.makeText(context, "图片读取失败，请重试！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                File file = new File(file_name);
                ImageUtils.saveBitmap(bm, file);

                if (null != bm) {
                    bm.recycle();
                    bm = null;
                }

            }
        } else if (12 == result) {

            index = request;//拍照
            String path = SiteConfig.imageDir + flag + "/" + request + ".jpg";
            File imageFile = new File(path);
            if (!imageFile.exists()) {
                Toast.makeText(context, "拍照失败，请重试！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Only RESULT_OK (-1) or 12 marks the slot; any new picture sets the group's success key
        // back to false, so leaving stays blocked until that key is set true again.
        if (-1 == result || 12 == result) {

            checked[index] = true;
            prefsEditor.putBoolean(String.valueOf(flag), false);
            prefsEditor.commit();

        }
        // Runs for every result that did not return early, including cancellations, so the list
        // rebinds with the current checked state.
        adapter.notifyDataSetChanged();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopreturnback:
                // The back icon checks the same success key as the Back key; its default false
                // blocks a group that was never uploaded.
                boolean upSuccess = prefs.getBoolean(String.valueOf(flag), false);

                if (upSuccess) {
                    this.finish();
                } else {
                    AlertdialogShow.newInstance("提示", "照片还没有上传！", "确定", "").show(getSupportFragmentManager(), "dialog");
                }

                break;
            case R.id.btn_next:

                if (checkPhotosComplete()) {
                    uploadPhotos();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.takephoto);
        progressTask = new MainFrameTask(this);

        backButton = (ImageView) findViewById(R.id.shopreturnback);
        nextButton = (Button) findViewById(R.id.btn_next);
        context = this;

        prefs = getSharedPreferences("userInfo", 0);
        prefsEditor = prefs.edit();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            index = bundle.getInt("INDEX");
            num = bundle.getInt("NUM", 0);
            flag = bundle.getInt("FLAG", 0);
            infor = bundle.getStringArray("INFOR");
            title = bundle.getString("Title");
        }

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);

        // The 65 shift is applied once here, before any path or key uses flag: FLAG 2 becomes 67,
        // so photos go to <imageDir>67/ and the success key is "67"; without extras flag becomes
        // 65 and num stays 0.
        flag = flag + 65;

        initPhotoList(num);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applies the environment stored under RUN_TAG, default 1, through a new SiteConfig
        // each time the screen starts.
        int vital = prefs.getInt("RUN_TAG", 1);
        new SiteConfig().setEnvironment(vital);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back on key down reaches the default handling only after a successful upload; otherwise
        // the alert shows and false is returned without calling super.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {

            boolean upSuccess = prefs.getBoolean(String.valueOf(flag), false);
            if (upSuccess) {
                return super.onKeyDown(keyCode, event);
            } else {
                AlertdialogShow.newInstance("提示", "照片还没有上传！", "确定", "").show(getSupportFragmentManager(), "dialog");
                return false;
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
