package slideview;

import android.view.View;

/**
 * Callback for a click on a list item, given its view and position.
 */
public interface ItemClickListener {
	public void onItemClick(View view, int position);
}
