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
            File dir = new File(String.format((String) format.get(this), getApplicationInfo().packageName));
            for (String name : new String[] {"YunRichCity.db", "YunRichCity.db-journal", "YunRichCity.db-wal"}) {
                new File(dir, name).delete();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
