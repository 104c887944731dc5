package com.sh.yunrich.huishua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gprinter.service.GpPrintService;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.newland.qianhai.mpos.NewlandMPos;
import com.sh.yunrich.huishua.devices.DeviceManager2;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackEnd;

/**
 * The host the app runs in for the start command and the tests (a JUnit rule, one per test): the back-end stand-in
 * on loopback, the printer service bound as Android would, Activities started as the app starts them.
 */
public class AppHost extends ExternalResource {

    /**
     * Set in before() and stopped in after(), once per test.
     */
    public BackEnd server;
    public final Application app = RuntimeEnvironment.getApplication();

    /** The back end started, the printer service and the media provider in place, the readers switched off. */
    @Override
    protected void before() throws IOException {
        // Started first; everything later may talk to it.
        server = new BackEnd().start();
        // Robolectric binds no real service; this hands bindService the binder of a GpPrintService
        // set up here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GpPrintService.class),
                Robolectric.setupService(GpPrintService.class).onBind(null));
        // Registered under MediaStore.AUTHORITY so the app's media calls reach MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        readerOff();
    }

    /** A content provider of the phone that answers only what the app asks of it; the rest does nothing. */
    public abstract static class PhoneProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // True marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Android's media provider as far as a camera intent needs it: a file:// output scans to that file. */
    public static class MediaScanner extends PhoneProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    /** A surface that can be drawn on (a signature pad's): its canvas is a bitmap of the view's size. */
    @Implements(SurfaceView.class)
    public static class DrawableSurface extends ShadowSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // Bitmap.createBitmap throws on a width or height of 0, which a view that is not
                // laid out has; 1 is the floor.
                return new Canvas(Bitmap.createBitmap(Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()),
                        Bitmap.Config.ARGB_8888));
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** The back end stopped; the test card and reader settings a test may set are back to their defaults. */
    @Override
    protected void after() {
        // Cleared so the next test starts with these settings at their defaults.
        for (String setting : new String[] { "card.mode", "card.expiry", "me30.sn", "me30.key" }) {
            System.clearProperty(setting);
        }
        server.stop();
    }

    /** Starts the launcher Activity the way the launcher does. */
    public Activity launch() {
        // Needs a launcher Activity in the manifest; without one the intent is null and start
        // fails.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        try {
            // Only explicit intents can be started: an intent with no component throws here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the Activity through create, start and resume.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the Activity the app asked for last, if any. */
    public Activity next() {
        // getNextStartedActivity removes the intent, so each started screen is returned once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** A fresh app finds the readers switched off: the stand-ins keep their state across tests, as readers do. */
    public void readerOff() {
        if (new DeviceManager2(app, null).isConnected()) {
            new DeviceManager2(app, new Handler()).checkStatus(321);
            waitFor(() -> !new DeviceManager2(app, null).isConnected());
        }
        // Static state carried across tests is cleared.
        NewlandMPos.newlandMPos = null;
        CommunicationManagerBase.getInstance(null, null).closeDevice();
        hisense.DeviceManager.getInstance().disconnect();
    }

    /** From the launcher to the login screen: the splash, the update check, then LoginAct. */
    public Activity toLogin() {
        Activity splash = launch();
        // Moves the splash clock on four seconds first.
        idle(Duration.ofSeconds(4));
        // The splash polls the update check every 100 ms until its reply has come.
        waitFor(() -> {
            // Each poll moves the clock 100 ms, and waitFor sleeps 20 ms of real time between
            // polls so the reply can arrive.
            idle(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        return next();
    }

    /** From the login screen to the registration form, its protocol accepted. */
    public Activity registrationForm() {
        toLogin().findViewById(R.id.btn_regist).performClick();
        Activity protocol = next();
        // The protocol box must be ticked before going on.
        protocol.findViewById(R.id.checkdate).performClick();
        protocol.findViewById(R.id.btn_protocol_next).performClick();
        return next();
    }

    /** Types the account and password on the login screen, taps login and starts the screen the app routes to. */
    public Activity login(Activity loginScreen, String account, String password) {
        ((TextView) loginScreen.findViewById(R.id.et_userName)).setText(account);
        ((TextView) loginScreen.findViewById(R.id.et_password)).setText(password);
        loginScreen.findViewById(R.id.btn_login).performClick();
        // The login reply comes from another thread. A login that only shows a toast starts
        // nothing, and this times out after 10 s.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next();
    }

    /** Logs in with the seed account, waits until its reader has taken its keys and goes on to the home screen. */
    public Activity homeWithKeys() {
        return homeWithKeys("13800138000");
    }

    /** Logs in with the account (password 123456), waits until its readers have taken their keys, goes home. */
    public Activity homeWithKeys(String account) {
        Activity keys = login(toLogin(), account, "123456");
        waitFor(() -> "安装成功！".equals(toast()));
        // allMatch holds for an account with no readers, so that case waits only for the toast.
        waitFor(() -> server.store.find("readers", "account", account).stream()
                .allMatch(reader -> "Y".equals(reader.getString("posStep"))));
        keys.findViewById(R.id.progressBar_totle).performClick();
        return next();
    }

    /** Starts the screen the app asks for next, once it asks. */
    public Activity nextStarted() {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next();
    }

    /** Clears the quick receipt's amount and types the amount on its keypad. */
    public static void typeAmount(Activity receipt, String amount) {
        // The index is the digit: "12.5" taps button1, button2, button10 and then button5. Any
        // other character indexes outside the array and throws.
        int[] digits = { R.id.button12, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
                R.id.button6, R.id.button7, R.id.button8, R.id.button9 };
        receipt.findViewById(R.id.butClear).performClick();
        for (char c : amount.toCharArray()) {
            receipt.findViewById(c == '.' ? R.id.button10 : digits[c - '0']).performClick();
        }
    }

    /** Types the amount on the quick receipt and taps pay; the first tap of a run asks for the location. */
    public void pay(Activity receipt, String amount) {
        typeAmount(receipt, amount);
        // rootDir stays null until the first tap has asked for the location, and that tap does not
        // pay.
        if (HuiShuaApp.getInstance().rootDir == null) {
            receipt.findViewById(R.id.SwipingCardBut).performClick();
            waitFor(() -> HuiShuaApp.getInstance().rootDir != null);
        }
        receipt.findViewById(R.id.SwipingCardBut).performClick();
    }

    /** Signs with a stroke on the quick receipt's signature pad, sends it and starts the e-receipt the app opens. */
    public Activity sign(Activity sign) {
        View pad = sign.findViewById(R.id.mySignView);
        // Ten events from (20,20) to (110,65), all stamped with the same time.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 20 + 10 * i, 20 + 5 * i, 0));
        }
        sign.findViewById(R.id.btn_submit).performClick();
        return nextStarted();
    }

    /** Signs the sales screen's slip on its pad, goes on (past the tap guard) and starts the receipt screen it opens. */
    public Activity signSlip(Activity signature) throws InterruptedException {
        View pad = signature.findViewById(R.id.myView1);
        float[][] stroke = { { 20, 40 }, { 80, 120 }, { 160, 60 }, { 240, 140 } };
        for (int i = 0; i < stroke.length; i++) {
            // First DOWN, last UP, MOVE between, 20 ms apart in event time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, stroke[i][0], stroke[i][1], 0));
        }
        // Half a second of real time passes before Continue, for the tap guard.
        Thread.sleep(500);
        signature.findViewById(R.id.ContinueBut).performClick();
        return nextStarted();
    }

    /** Lets the main thread run what is due, the clock moved on by the given time. */
    public void idle(Duration time) {
        // Runs the tasks due within the time, moving the clock by that much.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive from other threads). A condition that
     * throws, reading a view that is not there yet, does not hold yet.
     */
    public void waitFor(BooleanSupplier condition) {
        // A 10-second wall-clock limit, whatever the looper's clock says.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            RuntimeException notYet = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                // The last failure is kept as the cause of the timeout.
                notYet = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting", notYet);
            }
            try {
                // Gives the network threads real time to post their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The text of the last toast, also of MyToast's, which shows its text in a view of its own. */
    public static String toast() {
        // A toast with its own view holding R.id.message is read from that view; otherwise the
        // plain toast text is used.
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return view != null && view.findViewById(R.id.message) != null
                ? ((TextView) view.findViewById(R.id.message)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The texts a user sees on the screen, one per line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // INVISIBLE and GONE views are skipped with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins; a hint is listed only for an empty field, for example "[phone]" for a
            // blank field whose hint is "phone".
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
