// Generated view binding for res/layout/view_head_menu.xml.
package jp.belviren.stationradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Holds typed references to the views of the view_head_menu layout, which are a ConstraintLayout
 * root with two AppCompatButtons, a NestedScrollView and an AppCompatTextView. inflate builds the
 * tree and hands it to bind. bind finds the four children by head_menu ids in a fixed order, and
 * any absent one throws before a binding is made.
 */
public final class ViewHeadMenuBinding implements ViewBinding {
  /**
   * rootView is public here, so callers can reach the root directly as well as through getRoot,
   * and both give the same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * textView is filled from head_menu_link, so its field name does not follow its id.
   */
  @NonNull
  public final AppCompatTextView textView;

  public ViewHeadMenuBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton, @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.scrollView = scrollView;
    this.textView = textView;
  }

  /**
   * Used by screens that look the views up themselves; {@code variant} is the number those screens
   * pass to tell their bindings apart and is not kept.
   */
  public ViewHeadMenuBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton, @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView textView, int variant) {
    this(rootView, firstButton, secondButton, scrollView, textView);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeadMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeadMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but left unattached so that the root gets the parent's layout
    // params; attaching it on request needs a non-null parent.
    View root = inflater.inflate(R.layout.view_head_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeadMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Field names differ from their ids: firstButton, secondButton and scrollView come from
      // head_menu_first_button, head_menu_second_button and head_menu_scroll.
      id = R.id.head_menu_first_button;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.head_menu_second_button;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.head_menu_scroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.head_menu_link;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ViewHeadMenuBinding((ConstraintLayout) rootView, firstButton, secondButton, scrollView, textView);
    }
    // id is still the one whose lookup failed, so the message names that head_menu id in its
    // package-qualified form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
