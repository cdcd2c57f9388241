// Generated view binding for res/layout/setup_guide.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonBLayout;

/**
 * Binds setup_guide, whose root is a SetupGuideCommonBLayout, with the root exposed both through
 * getRoot and as the public layout field.
 */
public final class SetupGuideBinding implements ViewBinding {
  @NonNull
  private final SetupGuideCommonBLayout rootView;

  /**
   * Same object as rootView when built by bind; it is cast from the root, not found by id.
   */
  @NonNull
  public final SetupGuideCommonBLayout layout;

  public SetupGuideBinding(@NonNull SetupGuideCommonBLayout rootView, @NonNull SetupGuideCommonBLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public SetupGuideCommonBLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself, which bind needs to cast; the attach step
    // is done below by hand.
    View root = inflater.inflate(R.layout.setup_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupGuideBinding bind(@NonNull View rootView) {
    // bind has no child lookups, so a ClassCastException for a root of another type is its only
    // failure.
    SetupGuideCommonBLayout layout = (SetupGuideCommonBLayout) rootView;
    return new SetupGuideBinding((SetupGuideCommonBLayout) rootView, layout);
  }
}
