/*
 * Sends formatted messages to the Android log under the image loader's tag. One switch gates all
 * output and a second gates debug output only; both flags are volatile, so a change made on one
 * thread is seen by logging on another.
 */
package imageutils;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class Logger {

    private static volatile boolean debugEnabled = false;
    private static volatile boolean loggingEnabled = true;

    public static void setDebugEnabled(boolean enabled) {
        Logger.debugEnabled = enabled;
    }

    public static void debug(String message, Object... args) {
        if (!debugEnabled) return;
        log(Log.DEBUG, null, message, args);
    }

    public static void info(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void warn(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void error(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void logThrowable(Throwable throwable) {
        log(Log.ERROR, throwable, null, new Object[0]);
    }

    private static void log(int priority, Throwable throwable, String message, Object... args) {
        if (!loggingEnabled) return;

        // Formatting runs only when arguments are passed, so a message containing a literal
        // percent sign and no arguments is printed unchanged.
        if (args.length > 0) message = String.format(message, args);

        if (throwable != null) {
            // logThrowable passes a null message, so the throwable's own message is used before
            // the stack trace is appended on the next line.
            if (message == null) {
                message = throwable.getMessage();
            }
            message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(throwable));
        }

        Log.println(priority, ImageLoader.TAG, message);
    }
}
