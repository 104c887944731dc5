package se.emilsjolander.stickylistheaders;

import android.view.View;

/**
 * Forwards clicks on the sticky header to the header click listener.
 */
class HeaderTapListener implements View.OnClickListener {

	final StickyListHeadersListView listView;

	HeaderTapListener(StickyListHeadersListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		// Uses the same call as HeaderClickListener and needs mOnHeaderClickListener set before
		// any click.
		listView.mOnHeaderClickListener.a(listView,
				listView.mHeader, listView.mHeaderPosition, listView.mHeaderId, true);

	}

}
