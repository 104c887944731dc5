/*
 * Application subclass that sets up app-wide services on start. onCreate stores the static
 * instance, opens the userInfo preferences and picks a SiteConfig root directory from the package
 * name. It then installs the crash handler, copies the bundled YunRichCity.db asset into the data
 * directory when it is missing, configures the image loader and sets SiteConfig.appRootDir.
 * getDbUtils opens that same database file at schema version 5 and passes DbUpgradeHandler for
 * migrations. getInstance returns null until onCreate has run.
 */
package com.sh.yunrich.huishua;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.landicorp.android.mpos.reader.YunZFMPOS;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;
import com.newland.qianhai.mpos.NewlandMPos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class HuiShuaApp extends Application {
    private static HuiShuaApp instance;
    private static List<Activity> activities;
    private SharedPreferences sharedPreferences;
    private YunZFMPOS yunZfMpos;
    private NewlandMPos newlandMpos;
    private CrashHandler crashHandler;
    /**
     * getDataBaseDir fills %s with the package name; for example, com.sh.yunrich.huishua gives
     * /data/data/com.sh.yunrich.huishua/database.
     */
    private String dbPathFormat = "/data/data/%s/database";
    /**
     * Guards the one-time crash handler setup in initCrashHandler.
     */
    private Object lock = new Object();
    
    
    public String rootDir = null;
    public String appTag = null;

    public static HuiShuaApp getInstance() {
        return instance;
    }


    /**
     * Joins the database directory and a file name with a slash. For example, YunRichCity.db
     * becomes /data/data/pkg/database/YunRichCity.db, where pkg is the package name.
     */
    private String resolveDataPath(String path) {
        StringBuilder filePath = new StringBuilder();
        filePath.append(getDataBaseDir());
        filePath.append("/");
        filePath.append(path);

        return filePath.toString();
    }

    public static void initImageLoader(Context context) {
        // Settings: thread priority 3, one cached size per image in memory, MD5-named disk files,
        // a 50 MB disk cache (52428800 = 50 × 1024 × 1024 bytes) and newest-first task order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .diskCacheSize(52428800)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Streams an asset to a file in 1 KB chunks; returns false on any failure, and a partly
     * written target file is deleted.
     */
    private boolean copyAsset(String assetName, String targetPath) {
        InputStream is = null;
        LogUtils.i("Copy " + assetName + " to " + targetPath);
        OutputStream os = null;
        try {
            is = getApplicationContext().getAssets().open(assetName);
            os = new FileOutputStream(targetPath);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) > 0) {
                os.write(buffer, 0, bytesRead);
            }
            is.close();
            os.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            new File(targetPath).delete();
        }

        return false;
    }

    /**
     * Runs on every start but copies only when YunRichCity.db is absent, so an existing database
     * and its upgraded schema are never overwritten. If the directory cannot be created, it logs
     * and returns; a failed copy is only logged.
     */
    private void copyDatabaseIfAbsent() {
        String appDbDir = getDataBaseDir();
        String appDbFileName = resolveDataPath("YunRichCity.db");
        File appDbFile = new File(appDbFileName);
        if (!appDbFile.exists()) {
            File appDbDirFile = new File(appDbDir);
            if (!appDbDirFile.exists()) {
                if (!appDbDirFile.mkdirs()) {
                    LogUtils.i("Create \"" + appDbDir + "\" fail!");
                    return;
                }
            }

            if (!copyAsset("YunRichCity.db", appDbFileName)) {
                LogUtils.i(String.format("Copy %s to %s fail!", "YunRichCity.db", appDbFileName));
            }
        }
    }

    private String getDataBaseDir() {
        String applicationPackageName = getApplicationContext().getApplicationInfo().packageName;
        return String.format(dbPathFormat, applicationPackageName);
    }

    private void initCrashHandler() {
        // Double-checked under lock so the handler is installed once however often this is called.
        // The static instance must already be set, because it is passed as the Context.
        if (null == crashHandler) {
            synchronized (lock) {
                if (null == crashHandler) {
                    crashHandler = CrashHandler.getInstance();
                    crashHandler.init(instance);
                }
            }
        }
    }

    /**
     * Opens the copied database file through DbUtils.create with schema version 5. A file with a
     * lower version runs DbUpgradeHandler, whose steps cover old versions up to 4.
     */
    public DbUtils getDbUtils() {
        String appDbFileName = resolveDataPath("YunRichCity.db");
        return DbUtils.create(
                instance,
                appDbFileName,
                5,
                new DbUpgradeHandler(this)
        );
    }

    /**
     * Fetches the YunZFMPOS instance for the application context on each call and keeps the latest
     * result in the field.
     */
    public YunZFMPOS getYunZfMpos() {
        yunZfMpos = YunZFMPOS.getInstance(getApplicationContext());
        return yunZfMpos;
    }

    /**
     * Fetches the NewlandMPos instance for the application context on each call and keeps the
     * latest result in the field.
     */
    public NewlandMPos getNewlandMpos() {
        newlandMpos = NewlandMPos.getInstance(getApplicationContext());
        return newlandMpos;
    }


    @Override
    public void onCreate() {
        // Set first because initCrashHandler and getDbUtils pass this static instance as the
        // Context.
        instance = this;
        activities = new ArrayList<>();
        sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        //初始化 环境标示
        if("com.sh.yunrich.dinghui".equals(instance.getPackageName())) {
            SiteConfig.setRootDir("dinghui");
        } else if("com.sh.yunrich.huishua".equals(instance.getPackageName())) {
            SiteConfig.setRootDir("yunrich");
        } else if("com.sh.yunrich.huifu".equals(instance.getPackageName())) {
            SiteConfig.setRootDir("huifu");
        } else {
            // Any other package name falls back to yunrich, the same as com.sh.yunrich.huishua.
            SiteConfig.setRootDir("yunrich");
        }

        // Installed before the database copy and the image loader setup, so uncaught exceptions
        // from those steps reach it.
        initCrashHandler();
        copyDatabaseIfAbsent();
        
        initImageLoader(getApplicationContext()); 
        
        // Concatenates sdcardDir and the DataBasePath string resource without adding a separator
        // between them.
        SiteConfig.appRootDir = SiteConfig.sdcardDir + this.getString(R.string.DataBasePath);
        
        super.onCreate();
    }
}
