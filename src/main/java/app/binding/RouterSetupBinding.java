// Generated view binding for res/layout/router_setup.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Binds router_setup, whose root is a NestedScrollView, and two required buttons; no field aliases
 * the root beyond getRoot.
 */
public final class RouterSetupBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button;

  public RouterSetupBinding(@NonNull NestedScrollView rootView, @NonNull Button button1, @NonNull Button button) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button = button;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RouterSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no parent layout parameters and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.router_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks only the two buttons, so an inflated router_setup missing either one throws
    // here.
    return bind(root);
  }

  @NonNull
  public static RouterSetupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // button1 is searched before button; if both are missing the exception names button1, since
    // the block exits at the first null.
    missingId: {
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast to NestedScrollView happens only after both buttons are found, so a root of
      // another type that holds them throws ClassCastException here.
      return new RouterSetupBinding((NestedScrollView) rootView, button1, button);
    }
    // id holds the failed button's id, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
