// Generated view binding for res/layout/setup_guide_common_b.xml.
package databinding;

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
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideFooterLayout;

/**
 * Binds setup_guide_common_b: a LinearLayout root with three text views, two RecyclerViews and a
 * SetupGuideFooterLayout named footer; bind needs all six.
 */
public final class SetupGuideCommonBBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tintTextView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvSelectList;

  @NonNull
  public final SetupGuideFooterLayout footer;

  public SetupGuideCommonBBinding(@NonNull LinearLayout rootView, @NonNull TextView tintTextView, @NonNull TextView statusText, @NonNull TextView detailText, @NonNull RecyclerView recyclerView, @NonNull RecyclerView rvSelectList, @NonNull SetupGuideFooterLayout footer) {
    this.rootView = rootView;
    this.tintTextView = tintTextView;
    this.statusText = statusText;
    this.detailText = detailText;
    this.recyclerView = recyclerView;
    this.rvSelectList = rvSelectList;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupGuideCommonBBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent drops the root's layout_ attributes at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupGuideCommonBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always gets the layout root; a requested attach adds it
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.setup_guide_common_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupGuideCommonBBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the id being looked up when a lookup fails, so breaking out reports the first
    // missing view. The order is tint_text_view, status_text, detail_text, recycler_view,
    // rv_select_list, footer.
    missingId: {
      id = R.id.tint_text_view;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // the assignment casts to the field type.
      TextView tintTextView = ViewBindings.findChildViewById(rootView, id);
      if (tintTextView == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_select_list;
      RecyclerView rvSelectList = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectList == null) {
        break missingId;
      }

      id = R.id.footer;
      // A view with id footer that is not a SetupGuideFooterLayout throws ClassCastException here
      // rather than the missing-view error.
      SetupGuideFooterLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // Reached only when all six children are found, so the @NonNull fields hold real views on
      // this path.
      return new SetupGuideCommonBBinding((LinearLayout) rootView, tintTextView, statusText, detailText, recyclerView, rvSelectList, footer);
    }
    // Builds the error from the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
