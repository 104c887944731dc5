/*
 * Drives the employee screens through the AppHost rule. Each test logs in, opens the employee list
 * from the home grid, then acts on rows, detail screens and dialogs. It checks both the rendered
 * screen text and the records in the host's server store. Every tap that starts a screen is
 * followed by host.next(), which takes the new activity. back() must run after a child finishes so
 * that the parent receives its result. Clicks on guarded views come after pastTapGuard(), which
 * waits on the real clock.
 */
package com.elnetor.ui.employee_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.yunrich.huishua.AppHost;
import com.sh.yunrich.huishua.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shop's employees listed, one renamed, given a cashier role, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeJobsTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void listLeavesOutTheLoggedInUser() {
        // Each row renders the name and the phone on separate lines, so the expected text ends
        // with the newline after the phone. The logged-in account's own name must not appear
        // anywhere on the screen.
        String screen = AppHost.screen(employees());
        assertTrue(screen, screen.contains("李娜\n13900139001\n"));
        assertTrue(screen, screen.contains("王强\n"));
        assertFalse(screen, screen.contains("张明"));
    }

    @Test
    public void renameAndSave() {
        EmployeeManagementActivity list = employees();
        EmployeeManagementDetailActivity detail = open(list, "李娜");
        // Waits until the detail's data has arrived, shown by the role label, before the name
        // field next to it is edited.
        host.waitFor(() -> detail.roleButton.getText().toString().equals("收银员"));
        ((TextView) ((ViewGroup) detail.roleButton.getParent()).getChildAt(1)).setText("李娜娜");
        save(detail);
        back(detail, list);
        // The new name shows only after the detail's result has reached the list and the list has
        // reloaded. The store check then confirms that the save reached the server's record for
        // user 1002.
        host.waitFor(() -> AppHost.screen(list).contains("李娜娜\n13900139001\n"));
        assertEquals("李娜娜", host.server.store.get("users", "1002").getString("name"));
    }

    @Test
    public void pickCashierRole() {
        EmployeeManagementDetailActivity detail = open(employees(), "王强");
        // open() sleeps only before its row tap, so a second guarded tap needs its own wait.
        pastTapGuard();
        detail.roleButton.performClick();
        RoleActivity roles = (RoleActivity) host.next();
        // Roles arrive from the server after the screen starts, so this waits for a non-empty
        // array before reading the screen.
        host.waitFor(() -> roles.roles.length() > 0);
        String screen = AppHost.screen(roles);
        assertTrue(screen, screen.contains("收银员\n") && screen.contains("高级收银员\n"));
        // The store-manager role must not be offered.
        assertFalse(screen, screen.contains("店长"));
        list(roles).performItemClick(null, 1, 1); // 高级收银员, after 收银员 in the order the roles were made
        // Hands the picked role back to the detail, which sets its role button from the result.
        back(roles, detail);
        assertEquals("高级收银员", detail.roleButton.getText().toString());
        save(detail);
        // The saved record holds the picked role by its id under roleId, not by its label.
        assertEquals("3003", host.server.store.get("users", "1003").getString("roleId"));
    }

    @Test
    public void deleteAfterConfirmation() {
        EmployeeManagementActivity list = employees();
        // Calls the long-click listener directly with the adapter position from row(). The view is
        // null, so the listener has to work from the position alone.
        list(list).getOnItemLongClickListener().onItemLongClick(list(list), null, row(list, "王强"), 0);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("王强"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row leaves the list only once the deletion has finished and the list has redrawn.
        // The store lookup returning null shows that the record was removed.
        host.waitFor(() -> !AppHost.screen(list).contains("王强"));
        assertNull(host.server.store.get("users", "1003"));
        assertTrue(AppHost.screen(list).contains("李娜"));
    }

    /** Logged in with the reader's keys loaded, the home grid's employees tile tapped, the list loaded. */
    private EmployeeManagementActivity employees() {
        // Marks the store's reader entry with posStep "Y" before login.
        host.server.store.get("readers", "N30000123456").put("posStep", "Y");
        Activity home = host.login(host.toLogin(), "13800138000", "123456");
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, 6, 6); // 员工管理
        EmployeeManagementActivity list = (EmployeeManagementActivity) host.next();
        // The list fills asynchronously, so this waits for at least one row.
        host.waitFor(() -> list(list).getCount() > 0);
        return list;
    }

    private EmployeeManagementDetailActivity open(EmployeeManagementActivity list, String name) {
        // The position is looked up before the sleep. The click passes it as both the position and
        // the row id.
        int row = row(list, name);
        pastTapGuard();
        list(list).performItemClick(null, row, row);
        return (EmployeeManagementDetailActivity) host.next();
    }

    private void save(EmployeeManagementDetailActivity detail) {
        pastTapGuard();
        ((ViewGroup) detail.roleButton.getParent()).getChildAt(4).performClick(); // 保存
        // Saving finishes the detail. waitFor polls until that happens, so any later back() sees
        // the final result.
        host.waitFor(detail::isFinishing);
    }

    /** Button_Utils ignores a tap within 500 ms of the last one, by the real clock. */
    private static void pastTapGuard() {
        try {
            // A plain sleep is used because the guard reads the real clock, which Robolectric's
            // idling does not advance.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static int row(EmployeeManagementActivity list, String name) {
        int row = 0;
        // Linear scan of the loaded users by name, with no bound check. The caller must pass a
        // name that is present, or the scan runs past the end and fails.
        while (!list.users.optJSONObject(row).optString("name").equals(name)) {
            row++;
        }
        return row;
    }

    /** The screen's list, the second view under its title bar. */
    private static ListView list(Activity activity) {
        // Any change to the layout's nesting breaks these casts.
        return (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    /** The finished screen's result handed back to the screen that started it. */
    private void back(Activity done, Activity caller) {
        // Robolectric does not deliver activity results by itself. This passes the child's start
        // intent, result code and result data to the caller. idle(Duration.ZERO) then runs
        // whatever the caller queued in response.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        host.idle(Duration.ZERO);
    }
}
