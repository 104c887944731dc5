/*
 * A FrameLayout that holds a CustomSwipeListView filling it, plus at most one floating section
 * header as a second child. setAdapter wraps the adapter in AdapterWrapper. updateOrClearHeader
 * takes the first visible data position, gets the header view for it, and swaps that view into the
 * frame. It pushes the header up with translationY when the next section's first row reaches it.
 * Section changes are reported to ad_2 and offset changes to ae_2. mHeader, mHeaderPosition,
 * mHeaderId and mHeaderOffset describe the current floating header, and clearHeader resets them.
 * Refresh, load and paging calls pass straight to the inner list.
 */
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;

import slideview.CustomSwipeListView;
import slideview.LoadListener;
import slideview.RefreshListener;

/**
 * 带吸顶分组头的列表: 内部是一个 CustomSwipeListView (行可左滑, 下拉刷新, 上拉加载更多),
 * 第一条可见行所在组的分组头浮在列表顶部.
 */
public class StickyListHeadersListView extends FrameLayout {

    CustomSwipeListView mList;
    AdapterWrapper mAdapter;

    View mHeader;
    /**
     * -1 means no header is shown, which forces the next update to fetch one.
     */
    int mHeaderPosition = -1;
    long mHeaderId;
    /**
     * The current translationY of the header; it is always zero or negative.
     */
    int mHeaderOffset;

    ac_2 mOnHeaderClickListener;
    ad_2 mOnStickyHeaderChangedListener;
    ae_2 mOnStickyHeaderOffsetChangedListener;
    AbsListView.OnScrollListener mOnScrollListenerDelegate;

    private boolean mAreHeadersSticky = true;
    private boolean mDrawingListUnderStickyHeader = true;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mList = new CustomSwipeListView(context);
        // Scroll callbacks reach ScrollForwarder through SwipeListScrollListener, after the list's
        // own load-more check.
        mList.setScrollListener(new ScrollForwarder(this));
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 列表铺满, 吸顶分组头在顶部. 列表布局时 (滚动回调) 会加上或去掉分组头, 所以不按子 View 的下标逐个布局
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The header is always placed at the top at its measured size. Its push-up is applied
        // separately through translationY.
        mList.layout(0, 0, right - left, bottom - top);
        if (mHeader != null) {
            mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());
        }
    }

    public void setAdapter(StickyHeadersAdapter adapter) {
        // Clearing first means no header from the previous adapter stays on screen.
        clearHeader();
        if (adapter == null) {
            mAdapter = null;
            mList.setAdapter(null);
            return;
        }
        // Adapters that also implement SectionIndexer get SectionIndexerAdapterWrapper instead of
        // the plain wrapper.
        mAdapter = adapter instanceof SectionIndexer
                ? new SectionIndexerAdapterWrapper(getContext(), adapter)
                : new AdapterWrapper(getContext(), adapter);
        mList.setAdapter(mAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }

    public void setOnHeaderClickListener(ac_2 listener) {
        mOnHeaderClickListener = listener;
        if (mHeader != null) {
            // This updates only the header shown now; swapHeader attaches the listener to headers
            // added later.
            mHeader.setOnClickListener(listener == null ? null : new HeaderClickListener(this));
        }
    }

    public void setOnStickyHeaderChangedListener(ad_2 listener) {
        mOnStickyHeaderChangedListener = listener;
    }

    public void setOnStickyHeaderOffsetChangedListener(ae_2 listener) {
        mOnStickyHeaderOffsetChangedListener = listener;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        mList.setOnRefreshListener(listener);
    }

    public void setOnLoadListener(LoadListener listener) {
        mList.setOnLoadListener(listener);
    }

    public void setPageSize(int pageSize) {
        mList.setPageSize(pageSize);
    }

    public void setResultSize(int resultSize) {
        mList.setResultSize(resultSize);
    }

    public void onRefreshComplete() {
        mList.onRefreshComplete();
    }

    public void onLoadComplete() {
        mList.onLoadComplete();
    }

    /** 打开或关闭行的左滑 */
    public void getleft_slip_switch() {
        mList.switchLeftSlip();
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        mAreHeadersSticky = areHeadersSticky;
        if (!areHeadersSticky) {
            clearHeader();
        } else {
            // getTopItemPosition is -1 while the refresh header row is visible, and in that case
            // the header is cleared.
            updateOrClearHeader(mList.getTopItemPosition());
        }
    }

    /** false 时列表从吸顶分组头的下方开始 */
    public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
        mDrawingListUnderStickyHeader = drawingListUnderStickyHeader;
        // Padding is reset here. updateOrClearHeader adds the header height back when the list
        // must start below the header.
        mList.setPadding(0, 0, 0, 0);
        updateOrClearHeader(mList.getTopItemPosition());
    }

    /**
     * 按第一条可见数据行更新吸顶的分组头; 没有可见数据行时去掉分组头
     */
    void updateOrClearHeader(int firstVisiblePosition) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Example: with 5 rows, a position of -1 or 5 clears the header.
        if (!mAreHeadersSticky || count == 0 || firstVisiblePosition < 0 || firstVisiblePosition >= count) {
            clearHeader();
            return;
        }
        long headerId = mAdapter.getHeaderId(firstVisiblePosition);
        // On the first header, mHeader is null, so this counts as a section change.
        boolean idChanged = mHeader == null || headerId != mHeaderId;
        if (idChanged || firstVisiblePosition != mHeaderPosition) {
            // The current header is passed as convertView so the adapter can reuse it. The header
            // is swapped only when a different view comes back.
            View header = mAdapter.getHeaderView(firstVisiblePosition, mHeader, this);
            if (header != mHeader) {
                swapHeader(header);
            }
            mHeaderPosition = firstVisiblePosition;
            mHeaderId = headerId;
            // Fires only when the header id changes, not when the position moves within the same
            // section.
            if (idChanged && mOnStickyHeaderChangedListener != null) {
                mOnStickyHeaderChangedListener.a(this, mHeader, firstVisiblePosition, headerId);
            }
        }
        if (!mDrawingListUnderStickyHeader) {
            // Uses the header's laid-out height as the list's top padding.
            mList.setPadding(0, mHeader.getHeight(), 0, 0);
        }
        // 下一组的第一行顶到分组头下沿时, 把分组头向上推
        int offset = 0;
        // Turns the next data position into a child index by adding the list's header rows and
        // subtracting its first visible position. Example: data row 3 on top, one header row,
        // first visible list position 4: next row 4 is child 4+1-4 = 1.
        int nextIndex = firstVisiblePosition + 1 + mList.getHeaderViewsCount() - mList.getFirstVisiblePosition();
        if (firstVisiblePosition + 1 < count && mAdapter.isSectionStart(firstVisiblePosition + 1)
                && nextIndex < mList.getChildCount()) {
            int nextTop = mList.getChildAt(nextIndex).getTop();
            if (nextTop < mHeader.getHeight()) {
                // Example: header height 40 and next row top 25 give an offset of -15, so the
                // header moves up by 15 px.
                offset = nextTop - mHeader.getHeight();
            }
        }
        if (offset != mHeaderOffset) {
            mHeaderOffset = offset;
            mHeader.setTranslationY(offset);
            if (mOnStickyHeaderOffsetChangedListener != null) {
                // The listener gets the distance as a positive number, 15 in that example.
                mOnStickyHeaderOffsetChangedListener.a(this, mHeader, -offset);
            }
        }
    }

    private void swapHeader(View header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        // A new header starts without any shift; the rest of updateOrClearHeader then computes its
        // offset.
        mHeaderOffset = 0;
        header.setTranslationY(0);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mOnHeaderClickListener != null) {
            header.setOnClickListener(new HeaderClickListener(this));
        }
    }

    private void clearHeader() {
        if (mHeader != null) {
            removeView(mHeader);
            mHeader = null;
            mHeaderPosition = -1;
            mHeaderOffset = 0;
            // Padding is removed only when the list was placed below the header.
            if (!mDrawingListUnderStickyHeader) {
                mList.setPadding(0, 0, 0, 0);
            }
        }
    }
}
