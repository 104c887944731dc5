/*
 * Asks the system camera to save a photo into the file named by the caller's extras. It then
 * returns that file's absolute path to the caller, or a cancel. onCreate builds the target file
 * and starts the capture, and onActivityResult checks the outcome and finishes.
 */
package com.example.camera;

import java.io.File;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 拍照: 由系统相机把照片存为 ImagePath 目录下的 ImageName, 成功时以结果码 12 返回, 结果里的 ImagePath 为照片的完整路径
 */
public class MyCameraAty extends Activity {

    private static final int TAKE_PHOTO = 1;
    /**
     * Target of the capture. It is rebuilt from the extras in every onCreate, so it is set again
     * after the activity is recreated.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("ImagePath");
        String name = getIntent().getStringExtra("ImageName");
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        photoFile = new File(dir, name);
        // After a recreation, the capture already running will still report back, so it is not
        // started a second time.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            try {
                startActivityForResult(intent, TAKE_PHOTO);
            } catch (ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK alone is not enough; the file must also be on disk.
        if (resultCode == RESULT_OK && photoFile.exists()) {
            Intent result = new Intent();
            result.putExtra("ImagePath", photoFile.getAbsolutePath());
            setResult(12, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
