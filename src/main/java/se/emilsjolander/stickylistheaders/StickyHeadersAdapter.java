package se.emilsjolander.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Extends ListAdapter so the list can wrap it, and adds a header view and header id for each item
 * position.
 */
public interface StickyHeadersAdapter extends ListAdapter {

    /**
     * @return a view that will be shown in the list header
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * @return an id that you can use to see the header view has changed
     */
    long getHeaderId(int position);
}
