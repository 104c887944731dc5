package com.sh.yunrich.huishua;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The app as Robolectric creates it for the start command and the tests (named in robolectric.properties): it finds
 * no database at the path that {@link HuiShuaApp} names, as a new install does, and then starts as the app itself.
 */
public class FreshInstallApp extends HuiShuaApp {

    @Override
    public void onCreate() {
        try {
            Field format = HuiShuaApp.class.getDeclaredField("dbPathFormat");
            format.setAccessible(true);
            // The file is removed before super.onCreate runs, so every start opens a new database
            // instead of one left from an earlier run.
            new File(String.format((String) format.get(this), getApplicationInfo().packageName), "YunRichCity.db").delete();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
