/*
 * Supplies StickyHeaderDecoration with header positions, each header's layout id and the binding
 * of header views.
 */
package app.sticky;

import android.view.View;

public interface StickyHeaderCallbacks {
	Boolean isHeader(Integer position);
	Integer getHeaderPositionForItem(Integer itemPosition);
	Integer getHeaderLayoutId(Integer headerPosition);
	void bindHeader(View headerView, Integer headerPosition);
}
