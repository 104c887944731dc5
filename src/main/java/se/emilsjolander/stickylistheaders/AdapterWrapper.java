/*
 * Turns a StickyHeadersAdapter into a plain ListAdapter. Each row is returned inside a
 * WrapperView, which also holds the section header when the row starts a section. Count, items,
 * ids, enabled state and observers pass straight to the delegate, so list positions match delegate
 * positions. StickyListHeadersListView uses getHeaderId, getHeaderView and isSectionStart to build
 * its floating header.
 */
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 包装 StickyHeadersAdapter: 每组的第一行上方加上该组的分组头.
 * 数据变化的通知直接注册在被包装的适配器上.
 */
class AdapterWrapper implements ListAdapter {

    final Context context;
    final StickyHeadersAdapter delegate;

    AdapterWrapper(Context context, StickyHeadersAdapter delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    /** position 是否为一组的第一行 */
    boolean isSectionStart(int position) {
        // Example: header ids 1, 1, 2 make positions 0 and 2 section starts, but not position 1.
        // Rows with equal ids must therefore be next to each other.
        return position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1);
    }

    long getHeaderId(int position) {
        return delegate.getHeaderId(position);
    }

    View getHeaderView(int position, View convertView, ViewGroup parent) {
        return delegate.getHeaderView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a WrapperView is reused. The delegate gets back the item and header views that this
        // wrapper last held, so it can recycle them.
        WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(context);
        View item = delegate.getView(position, wrapper.item, wrapper);
        boolean sectionStart = isSectionStart(position);
        View header = sectionStart ? delegate.getHeaderView(position, wrapper.header, wrapper) : null;
        wrapper.update(item, header, sectionStart);
        return wrapper;
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return delegate.hasStableIds();
    }

    /**
     * Every row is a WrapperView, so only one type is reported. As a result, the item view handed
     * back to the delegate may have been built for any of its own row kinds.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return delegate.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.isEnabled(position);
    }

    /**
     * Observers are registered on the delegate, so its data change notices reach the list
     * directly.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }
}
