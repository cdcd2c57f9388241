// Generated view binding for res/layout/fragment_single_button.xml.
// Also bound to abrlib_fragment_rw_160, which holds the same button_root and button.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
 * Binds fragment_single_button, also used for abrlib_fragment_rw_160, exposing the root twice plus
 * the required button_root container and button.
 */
public final class RW160ContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, cast in bind rather than found by id; the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final LinearLayout buttonRoot;

  @NonNull
  public final Button button;

  /**
   * Values are stored as passed; the non-null guarantee comes from bind.
   */
  public RW160ContentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentRoot, @NonNull LinearLayout buttonRoot, @NonNull Button button) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.buttonRoot = buttonRoot;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RW160ContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RW160ContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate always uses fragment_single_button; a root from abrlib_fragment_rw_160 needs bind to
    // be called on it directly.
    View root = inflater.inflate(R.layout.fragment_single_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RW160ContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Two required lookups, button_root then button; a break leaves id on the one that failed,
    // e.g. on button when only the button is absent.
    missingId: {
      // The root cast comes before the lookups, so a non-ConstraintLayout root throws
      // ClassCastException regardless of its children.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      id = R.id.button_root;
      LinearLayout buttonRoot = ViewBindings.findChildViewById(rootView, id);
      if (buttonRoot == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new RW160ContentBinding((ConstraintLayout) rootView, contentRoot, buttonRoot, button);
    }
    // The missing id becomes its resource name, and the NullPointerException carries that name as
    // its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
