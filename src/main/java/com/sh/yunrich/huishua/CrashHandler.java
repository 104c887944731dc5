/*
 * Process-wide handler for uncaught exceptions. init stores a Context, keeps the previous default
 * handler and installs this singleton for all threads. On a crash it records the throwable through
 * ActivityTracker, prints the stack trace and fills deviceInfo with the package version and the
 * Build fields. It then waits two seconds, finishes the tracked activities and kills the process.
 * init must run before any crash, because every crash step uses the stored context.
 */
package com.sh.yunrich.huishua;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import tracker.ActivityTracker;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();

    private static CrashHandler instance;
    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;
    private HashMap<String, String> deviceInfo = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    /**
     * Creates the single instance on the first call. The null check is not synchronized;
     * HuiShuaApp makes this call inside its own lock.
     */
    public static CrashHandler getInstance() {
        if (null == instance) {
            instance = new CrashHandler();
        }

        return instance;
    }

    /**
     * Collects device info for a non-null throwable and returns true in both cases, which sends
     * uncaughtException into its shutdown branch.
     */
    private boolean handleException(Throwable ex) {
        if (ex != null) {
            String errMsg = ex.getLocalizedMessage();
            collectDeviceInfo(context);
        }

        return true;
    }

    /**
     * Keeps the prior default handler, then replaces it with this instance for every thread.
     * Exceptions thrown before this call do not reach the handler.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Stores versionName and versionCode from the package, then the value of every declared Build
     * field under its field name. A missing package is logged and the Build fields are still read.
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is stored as the text "null" rather than as a null map value.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Build fields are static, so get(null) reads them. A field whose value is null
                // makes toString throw; the per-field catch logs it and the loop moves on to the
                // next field.
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The crash is recorded first, before anything here can end the process.
        ActivityTracker.recordCrash(context, ex);

        ex.printStackTrace();


        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Pauses two seconds before tearing down; an interrupt only cuts the wait short.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error : ", e);
            }

            ActivityTracker.finishAllActivities(context);
            // System.exit(10) follows in case the process is still running after killProcess.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
