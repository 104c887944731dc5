/*
 * Drives the goods archive and category screens on Robolectric against the host rule's server. The
 * server's store starts with six goods and five categories, and the tests read it back to check
 * what the app sent. Each test logs in, opens a screen from the home grid, acts on views directly,
 * then waits for store contents, row counts or toasts. Screens the app starts are taken in order
 * with host.next(), and results are handed between screens by hand. Taps go through tap() or
 * pastTapGuard() so the app's tap guard does not drop them.
 */
package com.elnetor.ui.commodity_archives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnetor.adapter.HomeFragmentAdapter;
import com.elnetor.ui.GClassArchivesActivity;
import com.elnetor.ui.sales_goods.SalesGoodsActivity;
import com.sh.yunrich.huishua.AppHost;
import com.sh.yunrich.huishua.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.network.ApiClient;
import tree.TreeNode;

/** The goods archive (list, filter, delete, add and edit with a photo) and the goods categories. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own AppHost
     * from this initializer.
     */
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Set by open() and used again after the add test to tap a tile on the home grid.
     */
    Activity home;

    @Test
    public void listFilterByCategoryAndNextPage() throws Exception {
        // Fourteen extra goods in category 02, numbered "70" to "713". With the six seeded ones,
        // the archive then holds 20.
        for (int i = 0; i < 14; i++) {
            JSONObject goods = JSONObject.parseObject("{\"orgId\":\"2001\",\"goodsNo\":\"7" + i + "\",\"goodsCode\":\"\","
                    + "\"goodsName\":\"饼干" + i + "\",\"salesPrice\":\"1.00\",\"oprice\":\"N\",\"files_path\":\"\",\"categoryNo\":\"02\"}");
            host.server.store.add("goods", goods);
        }
        GoodsArchivesActivity archives = archives();
        ListView list = archives.findViewById(R.id.common_list);
        // The first page shows 16 of the 20 goods.
        assertEquals(16, list.getAdapter().getCount());
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // First visible row 10 plus 6 visible rows reaches the total of 16, so the last row is on
        // screen. Going idle then has to bring in the remaining 4 rows.
        scroll.onScroll(list, 10, 6, 16);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        host.waitFor(() -> list.getAdapter().getCount() == 20);
        // Tapping the 饮料 label in the category strip narrows the list to the two seeded drinks;
        // none of the added biscuits are in 饮料.
        tap(find(archives.flipper, "饮料"));
        host.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("农夫山泉", name(list, 1));
    }

    @Test
    public void deleteAfterConfirmation() throws Exception {
        GoodsArchivesActivity archives = archives();
        ListView list = archives.findViewById(R.id.common_list);
        // Long press on row 1, which the store check below shows to be goods 602.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除此商品", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Six rows less the deleted one leave 5, and the row after it moves up to index 1.
        host.waitFor(() -> "删除成功！".equals(AppHost.toast()) && list.getAdapter().getCount() == 5);
        assertNull(host.server.store.get("goods", "602"));
        assertEquals("乐事薯片", name(list, 1));
    }

    @Test
    public void addGoodsWithPhotoCodeAndCategory() throws Exception {
        GoodsArchivesActivity archives = archives();
        tap(archives.findViewById(R.id.tv_add));
        // Peeked rather than taken, so host.next() still returns the form and the same intent can
        // carry the form's result back later.
        Intent request = shadowOf(host.app).peekNextStartedActivity();
        GoodsMaintainActivity form = (GoodsMaintainActivity) host.next();
        ((TextView) form.findViewById(R.id.goodsName)).setText("雪碧");
        ((TextView) form.findViewById(R.id.salesPrice)).setText("3");
        pickCategory(form, "饮料");
        takePhoto(form);
        // The first tap only has to turn the button's label to 确认; the second tap saves.
        tap(form.findViewById(R.id.tv_queding));
        host.waitFor(() -> "确认".equals(text(form, R.id.tv_queding)));
        tap(form.findViewById(R.id.tv_queding));
        host.waitFor(form::isFinishing);
        JSONObject goods = host.server.store.find("goods", "goodsName", "雪碧").get(0);
        // Number and code are filled without typing, the price 3 must be stored as 3.00, and 饮料 as
        // category 01.
        assertEquals("6907|2000000000022|01|3.00|N", goods.getString("goodsNo") + "|" + goods.getString("goodsCode") + "|"
                + goods.getString("categoryNo") + "|" + goods.getString("salesPrice") + "|" + goods.getString("oprice"));
        // takePhoto wrote the image at 800x600, so the server copy must come back scaled to
        // 500x500.
        BufferedImage photo = ImageIO.read(new URL(ApiClient.getBaseUrl() + goods.getString("files_path")));
        assertEquals("500x500", photo.getWidth() + "x" + photo.getHeight());

        // Robolectric does not route results between activities, so the form's result code is
        // delivered here. The archive then reloads to the 6 seeded goods plus 雪碧.
        shadowOf(archives).receiveResult(request, shadowOf(form).getResultCode(), null);
        ListView list = archives.findViewById(R.id.common_list);
        host.waitFor(() -> list.getAdapter().getCount() == 7);
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, 0, 0);
        SalesGoodsActivity sales = (SalesGoodsActivity) host.next();
        host.idle(Duration.ZERO);
        GridView grid = sales.findViewById(R.id.grdivew_Commodity);
        host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
        assertEquals("雪碧", ((HomeFragmentAdapter) grid.getAdapter()).getData().optJSONObject(6).optString("goodsName"));
    }

    @Test
    public void editGoodsPrice() throws Exception {
        GoodsArchivesActivity archives = archives();
        ListView list = archives.findViewById(R.id.common_list);
        // performItemClick does not go through tap(), so the guard pause is taken here.
        pastTapGuard();
        list.performItemClick(null, 0, 0);
        GoodsMaintainActivity form = (GoodsMaintainActivity) host.next();
        // Row 0 is the seeded 可口可乐 at 3.50 in 饮料, spread over the form's three fields.
        assertEquals("可口可乐|饮料|3.50", text(form, R.id.goodsName) + "|" + text(form, R.id.category) + "|" + text(form, R.id.salesPrice));
        ((TextView) form.findViewById(R.id.salesPrice)).setText("4.20");
        tap(form.findViewById(R.id.tv_queding));
        host.waitFor(form::isFinishing);
        // Goods 601 keeps its name, category 01 and number 6901; only the price changes.
        JSONObject goods = host.server.store.get("goods", "601");
        assertEquals("可口可乐|4.20|01|6901", goods.getString("goodsName") + "|" + goods.getString("salesPrice") + "|"
                + goods.getString("categoryNo") + "|" + goods.getString("goodsNo"));
    }

    @Test
    public void goodsWithoutNameIsRefused() throws Exception {
        GoodsArchivesActivity archives = archives();
        tap(archives.findViewById(R.id.tv_add));
        GoodsMaintainActivity form = (GoodsMaintainActivity) host.next();
        ((TextView) form.findViewById(R.id.salesPrice)).setText("3");
        pickCategory(form, "饮料");
        tap(form.findViewById(R.id.tv_queding));
        // The form must stay open and the store must still hold only its 6 seeded goods.
        host.waitFor(() -> "请输入商品名称".equals(AppHost.toast()));
        assertFalse(form.isFinishing());
        assertEquals(6, host.server.store.table("goods").size());
    }

    @Test
    public void treeShowsSubCategoriesUnderTheirParent() throws Exception {
        // A category pointing at parent id 501, which the tree lists as 饮料, so it has to appear
        // right under that row.
        host.server.store.put("goodsCategories", "500", JSONObject.parseObject("{\"id\":\"500\",\"orgId\":\"2001\","
                + "\"categoryNo\":\"0101\",\"categoryName\":\"碳酸饮料\",\"category\":{\"id\":\"501\"}}"));
        ListView tree = tree(categories());
        assertEquals("饮料,碳酸饮料,零食,速食,乳品,散称", names(tree));
        // The level-1 row is indented by 30 pixels.
        assertEquals(30, tree.getAdapter().getView(1, null, tree).getPaddingLeft());
        // The toggle on row 0 collapses 饮料, and its child row leaves the list.
        tree.getAdapter().getView(0, null, tree).findViewById(R.id.But_ivec).performClick();
        assertEquals("饮料,零食,速食,乳品,散称", names(tree));
    }

    @Test
    public void addCategoryRenameAndDelete() throws Exception {
        GClassArchivesActivity classes = categories();
        ListView tree = tree(classes);
        tap(classes.findViewById(R.id.tv_add));
        answer("酒水");
        host.waitFor(() -> names(tree).contains("酒水"));
        JSONObject added = host.server.store.find("goodsCategories", "categoryName", "酒水").get(0);
        // A top-level category added after the five seeded ones must be numbered 06.
        assertEquals("06", added.getString("categoryNo"));

        pastTapGuard();
        tree.performItemClick(null, row(tree, "零食"), 0);
        // Tapping a row opens a rename dialog whose input holds the current name.
        assertEquals("零食", ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        answer("休闲零食");
        // The commas match it as a whole entry between two others, not as part of a longer name.
        host.waitFor(() -> names(tree).contains(",休闲零食,"));

        int row = row(tree, "酒水");
        tree.getOnItemLongClickListener().onItemLongClick(tree, null, row, row);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除此类别", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the toast and the row's removal are awaited, as neither alone shows the list has
        // reloaded.
        host.waitFor(() -> "删除成功".equals(AppHost.toast()) && !names(tree).contains("酒水"));
        assertTrue(host.server.store.find("goodsCategories", "categoryName", "酒水").isEmpty());
    }

    @Test
    public void addSubCategoryUnderTheTappedCategory() throws Exception {
        GClassArchivesActivity classes = categories();
        ListView tree = tree(classes);
        tap(classes.findViewById(R.id.NewGoodsCategory));
        answer("果汁");
        // With no row chosen, the sub-category button refuses the name with this toast.
        host.waitFor(() -> "请先选择上级类别".equals(AppHost.toast()));
        pastTapGuard();
        tree.performItemClick(null, 0, 0); // 饮料, its rename dialog left
        // Cancelling the rename leaves 饮料 as the chosen row for the next add.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        tap(classes.findViewById(R.id.NewGoodsCategory));
        answer("果汁");
        // The new child follows its parent directly and is indented as level 1.
        host.waitFor(() -> names(tree).startsWith("饮料,果汁,"));
        assertEquals(30, tree.getAdapter().getView(1, null, tree).getPaddingLeft());
        JSONObject added = host.server.store.find("goodsCategories", "categoryName", "果汁").get(0);
        // As the first child of 饮料 (01), it must get 0101 and point at 饮料's id 501.
        assertEquals("0101|501", added.getString("categoryNo") + "|" + added.getJSONObject("category").getString("id"));
    }

    @Test
    public void categoryHoldingGoodsIsNotDeleted() throws Exception {
        ListView tree = tree(categories());
        tree.getOnItemLongClickListener().onItemLongClick(tree, null, 4, 4); // 散称
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> "该类别下有商品，不能删除".equals(AppHost.toast()));
        // Refused: all five seeded categories remain.
        assertEquals(5, host.server.store.table("goodsCategories").size());
    }

    /**
     * Opens the picker from the form's category field and taps the named row. It then hands the
     * picker's result intent back to the form, which must show the chosen name.
     */
    private void pickCategory(GoodsMaintainActivity form, String name) throws Exception {
        tap(form.findViewById(R.id.category));
        Intent request = shadowOf(host.app).peekNextStartedActivity();
        GClassArchivesActivity classes = (GClassArchivesActivity) host.next();
        ListView tree = tree(classes);
        pastTapGuard();
        int row = row(tree, name);
        tree.performItemClick(null, row, row);
        // Choosing a row must close the picker at once.
        assertTrue(classes.isFinishing());
        shadowOf(form).receiveResult(request, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        assertEquals(name, text(form, R.id.category));
    }

    /** The camera screen, the system camera answering it with an 800x600 JPEG written where it was asked to. */
    private void takePhoto(GoodsMaintainActivity form) throws Exception {
        tap(form.findViewById(R.id.camera_img_zt));
        // Kept to deliver the camera screen's result back to the form.
        Intent request = shadowOf(host.app).peekNextStartedActivity();
        Activity camera = host.next();
        // Takes the capture intent the camera screen itself started. Its EXTRA_OUTPUT gives the
        // path the image must be written to.
        Intent capture = shadowOf(host.app).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the 800x600 JPEG a system camera would leave at that path.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        // Success goes to the camera screen first, and the result it then sets is passed on to the
        // form.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(form).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /**
     * Opens tile 1 and waits for the first page, so every archive test starts with rows loaded.
     */
    private GoodsArchivesActivity archives() {
        GoodsArchivesActivity archives = (GoodsArchivesActivity) open(1); // 商品档案
        ListView list = archives.findViewById(R.id.common_list);
        host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return archives;
    }

    private GClassArchivesActivity categories() {
        return (GClassArchivesActivity) open(2); // 商品分类
    }

    /** Logged in (the reader's keys loaded), the home grid's tile tapped. */
    private Activity open(int tile) {
        host.server.store.get("readers", "N30000123456").put("posStep", "Y");
        home = host.login(host.toLogin(), "13800138000", "123456");
        ((GridView) home.findViewById(R.id.gv_fun)).performItemClick(null, tile, tile);
        // The screen the tapped tile started.
        return host.next();
    }

    private ListView tree(GClassArchivesActivity classes) {
        ViewGroup box = classes.findViewById(R.id.RelativeLayout_treelistview);
        // The tree list is added to this container at runtime, so wait until it has a child.
        host.waitFor(() -> box.getChildCount() > 0);
        return (ListView) box.getChildAt(0);
    }

    /** Types the text into the dialog the app asked with last (its only input) and confirms it. */
    private void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(Duration.ZERO);
    }

    /** The names on the rows of the category tree, in order. */
    private static String names(ListView tree) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            // Names joined with commas and no leading comma, e.g. 饮料,零食,速食.
            names.append(i == 0 ? "" : ",").append(((TreeNode) tree.getAdapter().getItem(i)).getName());
        }
        return names.toString();
    }

    private static int row(ListView tree, String name) {
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if (((TreeNode) tree.getAdapter().getItem(i)).getName().equals(name)) {
                return i;
            }
        }
        // A missing row fails the test with the name that was looked for.
        throw new AssertionError(name);
    }

    private static String name(ListView list, int row) {
        // Reads the name from the screen's goodsList data rather than from the row's views.
        return ((GoodsArchivesActivity) list.getContext()).goodsList.optJSONObject(row).optString("goodsName");
    }

    /** The view showing that text. */
    private static View find(View root, String text) {
        // Depth-first in child order: the first exact text match wins, and null comes back when
        // nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Button_Utils ignores a tap within 500 ms of the last one, by the real clock. */
    private static void pastTapGuard() throws InterruptedException {
        // A real sleep, since advancing Robolectric's scheduler would not move that clock.
        Thread.sleep(500);
    }

    private static void tap(View view) throws InterruptedException {
        pastTapGuard();
        view.performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

}
