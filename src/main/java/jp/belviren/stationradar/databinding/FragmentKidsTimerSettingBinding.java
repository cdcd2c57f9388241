// Generated view binding for res/layout/fragment_kids_timer_setting.xml.
package jp.belviren.stationradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Holds typed references to the views of the fragment_kids_timer_setting layout, which are a
 * ConstraintLayout root and one RecyclerView. inflate builds the tree and passes it to bind, and
 * bind can also be given a tree inflated elsewhere. bind checks that the RecyclerView exists
 * before any object is built, so a binding never holds a null view.
 */
public final class FragmentKidsTimerSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentKidsTimerSettingBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  /**
   * Used by screens that look the views up themselves; {@code variant} is the number those screens
   * pass to tell their bindings apart and is not kept.
   */
  public FragmentKidsTimerSettingBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, int variant) {
    // Delegates so that both constructors set exactly the same two fields.
    this(rootView, recyclerView);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKidsTimerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKidsTimerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but not attaching lets the inflater give the root layout params from the
    // parent; the addView below then attaches it, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_kids_timer_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKidsTimerSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before the lookup so that, on a break, the message below names the absent view's
      // resource name, such as that of recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a ConstraintLayout.
      return new FragmentKidsTimerSettingBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
