// Generated view binding for res/layout/layout_setupguide_common_one_button.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Binds the LinearLayout root of layout_setupguide_common_one_button to its button area and to the
 * TextView used as its button.
 */
public final class SetupGuideSingleButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonArea;

  /**
   * Bound to view_setupguide_common_button, which the native binding also binds as its button.
   */
  @NonNull
  public final TextView button;

  /**
   * Stores the three views as given; only bind checks that they exist.
   */
  public SetupGuideSingleButtonLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonArea, @NonNull TextView button) {
    this.rootView = rootView;
    this.buttonArea = buttonArea;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupGuideSingleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupGuideSingleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root itself when asked, so bind always gets this
    // layout's root; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.layout_setupguide_common_one_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires view_setupguide_button_area first, then view_setupguide_common_button; if the first
   * is missing, the second is never looked up and the first is named in the exception.
   */
  @NonNull
  public static SetupGuideSingleButtonLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.view_setupguide_button_area;
      LinearLayout buttonArea = ViewBindings.findChildViewById(rootView, id);
      if (buttonArea == null) {
        break missingId;
      }

      id = R.id.view_setupguide_common_button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new SetupGuideSingleButtonLayoutBinding((LinearLayout) rootView, buttonArea, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
