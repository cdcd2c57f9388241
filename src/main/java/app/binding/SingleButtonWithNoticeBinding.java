// Generated view binding for res/layout/single_button_with_notice.xml.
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
 * Binds single_button_with_notice: a root ConstraintLayout, a title, a pane container, a
 * button_layout container and the button, all required, each looked up once.
 */
public final class SingleButtonWithNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself under the layout root's id name; bind casts rather than searches for it.
   */
  @NonNull
  public final ConstraintLayout singleButtonWithNoticeRoot;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout pane;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final Button button;

  /**
   * Fields are assigned as passed; nothing here rejects null, only bind checks the lookups.
   */
  public SingleButtonWithNoticeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout singleButtonWithNoticeRoot, @NonNull TextView title, @NonNull LinearLayout pane, @NonNull ConstraintLayout buttonLayout, @NonNull Button button) {
    this.rootView = rootView;
    this.singleButtonWithNoticeRoot = singleButtonWithNoticeRoot;
    this.title = title;
    this.pane = pane;
    this.buttonLayout = buttonLayout;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleButtonWithNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleButtonWithNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so inflate returns it and not parent; attaching, when asked,
    // is the addView below.
    View root = inflater.inflate(R.layout.single_button_with_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleButtonWithNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups go title, pane, button_layout, button, and the block exits on the first null, e.g.
    // with pane and button both missing the message names pane and button is never searched.
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException before any child
      // search.
      ConstraintLayout singleButtonWithNoticeRoot = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.pane;
      LinearLayout pane = ViewBindings.findChildViewById(rootView, id);
      if (pane == null) {
        break missingId;
      }

      // button_layout and button are separate searches from the root, so button is found anywhere
      // below rootView, not only inside button_layout.
      id = R.id.button_layout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new SingleButtonWithNoticeBinding((ConstraintLayout) rootView, singleButtonWithNoticeRoot, title, pane, buttonLayout, button);
    }
    // getResourceName maps the id left by the failed lookup to its resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
