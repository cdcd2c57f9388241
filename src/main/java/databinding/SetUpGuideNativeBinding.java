// Generated view binding for res/layout/set_up_guide_native.xml.
package databinding;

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
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonNativeLayout;

/**
 * Binding for the set_up_guide_native layout; it keeps only the root view, typed as
 * SetupGuideCommonNativeLayout, and no child views.
 */
public final class SetUpGuideNativeBinding implements ViewBinding {
  @NonNull
  private final SetupGuideCommonNativeLayout rootView;

  public SetUpGuideNativeBinding(@NonNull SetupGuideCommonNativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SetupGuideCommonNativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetUpGuideNativeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetUpGuideNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params without adding the view,
    // which is added below only when asked; parent must then be non-null.
    View root = inflater.inflate(R.layout.set_up_guide_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetUpGuideNativeBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless rootView is a SetupGuideCommonNativeLayout.
    return new SetUpGuideNativeBinding((SetupGuideCommonNativeLayout) rootView);
  }
}
