package com.sh.yunrich.huishua;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the back-end stand-in, launches the app in Robolectric, lets the
 * splash and the update check run, and prints what the login screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void start() {
        Activity login = host.toLogin();
        // Prints the class and the visible text of the login screen, which toLogin reaches after
        // the splash and the update check.
        System.out.println("== " + login.getClass().getSimpleName() + "\n" + AppHost.screen(login));
        // Logs in with the seeded account so the output also shows where login routes.
        Activity next = host.login(login, "13800138000", "123456");
        System.out.println("== " + next.getClass().getSimpleName() + "\n" + AppHost.screen(next));
    }
}
