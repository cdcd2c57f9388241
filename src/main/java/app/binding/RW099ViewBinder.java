// Generated view binding for res/layout/rw099_view.xml.
// Bound to rw099_view (TwoButtonsLayout), setup_guide_layout (RW099) and fragment_restore_999 (LD041);
// each of them holds only some of the buttons.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.ixvazo.R;

/**
 * Binding whose children are all optional: bind stores whatever each lookup returns, including
 * null, and never throws for a missing view, so callers must test every child field before use.
 */
public final class RW099ViewBinder implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, cast rather than searched for; together with rootView it is the only field
   * not left null by a failed lookup.
   */
  @NonNull
  public final ConstraintLayout twoButtonsRoot;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final LinearLayout contentView;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final Button nextButton;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final Button backButton;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final Button cancelButton;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final Button firstButton;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final Button secondButton;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final TextView caption;

  public RW099ViewBinder(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout twoButtonsRoot, LinearLayout contentView, Button nextButton, Button backButton, Button cancelButton, Button firstButton, Button secondButton, TextView caption) {
    this.rootView = rootView;
    this.twoButtonsRoot = twoButtonsRoot;
    this.contentView = contentView;
    this.nextButton = nextButton;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.caption = caption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RW099ViewBinder inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root receives no layout parameters from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RW099ViewBinder inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate always uses rw099_view; a root from setup_guide_layout or fragment_restore_999 has
    // to be passed to bind directly.
    View root = inflater.inflate(R.layout.rw099_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RW099ViewBinder bind(@NonNull View rootView) {
    // The cast is the only check in bind; a root that is not a ConstraintLayout throws
    // ClassCastException.
    ConstraintLayout twoButtonsRoot = (ConstraintLayout) rootView;
    // The seven searches are independent and none short-circuits, so all run every time and their
    // order does not change the result.
    LinearLayout contentView = ViewBindings.findChildViewById(rootView, R.id.content_view);
    Button nextButton = ViewBindings.findChildViewById(rootView, R.id.next_button);
    Button backButton = ViewBindings.findChildViewById(rootView, R.id.back_button);
    Button cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_button);
    Button firstButton = ViewBindings.findChildViewById(rootView, R.id.first_button);
    Button secondButton = ViewBindings.findChildViewById(rootView, R.id.second_button);
    TextView caption = ViewBindings.findChildViewById(rootView, R.id.caption);
    // For example, with a layout holding only next_button and back_button, those two are set and
    // contentView, cancelButton, firstButton, secondButton and caption stay null.
    return new RW099ViewBinder((ConstraintLayout) rootView, twoButtonsRoot, contentView, nextButton, backButton, cancelButton, firstButton, secondButton, caption);
  }
}
