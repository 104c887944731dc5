// Stands in for xUtils 2's com.lidroid.xutils.BitmapUtils: displaying a local file or URL in an
// ImageView, handed on to Universal-Image-Loader (initialised with its defaults if the app has not).
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

    private final ImageLoader loader = ImageLoader.getInstance();

    public BitmapUtils(Context context) {
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void clearCache() {
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }

    /** uri is a file path or any URI the loader reads (http://, file://, assets://, ...). */
    public void display(ImageView container, String uri) {
        loader.displayImage(uri != null && uri.startsWith("/") ? "file://" + uri : uri, container);
    }
}
