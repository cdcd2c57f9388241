// Generated view binding for res/layout/time_table_item.xml.
package jp.belviren.stationradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.common.TimeTableView;

/**
 * Holds typed references to the views of the time_table_item layout, which are a LinearLayout root
 * with a TextView label and a TimeTableView. inflate builds the tree and passes it to bind. bind
 * checks both children and builds the binding only if both are present.
 */
public final class TimeTableItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TimeTableView timeTable;

  public TimeTableItemBinding(@NonNull LinearLayout rootView, @NonNull TextView label, @NonNull TimeTableView timeTable) {
    this.rootView = rootView;
    this.label = label;
    this.timeTable = timeTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeTableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeTableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but unattached so that it gets layout params from it; a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.time_table_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeTableItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The layout must hold a TimeTableView here. The lookup's result is cast unchecked, so a
      // view of another class fails with ClassCastException at this assignment rather than with
      // the missing-view error.
      id = R.id.time_table;
      TimeTableView timeTable = ViewBindings.findChildViewById(rootView, id);
      if (timeTable == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException.
      return new TimeTableItemBinding((LinearLayout) rootView, label, timeTable);
    }
    // The message names whichever of label or time_table was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
