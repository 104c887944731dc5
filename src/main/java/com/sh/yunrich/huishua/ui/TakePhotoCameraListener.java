/*
 * Opens the custom camera for one photo slot. It dismisses the chooser dialog, makes sure a
 * per-flag folder exists under the image directory, and starts MyCameraAty with that folder and a
 * file named after the request code.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.camera.MyCameraAty;

import config.SiteConfig;

import java.io.File;

class TakePhotoCameraListener implements View.OnClickListener {
    final TakePhoto activity;
    final Dialog dialog;
    final int requestCode;

    TakePhotoCameraListener(TakePhoto activiy, Dialog dialog, int i) {
        this.activity = activiy;
        this.dialog = dialog;
        requestCode = i;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // For example, flag 3 and request code 2 give the folder imageDir + "3/" and the file name
        // 2.jpg.
        String path = SiteConfig.imageDir + activity.flag + "/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        Uri.fromFile(new File(path + requestCode + ".jpg"));
        Intent intent = new Intent(activity, MyCameraAty.class);
        intent.putExtra("ImagePath", path);
        intent.putExtra("ImageName", requestCode + ".jpg");
        // The same request code returns in onActivityResult, which ties the result to this file
        // name.
        activity.startActivityForResult(intent, requestCode);
    }
}
