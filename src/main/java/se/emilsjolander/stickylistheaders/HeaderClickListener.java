package se.emilsjolander.stickylistheaders;

import android.view.View;

/**
 * Forwards clicks on the sticky header to the header click listener.
 */
class HeaderClickListener implements View.OnClickListener {

    final StickyListHeadersListView listView;

    HeaderClickListener(StickyListHeadersListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        // Attach this listener only after mOnHeaderClickListener is set, because it is called here
        // with no null check.
        listView.mOnHeaderClickListener.a(listView,
                listView.mHeader, listView.mHeaderPosition, listView.mHeaderId, true);
    }

}
