/*
 * Shows one drawable image, stretched to fill imageview1, using Universal Image Loader, plus a
 * back button injected by xUtils. On creation it checks for a PNG file in the external storage
 * root and, if it is absent, writes it on a background thread with CopyAssetTask.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.R;

import java.io.File;

@ContentView(R.layout.activity_dai_dai_ping_an_activity)
public class DaiDaiPingAn_activity extends Activity {
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private ImageView imageView;
    private Context context;
    /**
     * 在后台线程中生成图片文件
     *
     * @param file
     *            目标文件
     */
    private void writeImageFile(final File file) {
        // The thread is neither joined nor tracked, so onCreate goes on to display the image
        // without waiting for the write.
        new Thread(new CopyAssetTask(DaiDaiPingAn_activity.this, file)).start();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the @ContentView layout and fills backButton, so it must run before findViewById
        // and before the listener is set.
        ViewUtils.inject(this);
        context = this;
        imageView = (ImageView) findViewById(R.id.imageview1);
        backButton.setOnClickListener(new BackClickListener(this));
        // The existence check means the file is written only on a launch where it is missing.
        File file = new File("/mnt/sdcard", "Universal Image Loader @#&=+-_.,!()~'%20.png");
        if (!file.exists()) {
            writeImageFile(file);
        }
        // EXACTLY_STRETCHED scales the image to the view's exact size and ignores its aspect
        // ratio.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://2130837671", imageView, imageOptions);
    }
}
