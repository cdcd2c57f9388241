/*
 * Draws a pinned header over a RecyclerView. On each draw pass it inflates, binds, measures and
 * lays out the header for the topmost visible item. It then draws that header at the top, or
 * pushed up when the next header reaches it. The callbacks field must be set before any drawing
 * happens.
 */
package app.sticky;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
	/**
	 * Measured height from the latest draw pass.
	 */
	public Integer headerHeight;
	public StickyHeaderCallbacks callbacks;

	@Override
	public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
		final View topChild = recyclerView.getChildAt(0);
		if (topChild == null) return;
		Integer topChildPosition = recyclerView.getChildAdapterPosition(topChild);
		if (topChildPosition == RecyclerView.NO_POSITION) return;
		Integer headerPosition = callbacks.getHeaderPositionForItem(topChildPosition);
		// Unboxing makes a null layout id throw here.
		final int headerId = callbacks.getHeaderLayoutId(headerPosition);

		// Inflating against the RecyclerView without attaching gives the header layout params,
		// which the measure specs below read.
		final View headerView = LayoutInflater.from(recyclerView.getContext()).inflate(headerId, recyclerView, false);
		callbacks.bindHeader(headerView, headerPosition);

		final int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.UNSPECIFIED);

		// Width is fixed to the list width minus horizontal padding unless the params ask
		// otherwise; height is unspecified, so the header takes its own height.
		final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(), headerView.getLayoutParams().width);

		final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(), headerView.getLayoutParams().height);

		headerView.measure(childWidthSpec, childHeightSpec);

		headerHeight = headerView.getMeasuredHeight();
		headerView.layout(0, 0, headerView.getMeasuredWidth(), headerHeight);

		final int sectionTop = headerView.getBottom();
		View childInContact = null;

		for (int i = 0; i < recyclerView.getChildCount(); i++) {
			// for the child we are inspecting we need to add the header height if it has a header
			final View currentChild = recyclerView.getChildAt(i);
			int addedPadding = 0;
			// For a header child, addedPadding is the sticky header's height minus the child's own
			// height.
			if (headerPosition != i && callbacks.isHeader(recyclerView.getChildAdapterPosition(currentChild))) addedPadding = headerHeight - currentChild.getHeight();

			// a child below the top edge is tested with its bottom extended by the added padding
			int childBottom = currentChild.getBottom();
			if (currentChild.getTop() > 0) childBottom += addedPadding;
			// Finds the first child that straddles the sticky header's bottom edge.
			if (childBottom > sectionTop && currentChild.getTop() <= sectionTop) {
				childInContact = currentChild;
				break;
			}
		}
		if (childInContact != null && callbacks.isHeader(recyclerView.getChildAdapterPosition(childInContact))) {
			canvas.save();
			// Pushes the header up so its bottom meets the incoming header: with a 48 px header
			// and the child's top at 30, the header is drawn at -18.
			canvas.translate(0, childInContact.getTop() - headerView.getHeight());
			headerView.draw(canvas);
			canvas.restore();
		} else {
			canvas.save();
			canvas.translate(0, 0);
			headerView.draw(canvas);
			canvas.restore();
		}
	}

}
