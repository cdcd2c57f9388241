// Generated view binding for res/layout/setup_guide_common_a.xml.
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
 * Binds setup_guide_common_a: a LinearLayout root with three text views, a RecyclerView and a
 * SetupGuideFooterLayout, all of which bind requires.
 */
public final class SetupGuideCommonABinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tintTextView;

  @NonNull
  public final TextView textView;

  /**
   * Typed as TextView, so the view carrying check_box must be a TextView or a subclass of one.
   */
  @NonNull
  public final TextView checkBox;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SetupGuideFooterLayout actionLayout;

  public SetupGuideCommonABinding(@NonNull LinearLayout rootView, @NonNull TextView tintTextView, @NonNull TextView textView, @NonNull TextView checkBox, @NonNull RecyclerView recyclerView, @NonNull SetupGuideFooterLayout actionLayout) {
    this.rootView = rootView;
    this.tintTextView = tintTextView;
    this.textView = textView;
    this.checkBox = checkBox;
    this.recyclerView = recyclerView;
    this.actionLayout = actionLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupGuideCommonABinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupGuideCommonABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root; attaching afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.setup_guide_common_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupGuideCommonABinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order, from tint_text_view to action_layout. id always holds the
    // current one, so the error names the first view not found, and later views are never
    // searched.
    missingId: {
      id = R.id.tint_text_view;
      // Searches only below the root; the assignment casts to the declared type and throws
      // ClassCastException on a mismatch.
      TextView tintTextView = ViewBindings.findChildViewById(rootView, id);
      if (tintTextView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.check_box;
      TextView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.action_layout;
      SetupGuideFooterLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a missing child is
      // reported before a wrong root type.
      return new SetupGuideCommonABinding((LinearLayout) rootView, tintTextView, textView, checkBox, recyclerView, actionLayout);
    }
    // The message carries the full resource name of the missing id, package included.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
