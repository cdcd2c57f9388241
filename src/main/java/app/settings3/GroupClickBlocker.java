package app.settings3;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Prevents group collapse by consuming all group-click events.
 */
public final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning true consumes the click, so the groups never collapse.
        return true;
    }
}
