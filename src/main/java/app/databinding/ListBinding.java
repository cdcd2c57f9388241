// Generated view binding for res/layout/list.xml.
// MenuListFragment builds it on menu_list_vertical, whose list has the id menu_list.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Keeps the root ConstraintLayout and the ListView found under it. bind finds the list only under
 * the id list.
 */
public final class ListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView listView;

  public ListBinding(@NonNull ConstraintLayout rootView, @NonNull ListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  /**
   * Used by screens that look the views up themselves; {@code variant} is the number those screens
   * pass to tell their bindings apart and is not kept.
   */
  public ListBinding(@NonNull ConstraintLayout rootView, @NonNull ListView listView, int variant) {
    // variant is dropped. This path lets a layout whose list carries another id, which bind would
    // reject, still get a binding.
    this(rootView, listView);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, then added by addView when asked. attachToParent true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing list breaks out of the block with its id still in id for the message below.
    missingId: {
      id = R.id.list;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ListBinding((ConstraintLayout) rootView, listView);
    }
    // The exception names the resource, so a layout without the list fails here with that name
    // rather than later with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
