// Generated view binding for res/layout/fragment_restore_100.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.ixvazo.R;

/**
 * Holds the views of fragment_restore_100. rootLayout and rootView are the same object, one public
 * and one private.
 */
public final class FragmentRestore100Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout recyclerViewRoot;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout overlayButtonsArea;

  @NonNull
  public final Button guide;

  @NonNull
  public final Button nextButton;

  /**
   * bind passes the root for both rootView and rootLayout; this constructor does not check that
   * they match.
   */
  public FragmentRestore100Binding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout, @NonNull NestedScrollView scrollView, @NonNull LinearLayout recyclerViewRoot, @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout overlayButtonsArea, @NonNull Button guide, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.recyclerViewRoot = recyclerViewRoot;
    this.recyclerView = recyclerView;
    this.overlayButtonsArea = overlayButtonsArea;
    this.guide = guide;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestore100Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller adds the root where it belongs, and its layout params
    // apply only then.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestore100Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent by hand only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_restore_100, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestore100Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root needs no lookup: rootLayout is the root view itself, cast, so it can never be
      // missing. findChildViewById would not find the root anyway.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // The six children are then checked in the order scroll_view, recycler_view_root,
      // recycler_view, overlay_buttons_area, guide, next_button. The first absent one stops the
      // block with id naming it.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view_root;
      LinearLayout recyclerViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRoot == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The search covers the whole tree under the root, not only direct children, so
      // recycler_view can sit inside recycler_view_root or the scroll view.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.overlay_buttons_area;
      ConstraintLayout overlayButtonsArea = ViewBindings.findChildViewById(rootView, id);
      if (overlayButtonsArea == null) {
        break missingId;
      }

      id = R.id.guide;
      Button guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // Reached only when every view was found. A root that is not a ConstraintLayout would
      // already have failed at the rootLayout cast.
      return new FragmentRestore100Binding((ConstraintLayout) rootView, rootLayout, scrollView, recyclerViewRoot, recyclerView, overlayButtonsArea, guide, nextButton);
    }
    // For a missing view, its full resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
