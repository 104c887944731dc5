/*
 * Adapts a touch listener so that it receives the owning StickyListHeadersListView as the touched
 * view.
 */
package se.emilsjolander.stickylistheaders;

import android.view.MotionEvent;
import android.view.View;

class TouchListenerWrapper implements View.OnTouchListener {

    final View.OnTouchListener listener;
    final StickyListHeadersListView listView;

    TouchListenerWrapper(StickyListHeadersListView listView,
                         View.OnTouchListener listener) {
        this.listView = listView;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The view that actually got the touch is dropped and listView is passed instead. The
        // listener's return value decides whether the event counts as consumed.
        return listener.onTouch(listView, motionEvent);
    }
}
