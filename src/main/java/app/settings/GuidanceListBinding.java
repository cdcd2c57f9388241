// Generated view binding for res/layout/guidance_select_list.xml.
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

public final class GuidanceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from id guidance_select_title, so this field's name differs from the id in the layout.
   */
  @NonNull
  public final TextView title;

  /**
   * Bound from id rv_select_list; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvSelectList;

  public GuidanceListBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull RecyclerView rvSelectList) {
    this.rootView = rootView;
    this.title = title;
    this.rvSelectList = rvSelectList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidanceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added afterwards, so bind receives the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.guidance_select_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, so attaching needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidanceListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Views are checked in order, title first; the first missing one ends the block, so when both
    // are missing only the title's id is reported.
    missingId: {
      id = R.id.guidance_select_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.rv_select_list;
      RecyclerView rvSelectList = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectList == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new GuidanceListBinding((LinearLayout) rootView, title, rvSelectList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout change that drops or renames either id therefore fails at the first bind, rather
    // than later when the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
