/*
 * Wraps a StickyHeadersAdapter that also implements SectionIndexer, adding section lookup to
 * AdapterWrapper by passing each of the three SectionIndexer calls straight to the delegate.
 */
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.widget.SectionIndexer;

class SectionIndexerAdapterWrapper extends AdapterWrapper implements SectionIndexer {

    SectionIndexerAdapterWrapper(Context context, StickyHeadersAdapter delegate) {
        super(context, delegate);
        // The cast throws ClassCastException when the delegate does not implement SectionIndexer,
        // so only such adapters can be wrapped here.
        sectionIndexer = (SectionIndexer) delegate;
    }

    SectionIndexer sectionIndexer;

    @Override
    public int getPositionForSection(int section) {
        return sectionIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionIndexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return sectionIndexer.getSections();
    }
}
