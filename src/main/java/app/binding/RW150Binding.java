// Generated view binding for res/layout/abrlib_fragment_rw_160.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binds abrlib_fragment_rw_160 with five required TextViews; unlike most bindings here no public
 * field aliases the root, which is reached only through getRoot.
 */
public final class RW150Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView groupView;

  @NonNull
  public final TextView actionArea;

  @NonNull
  public final TextView lanMacAddress;

  /**
   * Arguments are stored unchecked; only bind guarantees each one was found.
   */
  public RW150Binding(@NonNull ConstraintLayout rootView, @NonNull TextView icon, @NonNull TextView subtitle, @NonNull TextView groupView, @NonNull TextView actionArea, @NonNull TextView lanMacAddress) {
    this.rootView = rootView;
    this.icon = icon;
    this.subtitle = subtitle;
    this.groupView = groupView;
    this.actionArea = actionArea;
    this.lanMacAddress = lanMacAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RW150Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RW150Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, not parent, so bind receives the
    // view it searches from.
    View root = inflater.inflate(R.layout.abrlib_fragment_rw_160, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RW150Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run icon, subtitle, group_view, action_area, lan_mac_address and the block is left
    // at the first null, e.g. with subtitle and lan_mac_address both absent the message names
    // subtitle.
    missingId: {
      id = R.id.icon;
      TextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.group_view;
      TextView groupView = ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = R.id.action_area;
      TextView actionArea = ViewBindings.findChildViewById(rootView, id);
      if (actionArea == null) {
        break missingId;
      }

      id = R.id.lan_mac_address;
      TextView lanMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (lanMacAddress == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so for a root of the wrong type a
      // missing child still reports as NullPointerException, and only a complete layout reaches
      // the ClassCastException.
      return new RW150Binding((ConstraintLayout) rootView, icon, subtitle, groupView, actionArea, lanMacAddress);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
