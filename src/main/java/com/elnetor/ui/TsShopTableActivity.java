/*
 * Screen listing shop tables in two places: a grid filled from /api/YzfShopTable, and a
 * ViewFlipper above it that shows tables four per page and changes page on horizontal flings.
 * Touches inside the flipper's band feed the GestureDetector. Its onFling works out the next or
 * previous page, fills the hidden one of two alternating child layouts with fillPage, and then
 * flips to it. Replies from loadTables go to TsShopTableResponseRunnable on the UI thread.
 * tableArray, pageCount and categoryButtons must be set before a fling, since the page wrap and
 * fillPage read them.
 */
package com.elnetor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.loopj.android.http.RequestParams;
import com.sh.yunrich.huishua.R;
import com.elnetor.adapter.ToShopTableAdapter;
import com.elnetor.util.DensityUtil;
import com.elnetor.widget.MyBack;

import app.network.ApiClient;
import app.network.RequestCallback;
import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

public class TsShopTableActivity extends Activity implements RequestCallback, GestureDetector.OnGestureListener, AbsListView.OnScrollListener {
    Context context;
    /**
     * fillPage indexes this array by page number minus one, so it needs at least pageCount
     * entries.
     */
    Button[] categoryButtons;
    public JSONArray tableArray;
    JSONArray adapterData = new JSONArray();
    ToShopTableAdapter adapter;
    TextView selectedTextView;
    /**
     * Index in categoryButtons of the indicator drawn with zk3. fillPage resets that button to zk2
     * before moving the index.
     */
    int selectedPageIndex = 0;
    int selectedColor = Color.parseColor("#6ac3fb");
    int normalColor = Color.parseColor("#7cc2fc");
    int textColor = Color.parseColor("#ffffff");
    Intent intent;
    /**
     * An empty value means no tile is highlighted.
     */
    String selectedCategoryNo = "";
    public GestureDetector gestureDetector;
    LinearLayout pageLayout, rootLayout;
    LinearLayout.LayoutParams itemParams, indicatorParams;
    /**
     * One past the last visible grid position, updated on every scroll.
     */
    private int lastVisibleIndex;
    public ViewFlipper viewFlipper;
    GridView gridView;
    /**
     * currentPage is the 1-based flipper page on screen and wraps between 1 and pageCount.
     */
    int currentPage = 1, pageCount;
    /**
     * loadedPage counts grid pages fetched; onScrollStateChanged loads more only while it is below
     * totalPages.
     */
    int loadedPage = 1;
    private int totalPages = 1;
    private String query = "";
    public Boolean tapHandled = true;
    /**
     * The last onDown event, which onFling uses when its first event arrives null.
     */
    private MotionEvent downEvent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ts_shop_table);
        new MyBack().back((Button) findViewById(R.id.leftButton), this);
        context = TsShopTableActivity.this;
        intent = new Intent();
        gridView = (GridView) findViewById(R.id.grdivew);
        rootLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper1);
        // Every tile shares these params: 5dp margins at the sides and bottom, 15dp at the top,
        // and weight 1. The tiles on a page therefore split its width equally; a page with two
        // tables shows two half-width tiles.
        itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        itemParams.setMargins(DensityUtil.dip2px(context, 5),
                DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));
        itemParams.weight = 1;
        indicatorParams =
                new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 10),
                        DensityUtil.dip2px(context, 10));
        indicatorParams.setMargins(DensityUtil.dip2px(context, 5),
                DensityUtil.dip2px(context, 2), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));
        gestureDetector = new GestureDetector(this);
        // Exactly two empty pages are added. onFling always fills the one that is not on screen
        // and flips to it, so two pages are enough to cycle through any number of tables.
        for (int i = 0; i < 2; i++) {
            pageLayout = new LinearLayout(context);
            pageLayout.setOrientation(LinearLayout.HORIZONTAL);
            viewFlipper.addView(pageLayout);
        }
        setupGrid();
    }

    private void setupGrid() {
        adapter = new ToShopTableAdapter(context, adapterData);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(this);
        // The adapter and scroll listener are in place before the request starts, because
        // onScrollStateChanged reads adapter.getData().
        loadTables();
        gridView.setOnItemClickListener(new TsShopTableItemClickListener(this));
    }

    // Fills the given flipper page with up to four tables of the given page number
    final void fillPage(int pageNumber, View categoryListView) {
        try {
            // Example with 6 tables: page 1 gives itemNumber 0, 6 remaining, maxItems 4, so items
            // 0 to 3 are shown. Page 2 gives itemNumber 4, 2 remaining, maxItems 6, so items 4 and
            // 5 are shown. A page past the end gets a maxItems below itemNumber and stays empty.
            int itemNumber = (pageNumber - 1) * 4;
            int totalItems = tableArray.length() - itemNumber;
            int maxItems = totalItems < 4 ? tableArray.length() : itemNumber + 4;
            ((LinearLayout) categoryListView).removeAllViews();
            // The page's views are already cleared at this point. An exception here, such as
            // categoryButtons being unset or shorter than pageNumber, leaves the page empty and is
            // only printed.
            categoryButtons[selectedPageIndex].setBackgroundResource(R.drawable.zk2);
            selectedPageIndex = pageNumber - 1;
            categoryButtons[selectedPageIndex].setBackgroundResource(R.drawable.zk3);
            while (itemNumber < maxItems) {
                JSONObject category = tableArray.optJSONObject(itemNumber);
                TextView tableTextView = new TextView(context);
                tableTextView.setGravity(Gravity.CENTER);
                tableTextView.setText(category.optString("tableName"));
                // A tile is highlighted only when selectedCategoryNo is non-empty and equals the
                // row's categoryNo. The highlighted tile is bold and is remembered in
                // selectedTextView.
                if (selectedCategoryNo.length() > 0 && selectedCategoryNo.equals(category.optString("categoryNo"))) {
                    tableTextView.setBackgroundColor(selectedColor);
                    tableTextView.getPaint().setFakeBoldText(true);
                    selectedTextView = tableTextView;
                } else {
                    tableTextView.setBackgroundColor(normalColor);
                    // Alpha 100 of 255 dims only the unselected tiles; it acts on the color
                    // background that setBackgroundColor has just set.
                    tableTextView.getBackground().setAlpha(100);
                }
                tableTextView.setTextColor(textColor);
                // Each tile's listener captures that row's tableNo and tableName at fill time, not
                // at click time.
                tableTextView.setOnClickListener(new TsShopTableCategoryClickListener(this, category.optString("tableNo"), category.optString("tableName")));
                ((LinearLayout) categoryListView).addView(tableTextView, itemParams);
                itemNumber++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void loadTables() {
        new ApiClient(context, this).sendGet("/api/YzfShopTable?type=getList", new RequestParams());
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The band extends 10 px below the flipper's bottom. Example: with the flipper at screen y
        // 200 and height 100, events with 200 < y <= 310 and x within the flipper's width go to
        // the detector.
        int top = viewFlipper.getHeight() + 10;
        int width = viewFlipper.getWidth();
        int[] location = new int[2];
        viewFlipper.getLocationInWindow(location);
        // This call overwrites the window location just read, so the band test uses screen
        // coordinates.
        viewFlipper.getLocationOnScreen(location);

        if (viewFlipper != null
                && ev.getY() > location[1]
                && ev.getY() <= top + location[1]
                && ev.getX() > location[0]
                && ev.getX() <= width + location[0]) {
            gestureDetector.onTouchEvent(ev);
        }
        // The detector only observes touches. super.dispatchTouchEvent always runs, so child views
        // still receive every touch, flings included.
        return super.dispatchTouchEvent(ev);
    }

    public boolean onDown(MotionEvent e) {
        viewFlipper.setClickable(true);
        // Stored because onFling can receive a null first event; this down event then stands in
        // for it.
        downEvent = e;
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            if (e1 == null) {
                Log.i("zt", "MotionEvent e1");
                e1 = downEvent;
            }
            if (e1 == null || e2 == null)
                return false;
            // The flipper stays non-clickable for the rest of the gesture until onDown makes it
            // clickable again on the next touch.
            viewFlipper.setClickable(false);
            // A leftward drag of more than 60 px, measured on positions rather than velocity,
            // pages forward; for example, moving from x 300 to x 200 is 100. Vertical movement is
            // ignored.
            if (e1.getX() - e2.getX() > 60) {
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
                currentPage++;
                // Wraps forward: with pageCount 3, page 3 becomes page 1.
                if (currentPage > pageCount)
                    currentPage = 1;
                int childIndex = viewFlipper.indexOfChild(viewFlipper.getCurrentView());
                // The flipper holds two children, so the hidden one is the index that is not
                // current. It is filled before showNext so the incoming page is complete when its
                // animation starts.
                childIndex = childIndex == 0 ? 1 : 0;
                View categoryListView = viewFlipper.getChildAt(childIndex);
                fillPage(currentPage, categoryListView);
                viewFlipper.showNext();
            } else if (e1.getX() - e2.getX() < -60) {
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
                currentPage--;
                // Wraps backward: page 1 becomes pageCount.
                if (currentPage == 0)
                    currentPage = pageCount;
                int childIndex = viewFlipper.indexOfChild(viewFlipper.getCurrentView());
                childIndex = childIndex == 0 ? 1 : 0;
                View categoryListView = viewFlipper.getChildAt(childIndex);
                fillPage(currentPage, categoryListView);
                viewFlipper.showPrevious();
            } else
                tapHandled = true;
            // Returns false even after paging; dispatchTouchEvent ignores the detector's result in
            // any case.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onLongPress(MotionEvent e) {

    }

    public boolean onScroll(MotionEvent e1,
                            MotionEvent e2,
                            float distanceX,
                            float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTapUp(MotionEvent e) {
        // As with a short fling, a single tap sets tapHandled to true.
        tapHandled = true;
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: a first visible position of 8 with 4 items visible gives 12, which equals the
        // data length when the grid's end is on screen.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // More rows are requested only when scrolling has settled, the last item is visible and
        // loadedPage is still below totalPages.
        if (lastVisibleIndex == adapter.getData().length()
                && loadedPage < totalPages && scrollState == SCROLL_STATE_IDLE) {
            // Incremented before loadTables, so a later idle event must meet the loadedPage check
            // against the new value.
            loadedPage++;
            gridView.setSelection(lastVisibleIndex);
            loadTables();
        }
    }

    @Override
    public void onFailure(Object error) {

    }

    @Override
    public void onRquestFinsh(Object data) {
        // Posted to the UI thread so the response runnable can work on views whatever thread
        // delivered the reply.
        runOnUiThread(new TsShopTableResponseRunnable(this, data));
    }
}
