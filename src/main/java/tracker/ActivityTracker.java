package tracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the activities that have been shown, and the one in front, so that a crash can be written
 * down (files/crash.log of the app) and every screen closed before the process ends.
 */
public class ActivityTracker {
    private static final String TAG = "ActivityTracker";
    /**
     * Weak references, so a destroyed activity can still be collected. Cleared entries stay in the
     * list until finishAllActivities runs.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
    private static String frontActivity = "";

    /**
     * Adds the activity only once, compared by identity, and marks its class as the one in front.
     */
    public static synchronized void activityResumed(Activity activity) {
        boolean known = false;
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                known = true;
            }
        }
        if (!known) {
            activities.add(new WeakReference<Activity>(activity));
        }
        frontActivity = activity.getClass().getName();
    }

    public static synchronized void activityPaused(Activity activity) {
        // Compared by class name, so pausing any instance of the front class clears it.
        if (frontActivity.equals(activity.getClass().getName())) {
            frontActivity = "";
        }
    }

    /**
     * Appends the time, the activity in front and the stack trace to files/crash.log.
     */
    public static synchronized void recordCrash(Context context, Throwable ex) {
        // The log is appended to, never truncated. A failed write is only logged; nothing is
        // thrown to the caller.
        File file = new File(context.getFilesDir(), "crash.log");
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(file, true));
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + frontActivity);
            ex.printStackTrace(writer);
            writer.close();
        } catch (IOException e) {
            Log.e(TAG, "crash not recorded", e);
        }
    }

    public static synchronized void finishAllActivities(Context context) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            // Activities already collected or finishing are skipped. Every entry, live or cleared,
            // is removed.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            it.remove();
        }
    }
}
